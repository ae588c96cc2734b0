package unnamed

import androidx.compose.ui.geometry.Offset
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine

// The coroutine pieces of the live wallpaper service (WallpaperReloadContinuation), and the small
// types SuspendAction's cases use.

typealias Continuation<T> = kotlin.coroutines.Continuation<T>
typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

/** A suspend call's outcome handed to [SuspendLambdaBase.invokeSuspend] when the call failed. */
class FailureValue(@JvmField val exception: Throwable)

object ChangedBits {
    /** A section of the privacy notice: its title, then its text. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun privacySection(title: String, content: String) = PrivacySections.Section(title, content)

    /** An event's row: the data's detail, clicked through [onClick]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun render(data: EventData, event: Event, onClick: Action) = androidx.compose.material3.TextButton({ onClick.invoke() }) {
        androidx.compose.material3.Text(data.detail)
    }

    /** Rethrows the failure a resumed call was handed. */
    @JvmStatic
    fun throwOnFailure(value: Any?) {
        // Only a FailureValue is treated as a failure; any other value, null included, is a result
        // and passes through.
        if (value is FailureValue) throw value.exception
    }

    /** A packed integer width and height as a packed float size. */
    @JvmStatic
    fun toSize(size: Long) = UiHelpers.rangeOf((size shr 32).toInt().toFloat().toRawBits(), size.toInt().toFloat().toRawBits())
}

object Assertions {
    @JvmStatic fun unreachable(): Nothing = throw IllegalStateException("call to 'resume' after the body ended")
    /**
     * The value is appended to the message as text, with no separator added.
     */
    @JvmStatic fun reportError(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)
}

/** A function of two values, a coroutine's scope and continuation for a suspend lambda. */
interface ContextOperation {
    fun invoke(p1: Any?, p2: Any?): Any?
}

/**
 * A suspend lambda's body as a continuation: [invokeSuspend] runs it up to a suspension, and
 * resuming runs it on and hands its result (or failure) to [completion].
 */
abstract class SuspendLambdaBase(private val arity: Int, @JvmField val completion: Continuation<*>?) : Continuation<Any?> {
    abstract fun create(completion: Continuation<*>, value: Any?): Continuation<*>
    abstract fun invokeSuspend(value: Any?): Any?

    override val context get() = completion!!.context

    /**
     * A failed result reaches invokeSuspend wrapped as a FailureValue, so the body sees the
     * failure as an ordinary value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(result.exceptionOrNull()?.let { FailureValue(it) } ?: result.getOrNull())
        } catch (e: Throwable) {
            (completion as Continuation<Any?>).resumeWith(Result.failure(e))
            // Returning here keeps completion from also being resumed with the success below.
            return
        }
        // COROUTINE_SUSPENDED means the body will resume this continuation itself later, so
        // completion is not resumed now.
        if (outcome !== COROUTINE_SUSPENDED) (completion as Continuation<Any?>).resumeWith(Result.success(outcome))
    }
}

/** Runs a suspend lambda given as a [ContextOperation] in [scope], from a coroutine. */
suspend fun ContextOperation.runIn(scope: kotlinx.coroutines.CoroutineScope): Any? =
    kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { invoke(scope, it) }

/** A flow collected by a continuation-passing caller. */
class CollectableFlow<T>(private val flow: Flow<T>) {
    /**
     * Starts without dispatcher interception. Gives COROUTINE_SUSPENDED if the collection
     * suspends, or the result otherwise. The continuation must accept a Unit result.
     */
    @Suppress("UNCHECKED_CAST")
    fun collect(collector: FlowCollector<Any?>, continuation: Continuation<*>): Any? =
        (suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

object FlowLambdas {
    /**
     * Makes a new two-slot array on each call, so each combination gets its own array.
     */
    @JvmField val emptyArrayFactory: () -> Array<Any?> = { arrayOfNulls(2) }
}

/** Builds the value emitted for the latest values of the combined flows. */
class CombineTransform(private val transform: SettingsPairTransform, continuation: Any?, kind: Int) {
    /**
     * Reads only the first two slots, so the array must hold at least two values.
     */
    fun apply(values: Array<Any?>) = transform.invoke(values[0], values[1])
}

/** kind 1: the settings and the screen mode as a pair. */
class SettingsPairTransform(arity: Int, continuation: Any?, kind: Int) {
    fun invoke(settings: Any?, mode: Any?) = Pair(settings, mode)
}

object FlowCombine {
    /** Emits to [collector], for a continuation-passing caller, each combination of the flows' latest values. */
    @Suppress("UNCHECKED_CAST")
    fun combineFlows(
        continuation: Continuation<*>, collector: FlowCollector<Any?>, arrayFactory: () -> Array<Any?>,
        transform: CombineTransform, flows: Array<Flow<*>>,
    ): Any? = (suspend {
        // With more than two flows, copying into the factory's two-slot array fails. With fewer,
        // the missing slots stay null.
        combine(flows.toList()) { values -> transform.apply(arrayFactory().also { values.copyInto(it) }) }.collect(collector)
    }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

/** kind 6: each event reloads the host, which loads the live album's next image. */
class RenderHostAction(private val host: WallpaperRenderHost, kind: Int) : FlowCollector<Any?> {
    /**
     * The emitted value is ignored, and every emission triggers a reload.
     */
    override suspend fun emit(value: Any?) = host.reload()
}

/** The live engine's reload signal. */
class ReloadEvents(refresh: MutableSharedFlow<Unit>) {
    val flow = CollectableFlow(refresh)
}

/** A count kept by a collector. */
class Counter {
    @JvmField var count = 0
}

/** Ends a collection early; [owner] is the collector that ended it. */
class StopCollectingException(@JvmField val owner: Any) : kotlinx.coroutines.CancellationException("Flow was aborted")

class ResultHolder {
    @JvmField var value: Any? = null
}

interface CollectorState

/** A value that can be read, set, snapped or animated to an offset. */
class Holder {
    @JvmField var value: Any? = null

    /**
     * An unset value reads as Offset.Unspecified. A value that is not an Offset fails the cast.
     */
    fun current() = value as Offset? ?: Offset.Unspecified

    fun snapTo(offset: Offset) {
        value = offset
    }

    /**
     * Eight linear steps about 16 ms apart. Each step is written to value, so readers see the
     * path, not just the end. For example, x going from 0 to 80 passes through 10, 20, … 80.
     */
    suspend fun animateTo(offset: Offset) {
        val start = current()
        for (frame in 1..8) {
            kotlinx.coroutines.delay(16)
            value = Offset(start.x + (offset.x - start.x) * frame / 8, start.y + (offset.y - start.y) * frame / 8)
        }
    }
}

/** An interaction: its start, and its stop or cancel. */
sealed interface Event
class Start : Event
class Stop : Event
class Cancel : Event

/** Whether an interaction is going on; [version] counts its changes. */
class Flag {
    @JvmField var active = false
    @JvmField var version = 0
}

class OnceFlag {
    @JvmField var enabled = false
}

/** A message to a work listener. */
class Message(@JvmField val text: String)

/** A work request, by its id. */
class WorkSpec(@JvmField val id: String)

fun interface Listener {
    fun handle(spec: WorkSpec, message: Message)
}
