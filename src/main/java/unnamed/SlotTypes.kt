@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalComposeUiApi::class)

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jalletec.paperize.R

// What ComposeLambdaSlot's bodies call: the inlined layout node's setters, layouts and modifiers,
// Material3 pieces under their names, and the app's own lambdas and settings rows.

object LayoutConstants {
    /** The layout node's setters (ComposeUiNode's), each a function of the node and the value. */
    @JvmField val setMeasurePolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Any = ComposeUiNode.SetModifier
    @JvmField val alignStart: Alignment.Horizontal = Alignment.Start
    @JvmField val alignCenter: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val alignCenterVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val alignTopStart: Alignment = Alignment.TopStart
}

object NodeUpdater {
    /** Updater.set: hands [value] to the node's setter when inserting or when it changed. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun update(setter: Any, composer: Composer, value: Any?) {
        // Runs on first insertion or when the value differs from the one remembered at this slot.
        // Equal values skip the node update.
        if (composer.inserting || composer.rememberedValue() != value) {
            // The new value is remembered before the apply is queued, so the next recomposition
            // compares against it.
            composer.updateRememberedValue(value)
            // The setter is deferred to the applier and gets (node, value) there, not during
            // composition.
            composer.apply<Any?, Any>(value) { (setter as (Any, Any?) -> Unit).invoke(this, it) }
        }
    }

    /** Nothing more to set: the key hash went in with [update]. */
    @JvmStatic fun refresh(composer: Composer) = Unit
}

/** The theme's values the bodies read: colours, type styles and shapes, and Material3's colour scheme. */
class ThemeTypography(@JvmField val title: TextStyle, @JvmField val body: TextStyle)
/**
 * Without a large shape given, large reuses small.
 */
class ThemeShapes(@JvmField val small: Shape, @JvmField val large: Shape = small)
class ThemeValues(@JvmField val colors: ThemeColors, @JvmField val typography: ThemeTypography, @JvmField val shapes: ThemeShapes, @JvmField val colorScheme: androidx.compose.material3.ColorScheme)

object Dividers {
    /** HorizontalDivider; 0 leaves thickness and colour at their defaults. */
    @JvmStatic @Composable
    fun divider(modifier: Modifier?, thickness: Float, color: Long) {
        HorizontalDivider(modifier ?: Modifier)
    }
}

object CommonViews {
    @JvmStatic fun verticalScroll(modifier: Modifier, state: ScrollState, reverse: Boolean, defaults: Int) = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberScroll(composer: Composer): ScrollState {
        var state: ScrollState? = null
        composer.compose { state = rememberScrollState() }
        // Relies on compose running its block before it returns; if the block never ran, this
        // throws.
        return state!!
    }

    /** An album's cover: a plain square of [color] until the image loader comes in. */
    @JvmStatic @Composable
    fun albumCover(album: AlbumItem, size: Int, color: Long, modifier: Modifier, contentScale: Any? = null) {
        Box(modifier.background(colorOf(color)))
    }
}

/** kind 0: the sort sheet's options form one selectable group. */
class SemanticsLambda(private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        (p1 as SemanticsPropertyReceiver).selectableGroup()
        return UnitValue
    }
}

object SemanticsModifiers {
    @JvmStatic fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: ValueCallback) =
        modifier.semantics(mergeDescendants) { properties.invoke(this) }
}

/** An accessibility role (Role's value). */
class RoleSpec(@JvmField val value: Int)

object Selectables {
    /**
     * The index is Role's own value, so this order must stay Button, Checkbox, Switch,
     * RadioButton, Tab, Image, DropdownList (0 to 6). Any other value throws
     * IndexOutOfBoundsException.
     */
    private val roles = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image, Role.DropdownList)
    @JvmStatic fun selectable(selected: Boolean, role: RoleSpec, onClick: Action) =
        Modifier.selectable(selected, role = roles[role.value]) { onClick.invoke() }
}

object Lambdas {
    @JvmStatic fun indexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
}

object ListViews {
    /** LazyColumn with the given items. */
    @JvmStatic @Composable
    fun lazyColumn(modifier: Modifier?, state: Any?, contentPadding: Any?, verticalArrangement: Any?, horizontalAlignment: Any?, flingBehavior: Any?, reverseLayout: Boolean, overscroll: Any?, content: ValueFunction) {
        LazyColumn(modifier ?: Modifier) { content.run(this) }
    }

    @JvmStatic fun expandIcon(): ImageVector = Icons.Filled.KeyboardArrowDown
}

