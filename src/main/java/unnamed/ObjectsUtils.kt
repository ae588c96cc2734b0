/*
 * Small static helpers: null-safe equality, padding modifiers passed on to PaddingModifiers,
 * coroutine launches wrapped in ActiveJob, and steps of a running hash code.
 */
package unnamed

import kotlinx.coroutines.launch

object ObjectsUtils {
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b

    @JvmStatic fun withPadding(modifier: androidx.compose.ui.Modifier, padding: androidx.compose.foundation.layout.PaddingValues) =
        PaddingModifiers.padding(modifier, padding)

    @JvmStatic fun withPaddingXY(modifier: androidx.compose.ui.Modifier, horizontal: Float, vertical: Float) =
        PaddingModifiers.paddingSymmetric(modifier, horizontal, vertical, 0)

    /**
     * Launches in the TaskScope's own scope; a start that is not a CoroutineStart, null included,
     * falls back to DEFAULT.
     */
    @JvmStatic
    fun launch(scope: TaskScope, context: Any?, start: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
        ActiveJob(scope.scope.launch(start = start as? kotlinx.coroutines.CoroutineStart ?: kotlinx.coroutines.CoroutineStart.DEFAULT) { block(this) })

    @JvmStatic
    fun launch(scope: CoroutineScope, context: Any?, start: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
        ActiveJob(scope.launch { block(this) })
}

object HashHelper {
    /**
     * On the JVM, true adds 1231 and false adds 1237 before multiplying.
     */
    @JvmStatic fun addBoolean(hash: Int, multiplier: Int, value: Boolean) = (hash + value.hashCode()) * multiplier
    /**
     * Takes the value first, unlike addBoolean. Example: addInt(3, 1, 31) gives (1 + 3) * 31 =
     * 124.
     */
    @JvmStatic fun addInt(value: Int, hash: Int, multiplier: Int) = (hash + value) * multiplier
}
