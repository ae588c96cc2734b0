package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

// The small library pieces that SettingsLambda's other cases use (measuring, pager snapping,
// route building, colour animation, slider thumb, typeface spans, drags), from their callers.

/** A Dp value. */
class DpValue(@JvmField val value: Float)

/** Looks a value up by key (a theme token to its Dp, for example). */
fun interface Lookup {
    fun material(key: Any?): Any?
}

class ConstraintsBox(@JvmField val packed: Long)

/**
 * Packs four bounds into one Long, 16 bits each. create(0, 100, 0, 50) gives
 * 0x0000_0064_0000_0032. The three lower fields are masked to 16 bits, so a bound above 0xffff
 * loses its high bits. minWidth is not masked; its bits above 16 fall off the top when shifted.
 */
object ConstraintsFactory {
    /** The four bounds, 16 bits each: min and max width, then min and max height. */
    @JvmStatic fun create(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        (minWidth.toLong() shl 48) or ((maxWidth.toLong() and 0xffff) shl 32) or ((minHeight.toLong() and 0xffff) shl 16) or (maxHeight.toLong() and 0xffff)
}

/** What a measured child is: its size, and placing it. */
abstract class MeasuredItem(@JvmField val width: Int, @JvmField val height: Int) {
    /**
     * x and y are where the child's top-left corner goes, in px, relative to the layout being
     * placed.
     */
    abstract fun place(x: Int, y: Int)
}

fun interface MeasurableItem {
    fun measure(constraints: Long): MeasuredItem
}

/** A measure scope: dp to px, and the layout of a size with its placement. */
interface MeasureContext {
    fun roundToPx(dp: Float): Int
    fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placement: ValueCallback): Any?
}

/** No alignment lines. */
/** kind 2: places the child centred in a square of [size]. */
class PlaceBlock(private val item: MeasuredItem, private val size: Int, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        // Centres the child with integer division. With size 49 and width 24, x is 12, and the odd
        // pixel is left on the far side. A child larger than size gets negative offsets and
        // overhangs evenly.
        item.place((size - item.width) / 2, (size - item.height) / 2)
        return UnitValue
    }
}

/** kind 18: places the child at the origin. */
class PlaceAction(private val item: MeasuredItem, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        item.place(0, 0)
        return UnitValue
    }
}

/** Where a child of [width] goes across. */
fun interface PlacementSource {
    fun offset(width: Int): Int
}

/** kind 1: places the child at the offset its source gives for [width]. */
class OffsetPlacement(private val source: PlacementSource, private val item: MeasuredItem, private val width: Int, private val scope: MeasureContext, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        // The source decides only the horizontal offset; the child always sits at the top, y = 0.
        item.place(source.offset(width), 0)
        return UnitValue
    }
}

/** How an animated value is converted for animation (a colour's, for example). */
class ValueConverter(@JvmField val name: String)

object VectorConverters {
    @JvmField val COLOR = ValueConverter("Color")
}

/** A packed colour. */
class ColorValue(@JvmField val packed: Long)

/** An animation's current value, observable. */
class AnimationState(initial: Any?) {
    /**
     * Held in a snapshot state, so compositions that read the value recompose when it is written.
     */
    val value: MutableState<Any?> = mutableStateOf(initial)
}

/** An animatable value: its state, moved to a target. */
class AnimatableValue(initial: Any?, @JvmField val converter: ValueConverter?, @JvmField val threshold: Any?, defaults: Int) {
    @JvmField val state = AnimationState(initial)
    fun currentValue(): Any? = state.value.value
    /**
     * Writes the target straight into the state, with no intermediate frames. The converter and
     * threshold are not consulted here.
     */
    fun snapTo(target: Any?) {
        state.value.value = target
    }
}

/** kind 0: reads the animation's current value. */
class AnimatedModifierLambda(private val state: AnimationState, private val kind: Byte) : Action {
    override fun invoke(): Any? = state.value.value
}

/** kind 28: moves the animatable to each new colour the state gives. */
class EffectBlock(private val colors: State<*>, private val animatable: AnimatableValue, completion: Any?, private val kind: Byte) : BiCallback {
    /**
     * snapshotFlow emits the current colour first, then each later change that differs by equals.
     * collect never returns on its own; the loop ends only when its coroutine is cancelled, for
     * example when the effect leaves the composition.
     */
    private val body: suspend (Any?) -> Unit = { snapshotFlow { colors.value }.collect { animatable.snapTo(it) } }

