package unnamed;

/** An {@link Action} that sets a value when run. */
public interface Thunk extends Action {
}
