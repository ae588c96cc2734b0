package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The bottom sheet, animation and state types ActionRunnable's cases use.

/** A function of no arguments. */
fun interface Producer {
    fun run(): Any?
}

/** A state that can be read. */
interface ReadableState {
    fun getValue(): Any?
}

/** A state that can be read and set. */
open class ObservableValue(private var value: Any?) : ReadableState {
    override fun getValue() = value
    /**
     * Open so a subclass can act on writes; this base class only stores the value.
     */
    open fun setValue(value: Any?) {
        this.value = value
    }
}

enum class SheetAnchor { Hidden, PartiallyExpanded, Expanded }

class SheetAnchors(private val anchors: Set<SheetAnchor>) {
    /**
     * Membership only: an empty anchor set has no anchor for any value.
     */
    fun hasAnchorFor(anchor: SheetAnchor) = anchor in anchors
}

class DraggableState(private val anchors: SheetAnchors) {
    fun getAnchors() = anchors
}

/** Where a bottom sheet rests, and the places it can rest at. */
class BottomSheetState(@JvmField var currentValue: SheetAnchor, anchors: Set<SheetAnchor>) {
    @JvmField val draggableState = DraggableState(SheetAnchors(anchors))

    fun getCurrentValue() = currentValue
}

/** The sheet's content, scrolled back to its top when the sheet settles. */
class BottomSheetContentScope {
    @JvmField var scrollOffset = 0f
}

/** kind 0: the sheet settles partly expanded; 1: it hides. */
class SheetAnimationTask(private val sheet: BottomSheetState, continuation: Any?, private val kind: Byte) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Any kind other than 0 hides the sheet. The new value is set at once, with no animation.
        sheet.currentValue = if (kind.toInt() == 0) SheetAnchor.PartiallyExpanded else SheetAnchor.Hidden
        return UnitValue
    }
}

class ContentAnimationTask(private val content: BottomSheetContentScope, continuation: Any?, kind: Byte) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Puts the content back at its top.
        content.scrollOffset = 0f
        return UnitValue
    }
}

/** kind 1: once the sheet is hidden, it is dismissed. */
class DismissCallback(private val sheet: BottomSheetState, private val onDismiss: Producer, kind: Byte) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Runs on completion whether or not cause is null; onDismiss runs only if the sheet ended
        // hidden, so an interrupted hide that left it visible does not dismiss.
        if (sheet.currentValue == SheetAnchor.Hidden) onDismiss.run()
    }
}

object CoroutineBuilders {
    @JvmStatic
    fun launch(scope: TaskScope, context: Any?, start: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int): Job =
        scope.scope.launch { block(this) }
}

/** How an animation starts and how it moves. */
class AnimationStart(@JvmField val velocity: Float)

class MotionSpec(@JvmField val durationMillis: Int)

/** Animates a value towards a target with a motion spec, from a start. */
class FlingAnimator {
    @JvmField var target: Any? = null

    fun animateTo(target: Producer, start: AnimationStart, spec: MotionSpec) {
        // target.run() is called once per animateTo call, and its result replaces the previous
        // target.
        this.target = target.run()
    }
}

class AnimationCurve(@JvmField val durationMillis: Int)

/** An animation of a value from [initial] to [target] along [curve]. */
class TargetAnimation(
    @JvmField val curve: AnimationCurve, @JvmField val converter: TwoWayConverter,
    @JvmField val initial: Float, @JvmField val target: Float, @JvmField val initialVelocity: VectorValue?,
)

class AnimationOwner {
    @JvmField val isRunning = ObservableValue(false)
}

/** One animated value of an animation owner. */
class AnimationEntry(@JvmField val owner: AnimationOwner) {
    @JvmField var initialValue: Float? = null
    @JvmField var targetValue: Float? = null
    @JvmField var animation: TargetAnimation? = null
    /**
     * A new entry counts as finished until an animation is given to it.
     */
    @JvmField var isFinished = true
    @JvmField var needsReset = false
}

/** A wallpaper shown on its own screen, which can be applied from there. */
class WallpaperController(@JvmField val context: Context, @JvmField val wallpaper: Wallpaper)
