package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A function of two values (Kotlin's (A, B) -> R): a composable body without argument (composer,
 * changed bits) or a suspend lambda (scope, continuation).
 */
public interface BiCallback extends Function2<Object, Object, Object> {
}
