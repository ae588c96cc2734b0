package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A scope tasks are launched in. */
class TaskScope(@JvmField val scope: CoroutineScope)

/** A running task; cancel stops it. */
open class Task(@JvmField val job: Job) {
    /**
     * A cause that is not a CancellationException, null included, cancels the job with no cause.
     */
    fun cancel(cause: Any?) = job.cancel(cause as? kotlinx.coroutines.CancellationException)
}

class TaskHandle(job: Job) : Task(job)

object CoroutineOps {
    /**
     * launchIn runs the block in the scope's own context with the default start. The block's
     * result is discarded.
     */
    @JvmStatic
    fun launchIn(scope: TaskScope, context: Any?, start: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
        TaskHandle(scope.scope.launch { block(this) })

    /** A running copy of the state at [value] with [velocity]. */
    @JvmStatic
    fun copyState(state: AnimatedState, value: Float, velocity: Float, mask: Int) =
        AnimatedState(state.converter, value, state.converter.toVector.call(velocity) as VectorValue, state.lastFrameTime, state.finishedTime, true)
}

object SizeOps {
    /**
     * A Collection gives its exact size. Any other Iterable gives default without being iterated.
     */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int) = if (items is Collection<*>) items.size else default
}

/** kind 8: scanned files by name; [layoutOrder]: nodes by depth. */
class Comparators(private val kind: Int) : Comparator<Any?> {
    /**
     * Orders names ignoring case, so "a.jpg" comes before "B.jpg". Anything that is not a
     * RemotePart throws ClassCastException.
     */
    override fun compare(a: Any?, b: Any?) =
        String.CASE_INSENSITIVE_ORDER.compare((a as RemotePart).name, (b as RemotePart).name)

    companion object {
        // layoutOrder sorts shallower nodes first.
        @JvmField
        val layoutOrder = Comparator<Any?> { a, b -> (a as UiNode).depth - (b as UiNode).depth }
    }
}

/**
 * toRecord makes a fresh random id on every call, so the same file recorded twice gives two
 * records. With no folderId the record is marked "single", otherwise "folder".
 */
object NodeOps {
    /** A wallpaper record of [albumId] for a found file, in [folderId] (null for one added alone). */
    @JvmStatic
    fun toRecord(part: RemotePart, albumId: String, folderId: String?) = Wallpaper(
        java.util.UUID.randomUUID().toString(), albumId, folderId, part.uri, part.name, part.dateModified, 0,
        if (folderId == null) "single" else "folder", System.currentTimeMillis(), part.mimeType
    )

    @JvmStatic
    fun requireCoordinator(node: Any, kind: Int): Any = node

    @JvmStatic
    fun popOrNull(stack: GrowableArray<ModifierNode>?): ModifierNode? {
        // A null or empty stack gives null rather than throwing.
        if (stack == null || stack.size == 0) return null
        val node = stack.content[--stack.size] as ModifierNode
        // The freed slot is cleared so the array no longer holds the popped node.
        stack.content[stack.size] = null
        return node
    }
}

/** Converts a value to and from the vector an animation works on. */
class TwoWayConverter(@JvmField val toVector: UnaryFunction, @JvmField val fromVector: UnaryFunction)

class VectorValue(@JvmField var value: Float)

object Converters {
    @JvmField
    val floatConverter = TwoWayConverter({ VectorValue(it as Float) }, { (it as VectorValue).value })
}

/** An animated value: where it is, how fast it moves, whether it is running. */
class AnimatedState(
    @JvmField val converter: TwoWayConverter, value: Float, velocity: VectorValue?,
    @JvmField val lastFrameTime: Long, @JvmField val finishedTime: Long, @JvmField var running: Boolean,
) {
    @JvmField val valueHolder = MutableHolder(value)
    /**
     * A null velocity starts the state at rest.
     */
    @JvmField val velocity: VectorValue = velocity ?: VectorValue(0f)

    /**
     * Long.MIN_VALUE stands for no frame yet and not finished; the state starts not running.
     */
    constructor(converter: TwoWayConverter, value: Float, velocity: VectorValue?, mask: Int) :
        this(converter, value, velocity, Long.MIN_VALUE, Long.MIN_VALUE, false)
}

/** kind 7: moves EditorController's offset back to 0, a frame at a time. */
class AnimationJob(private val owner: EditorController, continuation: Any?, kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val state = owner.second as AnimatedState
        state.running = true
        val start = (state.valueHolder.getValue() as Number).toFloat()
        // 15 steps of 16 ms, about 240 ms in all, moving linearly toward 0. From 30 the steps go
        // 28, 26, and so on. The last step multiplies by 0, so it ends exactly at 0.
        for (frame in 1..FRAMES) {
            kotlinx.coroutines.delay(16)
            state.valueHolder.setValue(start * (FRAMES - frame) / FRAMES)
        }
        state.running = false
        return UnitValue
    }

    private companion object {
        const val FRAMES = 15
    }
}

/** How many pixels a dp is. */
class ScreenDensity(@JvmField val density: Float) {
    fun toPixels(dp: Float) = dp * density
}

/** The state snapshot reads are taken in, and the observer told of each read. */
class SnapshotScope(private val observer: UnaryFunction?) {
    fun readObserver() = observer
}

object SnapshotOps {
    private val current = ThreadLocal<SnapshotScope?>()

    @JvmStatic fun current(): SnapshotScope? = current.get()

    /**
     * enter returns the scope it replaced, and exit restores it. Calls must nest on the same
     * thread, because the current scope is kept per thread.
     */
    @JvmStatic fun enter(snapshot: SnapshotScope?): SnapshotScope? = current.get().also { current.set(snapshot) }

    @JvmStatic fun exit(snapshot: SnapshotScope?, previous: SnapshotScope?, observer: UnaryFunction?) = current.set(previous)
}