    /**
     * Calls the suspend lambda through its continuation-taking form. p2 must be the
     * Continuation<Unit> of the caller, or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = (body as (Any?, Continuation<Unit>) -> Any?).invoke(p1, p2 as Continuation<Unit>)
}

object StateUtils {
    /** rememberUpdatedState. */
    @JvmStatic
    fun rememberUpdated(value: Any?, composer: Composer): MutableState<Any?> {
        // Composer.Empty means nothing is remembered in this slot yet. Only then is a new state
        // created and stored; later compositions reuse it.
        val state = composer.rememberedValue().let { if (it === Composer.Empty) mutableStateOf(value).also(composer::updateRememberedValue) else it }
        @Suppress("UNCHECKED_CAST")
        return (state as MutableState<Any?>).apply { this.value = value }
    }
}

/** A coroutine scope kept by a composition. */
class ScopeHolder(@JvmField val scope: CoroutineScope)

object Effects {
    /** LaunchedEffect(key) running the suspend [block]. */
    @JvmStatic
    fun launchedEffect(block: BiCallback, composer: Composer, key: Any?) = composer.compose {
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(key) { (block as suspend CoroutineScope.() -> Unit).invoke(this) }
    }

    /** DisposableEffect(key): [effect] runs on entering and returns what to run on leaving. */
    @JvmStatic
    fun disposableEffect(key: Any?, effect: ValueCallback, composer: Composer) = composer.compose {
        DisposableEffect(key) {
            // The effect must return an Action, or the cast throws. That Action runs on dispose,
            // including when key changes before the effect runs again.
            val onDispose = effect.invoke(this) as Action
            onDispose { onDispose.invoke() }
        }
    }

    @JvmStatic
    fun coroutineScope(composer: Composer): ScopeHolder {
        var holder: ScopeHolder? = null
        // holder is set only inside the block, so the !! below throws unless compose has run the
        // block before returning.
        composer.compose { holder = ScopeHolder(rememberCoroutineScope()) }
        return holder!!
    }
}

/** The interactions a component reports. */
class InteractionHolder(@JvmField val source: MutableInteractionSource)

/** kind 21: ends the drag in progress when the interactions change or the effect leaves. */
class DisposableEffectLambda(private val active: MutableState<Any?>, private val interactions: InteractionHolder, private val kind: Byte) : ValueCallback {
    /**
     * onDispose cannot suspend, so the Cancel is sent with tryEmit. Its result is not checked. The
     * Cancel is paired with the very Start instance that began the drag.
     */
    override fun invoke(p1: Any?): Any = object : Action {
        override fun invoke(): Any {
            (active.value as? DragInteraction.Start)?.let { interactions.source.tryEmit(DragInteraction.Cancel(it)) }
            // Cleared so that nothing later finds this Start and reports it again.
            active.value = null
            return UnitValue
        }
    }
}

/** What a drag reports: its start, each move and its end. */
interface PointerCallbacks {
    fun onStart()
    fun onDrag(dx: Float, dy: Float)
    fun onEnd()
}

/** Drags: reports them to the current callbacks and as drag interactions. */
class DragPointerHandler(private val scope: ScopeHolder, private val active: MutableState<Any?>, private val interactions: InteractionHolder, private val callbacks: State<*>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // These callbacks are not suspending, so each emit is launched in the kept scope.
        // callbacks.value is read at every event, so the latest callbacks are used even though
        // this handler outlives them. active is set before the Start is launched; a drag end then
        // pairs its Stop with the same instance.
        detectDragGestures(
            onDragStart = {
                val start = DragInteraction.Start()
                active.value = start
                scope.scope.launch { interactions.source.emit(start) }
                (callbacks.value as PointerCallbacks).onStart()
            },
            onDragEnd = {
                (active.value as? DragInteraction.Start)?.let { scope.scope.launch { interactions.source.emit(DragInteraction.Stop(it)) } }
                active.value = null
                (callbacks.value as PointerCallbacks).onEnd()
            },
        ) { change, amount ->
            change.consume()
            (callbacks.value as PointerCallbacks).onDrag(amount.x, amount.y)
        }
    }
}

/** A slider's colours and the thumb's position. */
class SliderColorScheme(@JvmField val colors: SliderColors)
class SliderPosition(@JvmField val value: Float)

object SliderParts {
    /** The slider's thumb (SliderDefaults.Thumb). */
    @Composable
    fun thumb(interactions: InteractionHolder, modifier: Modifier?, colors: SliderColorScheme, size: Long) {
        // A null modifier falls back to the plain Modifier. size is not passed on to the thumb.
        SliderDefaults.Thumb(interactions.source, modifier ?: Modifier, colors.colors)
    }
}

/** A pager's layout: its orientation and page size in px. */
class PagerLayout(@JvmField val orientation: Orientation, @JvmField val pageSize: Int)

