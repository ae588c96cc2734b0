/*
 * Waits the long-press timeout from the owner's view configuration, then closes the owner's
 * producer. Depending on the variant, it may give long-press haptic feedback if enabled, set one
 * of two flags, and cancel and clear the matching job and scope.
 */
package unnamed

import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalViewConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ShutdownContinuation(
    val owner: Owner,
    val variant: Byte
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delayFor(owner)

        owner.producer?.close()

        // Variant 0 acts on shutdown, job and scope; variant 1 acts on shuttingDown, jobB and
        // scopeB. Any other value only waits and closes the producer.
        when (variant.toInt()) {
            0 -> {
                if (owner.enabled) {
                    owner.currentValueOf(LocalHapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                }
                owner.shutdown = true
                owner.job?.cancel(null)
                owner.job = null
                owner.scope = null
            }
            1 -> {
                if (owner.enabled) {
                    owner.currentValueOf(LocalHapticFeedback).performHapticFeedback(HapticFeedbackType.LongPress)
                }
                owner.shuttingDown = true
                owner.jobB?.cancel(null)
                owner.jobB = null
                owner.scopeB = null
            }
        }
    }

    private suspend fun delayFor(owner: Owner) {
        // If the coroutine is cancelled during this wait, delay throws and none of the later steps
        // run.
        val budget = owner.currentValueOf(LocalViewConfiguration).longPressTimeoutMillis
        delay(budget)
    }
}
