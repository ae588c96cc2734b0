package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one value (Kotlin's (T) -> R). */
public interface ValueCallback extends Function1<Object, Object> {
}
