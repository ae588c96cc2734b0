package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no values (Kotlin's () -> R); callers name the call invoke, run or execute. */
public interface Action extends Function0<Object> {
    /**
     * Each default calls the next in a ring, so an implementation overrides one of them.
     */
    default Object invoke() {
        return run();
    }

    default Object run() {
        return execute();
    }

    default Object execute() {
        return invoke();
    }
}
