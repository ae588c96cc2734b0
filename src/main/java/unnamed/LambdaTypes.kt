@file:OptIn(InternalComposeApi::class, ExperimentalMaterial3Api::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.Color
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.MultiContentMeasurePolicy
import androidx.compose.ui.layout.combineAsVirtualLayouts
import androidx.compose.ui.layout.createMeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.jalletec.paperize.R
import kotlinx.coroutines.sync.Mutex
import net.engawapg.lib.zoomable.ScrollGesturePropagation
import net.engawapg.lib.zoomable.ZoomState
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.toggleScale
import net.engawapg.lib.zoomable.zoomable

// The names ComposeLambda's cases call Compose, its layout nodes and the app's composables by, in
// their callers' JVM shape, and the small types those cases hold.

object StringFormatter {
    @JvmStatic fun concat(value: Int, prefix: String, suffix: String) = prefix + value + suffix

    /** The node's content, then the end of the node. */
    @JvmStatic
    fun emit(changed: Int, content: Any, composer: Composer, isNode: Boolean) {
        (content as (Composer, Int) -> Any?).invoke(composer, changed)
        if (isNode) composer.endNode()
    }
}

// Several contents laid out by one policy (a multi-content Layout).

/** The contents as one, each its own virtual layout. */
internal fun mergeContents(contents: List<*>): ComposableLambda =
    ComposableLambdaImpl(0, false, combineAsVirtualLayouts(contents.map { c -> @Composable { invokeBlock(c!!, currentComposer()) } }))

class DelegatingPolicy(delegate: MultiContentMeasurePolicy) : MeasurePolicy by createMeasurePolicy(delegate)

/** A scroll position (ScrollState) the contents share. */
class ScrollHolder(@JvmField val position: ScrollState)

/** The contents stacked top to bottom, each at its own height, the whole as tall as they are. */
private fun MeasureScope.stack(contents: List<List<Measurable>>, constraints: Constraints, offset: Int): MeasureResult {
    val loose = constraints.copy(minWidth = 0, minHeight = 0, maxHeight = Constraints.Infinity)
    val placeables = contents.flatten().map { it.measure(loose) }
    val height = placeables.sumOf { it.height }.coerceAtMost(constraints.maxHeight)
    return layout(constraints.maxWidth, height) {
        var y = -offset
        placeables.forEach { it.place(0, y); y += it.height }
    }
}

/** kind 1's layout: header, body and footer stacked, scrolled by the holder's position. */
class ScrollLayoutDelegate(private val holder: ScrollHolder) : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints) =
        stack(measurables, constraints, holder.position.value)
}

/** kind 11's layout: header and body stacked, scrolled by [position]. */
class ScopedLayoutDelegate(private val scope: CoroutineScope, private val position: ScrollState) : MultiContentMeasurePolicy {
    override fun MeasureScope.measure(measurables: List<List<Measurable>>, constraints: Constraints) =
        stack(measurables, constraints, position.value)
}

object ComposeHelpers {
    /** The composition's own coroutine scope, for the caller to remember. */
    @JvmStatic fun rememberScope(composer: Composer): CoroutineScope = kotlinx.coroutines.CoroutineScope(composer.applyCoroutineContext)

    @JvmStatic fun defaultModifier(): Modifier = Modifier.fillMaxWidth()

    /** LaunchedEffect(key) { block }: [block] runs as a suspend lambda (scope, continuation). */
    @JvmStatic
    fun launchedEffect(block: BiCallback, composer: Composer, key: Any?) = composer.compose {
        LaunchedEffect(key) { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(this, it) } }
    }

    /** An event's row: its name; a click hands the event to [onValue], then goes on through [onClick]. */
    @JvmStatic @Composable
    fun eventContent(event: Event, onValue: ValueFunction, onClick: Action) {
        Text(event::class.java.simpleName, Modifier.fillMaxWidth().clickable { onValue.run(event); onClick.invoke() }.padding(16.dp))
    }
    @JvmField val buttonContent = IconContent(Icons.Filled.Close, R.string.content_desc_collapse)
}

/** What a layout of kind 17 is told beyond its state and padding. */
class LayoutHint

/** kind 1: writes what it is given into [state]. */
class ValueLambda(private val state: MutableState<Any?>, private val kind: Byte) : ValueFunction {
    override fun run(arg: Any?): Any {
        state.value = arg
        return UnitValue
    }
}

/**
 * kind 2: kind 17's container, its content inside [first]'s padding (the state read through the
 * reference); kind 23: draws the add button's background through [first] (a draw callback).
 */