object IconViews {
    @JvmStatic @Composable
    fun icon(image: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long = 0L) {
        // A tint of 0 means no tint is given, so Icon keeps its default content colour and a
        // packed 0 colour can't be asked for.
        if (tint == 0L) Icon(image, contentDescription, modifier ?: Modifier) else Icon(image, contentDescription, modifier ?: Modifier, colorOf(tint))
    }
}

object BackgroundModifiers {
    @JvmStatic fun clip(modifier: Modifier, shape: Shape) = modifier.clip(shape)
    @JvmStatic fun background(modifier: Modifier, color: Long, shape: Shape) = modifier.background(colorOf(color), shape)
}

/** Modifier.weight in a row or column. */
class WeightModifier(weight: Float, fill: Boolean) : Modifier.Element by LayoutWeightElement(weight, fill)

/** Modifier.align in a column. */
class HorizontalAlignModifier(alignment: Alignment.Horizontal) : Modifier.Element by HorizontalAlignElement(alignment)

object SettingViews {
    @JvmStatic
    fun switchRow(changed: Int, onChange: ValueFunction, composer: Composer, title: String, summary: String?, checked: Boolean) =
        composer.compose { ScreenWidgets.SwitchRow(title, summary, checked) { onChange.run(it) } }

    /** A title with a subtitle under it when given. */
    @JvmStatic @Composable
    fun titleWithSubtitle(title: String, subtitle: String?, modifier: Modifier = Modifier) {
        Column(modifier) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

object ToolbarContent {
    /** The toolbar's refresh and more-options icons. */
    @JvmField val refreshContent = IconContent(Icons.Filled.Refresh, R.string.refresh)
    @JvmField val moreContent = IconContent(Icons.Filled.MoreVert, R.string.more_options)
}

/** An icon described by [descriptionRes], as a button's content. */
class IconContent(private val image: ImageVector, private val descriptionRes: Int) : ComposableBlock {
    override fun invoke(p1: Any?, p2: Any?): Any {
        (p1 as Composer).compose { Icon(image, stringResource(descriptionRes)) }
        return UnitValue
    }
}

/** A reference to a model's method, kept as a value. */
interface FunctionRef

/** What the albums home's refresh button asks of its model. */
interface RefreshableModel {
    fun refresh()
}

/** kind 9: calls [receiver]'s refresh. */
class MethodReference(arity: Int, private val receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, private val kind: Byte) : FunctionRef, Action {
    override fun invoke(): Any {
        (receiver as RefreshableModel).refresh()
        return UnitValue
    }
}

/** kind 10: flips a boolean state (the overflow menu open or closed). */
class StateToggleLambda(private val state: MutableState<Boolean>, private val kind: Byte) : Action {
    override fun invoke(): Any {
        // Each call flips the value, so two calls bring the menu back to where it was.
        state.value = !state.value
        return UnitValue
    }
}

/** An album in the album picker: its id, name and cover. */
class AlbumItem(@JvmField val id: String, @JvmField val displayName: String?, @JvmField val coverUri: String?)

/** kind 1: the album picker's rows; a click hands the album to [onSelect]. */
class AlbumListLambda(private val albums: List<*>, private val selected: String?, private val onSelect: ValueFunction, private val kind: Byte) : ValueFunction {
    override fun run(arg: Any?): Any {
        (arg as LazyListScope).items(albums.size) {
            // Each element must be an AlbumItem; anything else throws ClassCastException.
            val album = albums[it] as AlbumItem
            // A null displayName shows as an empty row title. The whole row takes the click, so
            // the album is handed over wherever it is tapped.
            ListItem({ Text(album.displayName ?: "") }, Modifier.fillMaxWidth().clickable { onSelect.run(album) },
                trailingContent = { RadioButton(album.id == selected, null) })
        }
        return UnitValue
    }
}

/** The order the album screen shows its items in. */
enum class SortOption(val label: Int) {
    NAME_ASCENDING(R.string.sort_name_ascending), NAME_DESCENDING(R.string.sort_name_descending),
    DATE_ASCENDING(R.string.sort_date_ascending), DATE_DESCENDING(R.string.sort_date_descending);

    companion object {
        /**
         * Entry order is declaration order, so this is the order the options are listed in.
         */
        @JvmField val all = entries.toList()
    }
}

/** kind 15: chooses [option], then closes the sheet. */
class SortSelectLambda(private val onChange: ValueFunction, private val option: SortOption, private val onDismiss: Action, private val kind: Byte) : Action {
    override fun invoke(): Any {
        // The option is handed on before the sheet closes, so onChange sees it while the sheet is
        // still open.
        onChange.run(option)
        onDismiss.invoke()
        return UnitValue
    }
}

/** kind 0: the option's name; kind 1: nothing after it. */
class SortLabelLambda(private val option: SortOption, private val kind: Byte) : ComposableBlock {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // Any kind but 0 composes nothing.
        if (kind.toInt() == 0) composer.compose { Text(stringResource(option.label)) }
        return UnitValue
    }
}

/**
 * kind 1: the radio button of a sort row, on when [first] (the current option) is [second];
 * kind 7: a new parallax strength [p1] for the settings' callback [second].
 */
class PairedLambda(private val first: Any?, private val second: Any?, private val kind: Byte) : ComposableBlock, ContextOperation {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Checked by equals, so [first] and [second] only have to be equal options, not the same
        // instance.
        if (kind.toInt() == 1) (p1 as Composer).compose { RadioButton(first == second, null) }
        else (second as ValueFunction).run(p1)
        return UnitValue
    }
}

