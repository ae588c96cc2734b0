package unnamed;

/**
 * A one-argument function; its implementations and callers name the call invoke, apply or keyOf,
 * and each name reaches the one an implementation writes.
 */
public interface KeySelector {
    default Object invoke(Object arg) {
        return apply(arg);
    }

    default Object apply(Object arg) {
        return invoke(arg);
    }

    default Object keyOf(Object arg) {
        return invoke(arg);
    }
}