class PaddingDrawAction private constructor(private val first: Any?, private val second: Any?, private val kind: Byte, modifier: Modifier) :
    Modifier by modifier, ValueCallback {
    constructor(reference: kotlin.reflect.KProperty0<*>, padding: PaddingValues, kind: Byte) : this(padding, reference, kind, Modifier.padding(padding))
    constructor(draw: ValueCallback, onToggle: Action, kind: Byte) : this(draw, onToggle, kind, Modifier)

    override fun invoke(p1: Any?): Any {
        (first as ValueCallback).invoke(p1)
        return UnitValue
    }
}

/** Scrolling to a target value: the target's animated scroll. */
interface ScrollTarget {
    suspend fun scrollTo(value: Float, spec: MotionSpec)
}

class ScrollToTask(private val value: Float, private val target: ScrollTarget, private val spec: MotionSpec, continuation: Any?) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        target.scrollTo(value, spec)
        return UnitValue
    }
}

class FloatHolder(@JvmField var value: Float)

/** A scroll's axis and direction, and the scrolling it hands a delta to. */
abstract class ScrollLogic(@JvmField val vertical: Boolean, @JvmField val reverse: Boolean, @JvmField val scrollScope: Any?) {
    fun toOffset(value: Float): Long = if (vertical) Offset(0f, value).packedValue else Offset(value, 0f).packedValue
    fun toFloat(offset: Long): Float = if (vertical) Offset(offset).y else Offset(offset).x
    fun reverseIfNeeded(value: Float) = if (reverse) -value else value

    /** Scrolls by [offset] in [scope]; gives what was consumed. */
    abstract fun performScroll(scope: Any?, offset: Long, source: Int): Long
}

class ScrollSession(@JvmField val logic: ScrollLogic)

// The composables whose restart lambdas ComposeLambda holds.

/** The viewer's state: its animation, and the effects keyed on it. */
class ViewerModel(@JvmField val animation: AnimationState)

fun interface Presenter {
    fun present(animation: AnimationState, content: ComposableLambda, composer: Composer, changed: Int)
}

/** kinds 0 and 1: the model's two effects (its animation's start and end). */
class StateEffect(private val model: ViewerModel, continuation: Any?, private val kind: Byte) : BiCallback {
    override fun invoke(p1: Any?, p2: Any?): Any = UnitValue
}

class HostProps
class ViewConfig

/** An event's data: what its row shows under the title. */
class EventData(@JvmField val detail: String)

/** A bottom sheet's state and what it shows. */
class SheetSpec(@JvmField val state: SheetState, @JvmField val content: ComposableContent)

@Composable
fun BottomSheet(onDismiss: Action, modifier: Modifier, sheet: SheetSpec) {
    ModalBottomSheet({ onDismiss.invoke() }, modifier, sheet.state) { sheet.content.invoke(this, currentComposer(), 0) }
}


/** The lock a pending request waits on. */
class AsyncLock : Mutex by Mutex()
class ValueHolder(@JvmField val value: Any?)
class PendingRequest(@JvmField val holder: ValueHolder, @JvmField val continuation: Any?)

// The wallpaper viewer (kinds 19 to 21).

/** A double tap toggles the zoom at the tapped point. */
class ZoomHandler(private val zoom: ZoomState, continuation: Any?) : suspend (Offset) -> Unit {
    override suspend fun invoke(position: Offset) = zoom.toggleScale(2.5f, position)
}

/** Zooming with the mouse wheel: the served zoomable (1.6.1) has none, so the mode is kept only. */
enum class ScrollZoomMode { Disabled, Enabled, EnabledWithCtrlKey }

/** zoomable(zoom): pinch, pan and double tap; scrolls go on to the parent at the content's edge. */
class ZoomableElement(zoom: ZoomState, propagation: ScrollGesturePropagation, onDoubleTap: ZoomHandler, @JvmField val scrollZoom: ScrollZoomMode) :
    Modifier by Modifier.zoomable(zoom, scrollGesturePropagation = propagation, onDoubleTap = { onDoubleTap(it) })

object RemoteImage {
    /** The image at [uri], loaded by coil. */
    @JvmStatic @Composable
    fun show(uri: Uri, description: String?, modifier: Modifier, scale: ContentScale, alpha: Float = 1f) {
        AsyncImage(uri, description, modifier, contentScale = scale, alpha = alpha)
    }
}

/** The top bar's colours, packed. */
class BarColors(
    @JvmField val background: Long, @JvmField val primaryContent: Long, @JvmField val secondaryContent: Long,
    @JvmField val titleContent: Long, @JvmField val actionContent: Long, @JvmField val subtitleContent: Long,
) {
    val colors get() = TopAppBarColors(colorOf(background), colorOf(background), colorOf(primaryContent), colorOf(titleContent), colorOf(actionContent))
}

object Colors {
    /** Unspecified (Color.Unspecified's packed value): the theme's colour. */
    const val barBackground = 16L
    const val barContent = 16L
    @JvmField val black = Color.Black.value.toLong()
}

