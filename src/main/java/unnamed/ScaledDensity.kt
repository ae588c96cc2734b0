/*
 * Serves one pointer handler on a node as both a density converter and a continuation. Unit
 * conversions go to the node, except toDp and toPx, which compute from its density directly.
 * awaitMode records the awaited pass and a resumable awaiter, and runWithTimeout's timer on the
 * node's coroutine scope fails whatever awaiter is current at that moment. When the handler
 * finishes, resumeWith unregisters this object under the node's lock and then hands the result to
 * completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ScaledDensity(
    val node: PointerInputNode,
    completion: ResumableContinuation<Any?>,
) : DensityConverter, Continuation<Any?> {
    val densityDelegate = node
    val completion: ResumableContinuation<Any?> = completion
    var awaiter: ResumableContinuation<Any?>? = null
    var awaitedPass: EventPass = EventPass.Main

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * The handler leaves the node's list under its lock, and before completion resumes, so it is
     * already gone when its caller continues.
     */
    override fun resumeWith(result: Result<Any?>) {
        synchronized(node.pointerHandlersLock) {
            node.pointerHandlers.remove(this)
        }
        completion.resumeWith(result)
    }

    override fun toDp(f: Float): Float =
        f / this.densityDelegate.getDensity()

    override fun roundToPxFromSp(l: Long): Int =
        this.densityDelegate.roundToPxFromSp(l)

    override fun toPxFromSp(l: Long): Float =
        this.densityDelegate.toPxFromSp(l)

    override fun roundToPx(f: Float): Int {
        return densityDelegate.roundToPx(f)
    }

    /**
     * The awaiter and pass are stored so that runWithTimeout's timer can fail this wait; the value
     * getResult returns decides whether the caller suspends or continues at once.
     */
    suspend fun awaitMode(pass: EventPass): Any? =
        suspendCoroutineUninterceptedOrReturn { continuation ->
            val obj = ResumableContinuation<Any?>(1, continuation.intercepted())
            obj.initCancellability()
            awaitedPass = pass
            awaiter = obj
            obj.getResult()
        }

    override fun getDensity(): Float =
        this.densityDelegate.getDensity()

    /** Half of the amount by which the minimum touch target exceeds the bounds, per axis, packed as two floats. */
    fun extendedTouchPadding(): Long {
        val node = this.node
        val minimumSize = node.toSize(node.requireLayoutNode().viewConfiguration.minimumTouchTargetSize)
        val bounds = node.boundsSize
        // Example: a 48x48 minimum with bounds 40x60 gives horizontal (48-40)/2 = 4 and vertical
        // max(0, 48-60)/2 = 0; minimumSize holds float bits per half, while bounds holds integer
        // width and height.
        val horizontal = Math.max(0.0f, Float.fromBits((minimumSize shr 32).toInt()) - (bounds shr 32).toInt()) / 2.0f
        val vertical = Math.max(0.0f, Float.fromBits((minimumSize and 0xffffffffL).toInt()) - (bounds and 0xffffffffL).toInt()) / 2.0f
        // Horizontal goes in the high 32 bits and vertical in the low 32, and the mask keeps
        // vertical's sign bits out of the high half.
        return (horizontal.toRawBits().toLong() shl 32) or (vertical.toRawBits().toLong() and 0xffffffffL)
    }

    override fun toSize(l: Long): Long {
        return densityDelegate.toSize(l)
    }

    override fun toDpFromSp(l: Long): Float {
        return densityDelegate.toDpFromSp(l)
    }

    fun getSnapshot(): TouchConfiguration {
        return this.node.requireLayoutNode().viewConfiguration
    }

    suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend ScaledDensity.() -> T): T {
        // A zero or negative limit fails the current awaiter at once, before the block starts; the
        // timer below is still launched.
        if (timeMillis <= 0L) {
            awaiter?.resumeWith(Result.failure(PointerTimeoutException(timeMillis)))
        }
        val job = node.coroutineScope.launch {
            delay(timeMillis)
            awaiter?.resumeWith(Result.failure(PointerTimeoutException(timeMillis)))
        }
        try {
            return block(this)
        } finally {
            // Cancelling in finally stops the timer once the block returns or throws, so it cannot
            // fail a later wait.
            job.cancel(TimeoutCancellation)
        }
    }

    override fun getFontScale(): Float =
        this.densityDelegate.getFontScale()

    suspend fun <T> runWithTimeoutOrNull(timeMillis: Long, block: suspend ScaledDensity.() -> T): T? {
        val finalResult: T
        try {
            finalResult = runWithTimeout(timeMillis, block)
        } catch (e: PointerTimeoutException) {
            return null
        }
        return finalResult
    }

    override fun toSp(f: Float): Long {
        return densityDelegate.toSp(f)
    }

    override fun toSpFromFloat(f: Float): Long {
        return densityDelegate.toSpFromFloat(f)
    }

    override fun toDpSize(l: Long): Long {
        return densityDelegate.toDpSize(l)
    }

    override fun toDpFromInt(i: Int): Float {
        return densityDelegate.toDpFromInt(i)
    }

    override fun toPx(f: Float): Float {
        return densityDelegate.getDensity() * f
    }
}
