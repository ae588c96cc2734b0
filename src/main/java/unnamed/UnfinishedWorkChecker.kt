package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Retry handler: logs the failure, waits a growing delay and always asks for a retry. */
class UnfinishedWorkChecker : suspend (FlowCollector<Any?>, Throwable, Long) -> Boolean {

    override suspend operator fun invoke(
        collector: FlowCollector<Any?>,
        throwable: Throwable,
        attempt: Long
    ): Boolean {
        Logger.get().error(LogTags.TAG, "Cannot check for unfinished work", throwable)
        // Adds 30000 ms per attempt, capped at LogTags.DELAY. For example, attempt 2 waits 60000
        // ms.
        val j: Long = Math.min(attempt * 30000L, LogTags.DELAY)
        delay(j)
        return true
    }
}