object AppBarDefaults {
    @JvmField val defaultInsets = PaddingValues(0.dp)

    @JvmStatic
    fun colorsFor(scheme: ColorScheme) = BarColors(
        scheme.surface.value.toLong(), scheme.onSurface.value.toLong(), scheme.onSurfaceVariant.value.toLong(),
        scheme.onSurface.value.toLong(), scheme.onSurfaceVariant.value.toLong(), scheme.onSurfaceVariant.value.toLong(),
    )
}

object TopBarLayout {
    /** TopAppBar: the title, the navigation icon, in [colors]. */
    @JvmStatic @Composable
    fun render(
        title: ComposableLambda, modifier: Modifier? = null, navigationIcon: ComposableLambda?, actions: Any? = null,
        expandedHeight: Float = 64f, windowInsets: WindowInsets? = null, colors: BarColors, scrollBehavior: Any? = null,
    ) {
        TopAppBar(title = { invokeBlock(title, currentComposer()) }, modifier = modifier ?: Modifier,
            navigationIcon = { navigationIcon?.let { invokeBlock(it, currentComposer()) } }, colors = colors.colors)
    }
}

/** kind 8: the viewer's title, the wallpaper's name; kind 2: [first], the footer. */
class ContentLambda(private val first: Any, private val second: Any?, private val kind: Byte) : BiCallback {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        if (kind.toInt() == 8) composer.compose { Text((second as Wallpaper).fileName, maxLines = 1) }
        else invokeBlock(first, composer)
        return UnitValue
    }
}

object WallpaperViewer {
    /** The wallpaper viewer: the image zoomable under a top bar whose back button calls [onBack]. */
    @JvmStatic @Composable
    fun content(onBack: Action, modifier: Modifier, item: Wallpaper) {
        val zoom = rememberZoomState()
        Scaffold(modifier, topBar = { ComposeLambda(zoom, item, onBack, 20.toByte()).invoke(currentComposer(), 0) }) { padding ->
            ComposeLambda(padding, zoom, item, 19.toByte()).invoke(currentComposer(), 0)
        }
    }
}

// The other composables ComposeLambda's restart lambdas call again, from their callers: a layout
// with its content, and the app's rows and sheets.

object PanelViews {
    @JvmStatic fun withTag(modifier: Modifier, tag: String) = modifier.layoutId(tag)

    /** A panel: [model]'s content, clicked through [onClick]. */
    @JvmStatic @Composable
    fun content(model: PanelModel, onClick: Action, modifier: Modifier) {
        Box(modifier.clickable { onClick.invoke() }) { Text(model.title, Modifier.padding(16.dp)) }
    }
}

object CardLayout {
    @JvmStatic @Composable
    fun content(modifier: Modifier, alignment: Alignment, content: ComposableLambda) {
        Box(modifier, alignment) { content.invoke(this, currentComposer(), 0) }
    }
}

object AnimatedHost {
    /** [content], while the animation runs. */
    @JvmStatic @Composable
    fun content(animation: AnimationState, props: HostProps, content: ComposableLambda) {
        invokeBlock(content, currentComposer())
    }
}

object GateContent {
    /** [count] items waiting on [gate]; a click on the row goes on through [onClick]. */
    @JvmStatic @Composable
    fun show(count: Int, gate: MutexGate, onClick: Action) {
        Text(count.toString(), Modifier.clickable { onClick.invoke() }.padding(16.dp))
    }
}

object ListScreen {
    /** [model]'s items, one row each; a row's click hands its item to [onValue]; [onBack] goes back. */
    @JvmStatic @Composable
    fun content(model: ListModel, onValue: ValueFunction, onBack: Action) {
        Column { model.items.forEach { item -> Text(item.toString(), Modifier.fillMaxWidth().clickable { onValue.run(item) }.padding(16.dp)) } }
    }
}

/** A panel's title; a list's items. */
class PanelModel(@JvmField val title: String)
class ListModel(@JvmField val items: List<Any?>)

/** The privacy notice: its four sections (SingleCaptureLambda kind 8), back, and the way on. */
@Composable
fun PrivacyScreen(onBack: Action, onContinue: Action, modifier: Modifier) {
    Scaffold(modifier, topBar = {
        TopAppBar(title = { Text(stringResource(R.string.privacy)) },
            navigationIcon = { IconButton({ onBack.invoke() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) } })
    }, bottomBar = {
        Button({ onContinue.invoke() }, Modifier.fillMaxWidth().padding(20.dp)) { Text(stringResource(R.string.continue_on)) }
    }) { padding ->
        SingleCaptureLambda(Modifier, 8.toByte()).invoke(padding, currentComposer(), 0)
    }
}

/** [block] as the bodies' Action. */
fun actionOf(block: () -> Unit): Action = object : Action {
    override fun invoke(): Any {
        block()
        return UnitValue
    }
}
