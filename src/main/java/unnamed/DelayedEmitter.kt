/*
 * Waits timeout milliseconds, then offers owner's sink, if present, a TimeoutElapsed wrapping
 * TimeoutValue(timeout).
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedEmitter(
    val timeout: Long,
    val owner: ScaledDensity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A timeout below 8 makes this delay non-positive, which returns at once, so only the 8 ms
        // wait remains.
        delay(timeout - 8L)
        delay(8L)
        val sink = owner.sink
        if (sink != null) {
            val trackerJob = TimeoutValue(timeout)
            val trackerController = TimeoutElapsed(trackerJob)
            sink.offer(trackerController)
        }
    }
}
