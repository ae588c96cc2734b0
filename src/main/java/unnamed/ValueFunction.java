package unnamed;

/** A one-argument function. */
public interface ValueFunction {
    Object run(Object arg);
}