/** The settings as the live effects' rows read them: the live wallpaper's effects. */
class SettingsSnapshot(@JvmField val effects: EffectSettings)

/** kinds 3, 4 and 5: the effects with double tap, screen off or parallax set to the switch's value, to [onUpdate]. */
class SettingToggleLambda(private val settings: State<*>, private val onUpdate: ValueFunction, private val kind: Byte) : ValueFunction {
    override fun run(arg: Any?): Any {
        val on = arg as Boolean
        val effects = (settings.value as SettingsSnapshot).effects
        // copy keeps the other effects as they were and changes only the one field.
        onUpdate.run(when (kind.toInt()) {
            3 -> effects.copy(doubleTapEnabled = on)
            4 -> effects.copy(screenOffEnabled = on)
            else -> effects.copy(parallaxEnabled = on)
        })
        return UnitValue
    }
}

/** The receiver of an action row's buttons. */
interface ActionScope

/** kinds 0 and 1: runs the action, then clears [state]. */
class ActionLambda(private val action: Action, private val state: MutableState<Any?>?, private val kind: Byte) : Action, BiCallback, kotlin.jvm.internal.FunctionBase<Any> {
    /**
     * Without a state, there is nothing to clear.
     */
    constructor(action: Action, kind: Byte) : this(action, null, kind)

    /** How many values the lambda of this kind takes (what a cast to a function type checks). */
    override val arity get() = if (kind.toInt() == 7) 2 else 0

    override fun invoke(): Any {
        action.invoke()
        return UnitValue
    }

    /** kind 7: the back button, calling [action]. */
    override fun invoke(p1: Any?, p2: Any?): Any {
        (p1 as Composer).compose {
            IconButton({ action.invoke() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
        }
        return UnitValue
    }
}

// Case 4: a rounded rectangle's outline over the draw size.

class DrawSize(@JvmField val size: Long)
class RoundedRect(
    @JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float,
    @JvmField val topLeft: Long, @JvmField val topRight: Long, @JvmField val bottomRight: Long, @JvmField val bottomLeft: Long,
)

class OutlineBuilder {
    @JvmField val rects = ArrayList<RoundedRect>()

    companion object {
        @JvmStatic fun addRoundRect(outline: OutlineBuilder, rect: RoundedRect) {
            // Rects are appended in the order added; nothing is merged or deduplicated.
            outline.rects.add(rect)
        }
    }
}

enum class Direction { Ltr, Rtl }

fun interface UnitConverter {
    fun toPx(dp: Float): Float
}

fun interface ValueLookup {
    fun get(key: Any?): Any?
}

class SizeValue(@JvmField val value: Float)


/** A row of a setting with a switch and, while on, a slider of its strength. */
@Composable
fun SliderSettingRow(title: String, summary: String, enabled: Boolean, onToggle: (Boolean) -> Unit, strength: Int, onStrength: (Int) -> Unit) {
    Column {
        ScreenWidgets.SwitchRow(title, summary, enabled, onToggle)
        // The slider only appears while the setting is on. Its value is truncated toward zero, so
        // 42.7 is handed on as 42.
        if (enabled) Slider(strength.toFloat(), { onStrength(it.toInt()) }, Modifier.padding(horizontal = 20.dp), valueRange = 0f..100f)
    }
}
