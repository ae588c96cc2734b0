package unnamed;

/** A composable body without argument: invoked with the composer and the changed bits. */
public interface ComposableBlock extends BiCallback {
}
