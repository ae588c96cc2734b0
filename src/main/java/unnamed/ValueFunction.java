package unnamed;

/** A one-argument function; callers name the call run, apply or set. */
public interface ValueFunction {
    Object run(Object arg);

    /**
     * apply and set only forward to run, so an implementation needs only run.
     */
    default Object apply(Object arg) {
        return run(arg);
    }

    default Object set(Object arg) {
        return run(arg);
    }
}