class DensityScale(@JvmField val density: Float) {
    /**
     * 16 dp at density 2.75 is 44 px. The result is not rounded.
     */
    fun toPx(dp: Float) = dp * density
}

/** What a pager's snapping reads: layout, density, the offset in pages, the span of a page. */
abstract class PagerStateHolder(@JvmField val density: DensityScale) {
    abstract fun layoutInfo(): PagerLayout
    abstract fun pageSpan(): Float
    abstract val currentOffset: Float

    /** A fling goes forward (to later pages) when its velocity is positive. */
    fun isForward(velocity: Float) = velocity > 0f
}

/** Where a page snaps to. */
// Routes: an argument goes in the path, or in the query when it is a list or optional.

interface NavArgType
class ListArgType : NavArgType

/** A route's serializer: whether its element of an index may be left out. */
fun interface SerializerRef {
    fun descriptor(): ElementDescriptor
}

fun interface ElementDescriptor {
    fun isElementOptional(index: Int): Boolean
}

enum class ParamKind { PATH, QUERY }

/** Builds a route: its path, then its query. */
class RouteBuilder(@JvmField val serializer: Any?, @JvmField var path: Any?) {
    private val query = StringBuilder()
    fun addQuery(name: String, value: String) {
        // The first parameter opens with "?" and each later one with "&": "a"="1" then "b"="2"
        // gives "?a=1&b=2". Name and value are appended as given; any escaping has to be done
        // beforehand.
        query.append(if (query.isEmpty()) "?" else "&").append(name).append('=').append(value)
    }

    /**
     * With no query added, the result is the path's text alone.
     */
    fun build() = "$path$query"
}

// Typefaces of a text's spans.

class FontFamilyRef(@JvmField val name: String?)
class FontWeightValue(@JvmField val weight: Int) {
    companion object {
        @JvmField val NORMAL = FontWeightValue(400)
    }
}

class FontStyleValue(@JvmField val value: Int)
class FontSynthesisValue(@JvmField val value: Int)
class TextSpanStyle(@JvmField val fontFamily: FontFamilyRef?, @JvmField val fontWeight: FontWeightValue?, @JvmField val fontStyle: FontStyleValue?, @JvmField val fontSynthesis: FontSynthesisValue?)

/** A resolved typeface. */
open class TypefaceResult(@JvmField val typeface: Any?)

fun interface FontResolver {
    fun resolve(family: FontFamilyRef?, weight: FontWeightValue, style: Int, synthesis: Int): TypefaceResult
}

/** A chain of the typeface results a paragraph holds on to. */
class TypefaceNode(resolved: TypefaceResult, @JvmField val previous: TypefaceNode?) {
    /**
     * Takes the typeface when the node is built; replacing the result afterwards does not change
     * it. The newest node heads the chain and links back through previous.
     */
    @JvmField val value: Any? = resolved.typeface
}

class TextIntrinsics(@JvmField val fontResolver: Any?) {
    /**
     * Head of the chain, null until a typeface is first held.
     */
    @JvmField var typefaceRefs: TypefaceNode? = null
}

class ParagraphHolder(@JvmField val intrinsics: Any?)

/** kind 1: a span drawing its text in [typeface]. */
class TypefaceSpanCompat(private val typeface: Typeface, private val kind: Byte) : MetricAffectingSpan() {
    /**
     * Drawing and measuring both set the same typeface. If only one did, text would be measured
     * with one font's widths and drawn with another's.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}

/** Two panes side by side. */
object Layouts {
    @JvmStatic
    fun twoPane(first: ComposableBlock, second: ComposableBlock, composer: Composer, changed: Int) = composer.compose {
        // Each pane has weight 1f, so the two split the row's width equally. Each content block is
        // called with changed = 0.
        androidx.compose.foundation.layout.Row {
            androidx.compose.foundation.layout.Box(Modifier.weight(1f)) { first.invoke(currentComposer(), 0) }
            androidx.compose.foundation.layout.Box(Modifier.weight(1f)) { second.invoke(currentComposer(), 0) }
        }
    }
}

/** Items configured before content is laid out with them. */
interface LayoutScope
fun interface LayoutContent {
    fun layout(items: List<Any?>)
}

class ConfigList {
    @JvmField val items = mutableListOf<Any?>()

    @Composable
    fun Update(content: LayoutContent) {
        // Hands over the live list, not a copy; anything the content keeps sees later changes to
        // items.
        content.layout(items)
    }
}

/** Alignment of spaced items (kind 3: start). */
class AlignmentLambda(@JvmField val kind: Byte)
