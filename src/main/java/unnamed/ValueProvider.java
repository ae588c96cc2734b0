package unnamed;

import kotlin.jvm.functions.Function0;

/** Makes a value when asked (a composition local's default, a lazy value's initializer): Kotlin's () -> T. */
public interface ValueProvider extends Function0<Object> {
    Object create();

    /**
     * Kotlin callers of () -> T reach create through this.
     */
    default Object invoke() {
        return create();
    }
}
