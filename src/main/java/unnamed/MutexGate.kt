/*
 * Lets one caller at a time publish a pending request that carries its continuation in a state
 * flow, then suspends until something outside resumes it; the value it is resumed with becomes the
 * return value.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

class MutexGate {
    val mutex = AsyncLock()
    val stateFlow: ValueFlow = RuntimeSupport.stateFlowOf(null)

    // Publishes the pending request and waits until it is resumed from outside.
    suspend fun acquireAndRun(holder: ValueHolder): Any? {
        mutex.lock()
        try {
            try {
                return suspendCancellableCoroutine<Any?> { continuation ->
                    stateFlow.setValue(PendingRequest(holder, continuation))
                }
            } finally {
                // The request is cleared before the mutex is unlocked, even on cancellation, so
                // the next caller never finds the previous request still published.
                stateFlow.setValue(null)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
