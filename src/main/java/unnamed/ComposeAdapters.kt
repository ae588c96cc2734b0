@file:OptIn(InternalComposeApi::class)

package unnamed

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Compose and Material3 under the names the compiled bodies call them by, in their JVM shape: a
// plain function of the composer where the body passes no changed bits, a @Composable function
// (its parameters, the composer, the changed bits and the default mask) where it does.

/** A packed colour as Compose's Color; 0 (never a text colour the bodies mean) is "unspecified". */
internal fun colorOf(packed: Long) = if (packed == 0L) Color.Unspecified else Color(packed.toULong())

object StringResources {
    /** stringResource: the string from the composition's resources. */
    @JvmStatic fun stringResource(id: Int, composer: Composer): String = resources(composer).getString(id)
    // The same as stringResource, under another name.
    @JvmStatic fun string(id: Int, composer: Composer): String = stringResource(id, composer)

    /** stringResource with format arguments. */
    @JvmStatic fun format(id: Int, args: Array<Any?>, composer: Composer): String = resources(composer).getString(id, *args)

    private fun resources(composer: Composer): Resources {
        composer.consume(LocalConfiguration) // read again when the configuration changes
        return composer.consume(LocalContext).resources
    }
}

object SizeModifiers {
    @JvmField val FILL_WIDTH: Modifier = Modifier.fillMaxWidth()
    /**
     * The same Modifier instance as FILL_WIDTH.
     */
    @JvmField val fillWidth = FILL_WIDTH
    /**
     * Sizes are in dp.
     */
    @JvmStatic fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
    @JvmStatic fun size(modifier: Modifier, size: Float) = modifier.size(size.dp)
    @JvmStatic fun fill(modifier: Modifier, fraction: Float) = modifier.fillMaxSize(fraction)
    @JvmField val fillAll: Modifier = Modifier.fillMaxSize()
    /**
     * A fraction of the width only, unlike fill, which takes both sides.
     */
    @JvmStatic fun fillFraction(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
}

object PaddingModifiers {
    /** padding(horizontal, vertical); a bit of [defaults] set leaves that side at 0. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int) =
        modifier.padding(horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp, vertical = if (defaults and 2 != 0) 0.dp else vertical.dp)

    @JvmStatic fun padding(modifier: Modifier, padding: PaddingValues) = modifier.padding(padding)
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float) = modifier.padding(all.dp)
    @JvmStatic fun paddingXY(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)

    /** padding(start, top, end, bottom); a bit of [defaults] set leaves that side at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = modifier.padding(
        if (defaults and 1 != 0) 0.dp else start.dp, if (defaults and 2 != 0) 0.dp else top.dp,
        if (defaults and 4 != 0) 0.dp else end.dp, if (defaults and 8 != 0) 0.dp else bottom.dp,
    )
}

/** The theme's colours the bodies read, packed: the surface, the muted colour of hints, the primary and what goes on it. */
class ThemeColors(@JvmField val surfaceColor: Long, @JvmField val hintColor: Long, @JvmField val primary: Long = 0, @JvmField val onPrimary: Long = 0) {
    /**
     * The same values under the names other bodies read.
     */
    @JvmField val surface = surfaceColor
    @JvmField val muted = hintColor
}

/** The app's theme values, under the names the bodies give their local. */
object ThemeLocals {
    /**
     * Reading it with no ProvideThemeHolder above throws "no theme". Being static, a new value
     * recomposes everything under the provider, not only its readers.
     */
    @JvmField val THEME = staticCompositionLocalOf<ThemeValues> { error("no theme") }
    @JvmField val theme = THEME
    @JvmField val LOCAL_THEME = THEME
}

object UiLocals {
    @JvmField val LAYOUT_DIRECTION = LocalLayoutDirection
}

object LocalConfig {
    @JvmField val CURRENT = LocalConfiguration
}

/** A text alignment (TextAlign's value). */
class TextSettings(@JvmField val value: Int)

object TextUtil {
    /**
     * In TextAlign's own numbering, 1 to 6, so value - 1 indexes here; any other value throws.
     */
    private val aligns = listOf(TextAlign.Left, TextAlign.Right, TextAlign.Center, TextAlign.Justify, TextAlign.Start, TextAlign.End)

    /** Text. The bodies pass 0 for a value they leave at its default. */
    @JvmStatic @Composable
    fun show(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long,
        textAlign: TextSettings?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any? = null,
    ) {
        // overflow 2 is Ellipsis, 3 Visible, anything else Clip; maxLines 0 means no limit;
        // minLines is raised to 1 because Text rejects less.
        Text(
            text, modifier ?: Modifier, color = colorOf(color), textAlign = textAlign?.let { aligns[it.value - 1] },
            overflow = when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
            maxLines = if (maxLines == 0) Int.MAX_VALUE else maxLines, minLines = minLines.coerceAtLeast(1),
            style = style as? TextStyle ?: LocalTextStyle.current,
        )
    }
}

object TextViews {
    /** Text, as [TextUtil.show] with the parameters of this call. */
    @JvmStatic @Composable
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: Any?, letterSpacing: Long,
        textAlign: TextSettings?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        style: Any? = null,
    ) = TextUtil.show(text, modifier, color, fontSize, fontWeight, letterSpacing, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, style)
}

object SettingsWidgets {
    /** A filled Button. */
    @JvmStatic @Composable
    fun button(onClick: Action, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?, border: Any? = null, content: ComposableContent) {
        // The content gets the RowScope as its value, the current composer and changed bits 0.
        Button(onClick = { onClick.invoke() }, modifier = modifier ?: Modifier) { content.invoke(this, currentComposer(), 0) }
    }

    /** A setting with a title, an optional summary and a switch. */
    @JvmStatic
    fun switchRow(changed: Int, onChange: ValueCallback, composer: Composer, title: String, summary: String?, checked: Boolean) =
        composer.compose { ScreenWidgets.SwitchRow(title, summary, checked) { onChange.invoke(it) } }
}

object SettingButton {
    /** A TextButton. */
    @JvmStatic @Composable
    fun show(onClick: Action, modifier: Modifier?, enabled: Boolean, colors: Any?, interactions: Any? = null, content: ComposableContent) {
        TextButton(onClick = { onClick.invoke() }, modifier = modifier ?: Modifier) { content.invoke(this, currentComposer(), 0) }
    }
}

object SurfaceLayouts {
    /** Surface. */
    @JvmStatic @Composable
    fun surface(modifier: Modifier?, shape: Any? = null, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, content: Any) {
        // content must be a function of (Composer, Int); anything else fails the cast in
        // invokeBlock.
        Surface(modifier ?: Modifier, color = colorOf(color)) { invokeBlock(content, currentComposer()) }
    }
}

object GridLayouts {
    /** LazyVerticalGrid. */
    @JvmStatic @Composable
    fun verticalGrid(
        columns: GridCells, modifier: Modifier?, state: LazyGridState?, contentPadding: PaddingValues,
        verticalArrangement: Arrangement.Vertical, horizontalArrangement: Arrangement.Horizontal, flingBehavior: Any?,
        reverseLayout: Boolean, overscroll: Any?, content: ValueCallback,
    ) {
        // Arguments go by position in LazyVerticalGrid's order, so this order must stay. With no
        // state, a remembered one keeps the scroll position across recompositions.
        LazyVerticalGrid(
            columns, modifier ?: Modifier, state ?: rememberLazyGridState(), contentPadding, reverseLayout,
            verticalArrangement, horizontalArrangement,
        ) { content.invoke(this) }
    }
}

/** Grid columns of at least 150 dp each, as many as fit. */
class GridColumns : GridCells by GridCells.Adaptive(150.dp)

/** Padding in dp on each side. */
class FixedPadding(start: Float, top: Float, end: Float, bottom: Float) : PaddingValues by PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/** Items [space] dp apart, for rows and columns alike. */
class SpacedArrangement(space: Float, rtlMirror: Boolean, alignment: Any?) : Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)

/** The current composer inside a Kotlin composable, to hand to a compiled body. */
@Composable internal fun currentComposer(): Composer = androidx.compose.runtime.currentComposer

object Composers {
    /** Whether a body runs: its parameters changed, it is forced (bit 0 of [flags]), or the composer isn't skipping. */
    @JvmStatic
    fun shouldExecute(composer: Composer, parametersChanged: Boolean, flags: Int) =
        parametersChanged || flags and 1 != 0 || !composer.skipping
}

/** Invokes a composable lambda without argument (on the JVM a function of the composer and changed bits). */
@Suppress("UNCHECKED_CAST")
internal fun invokeBlock(block: Any, composer: Composer) {
    (block as (Composer, Int) -> Any?).invoke(composer, 0)
}

/** Runs a composable block on the composer a compiled body hands in. */
@Suppress("UNCHECKED_CAST")
internal fun Composer.compose(block: @Composable () -> Unit) {
    (block as (Composer, Int) -> Unit).invoke(this, 0)
}

/** The app's theme colours for the compiled bodies, from Material3's scheme. */
@Composable
internal fun ProvideThemeHolder(content: @Composable () -> Unit) {
    // Read in composition, so the holder is rebuilt when the scheme changes.
    val scheme = MaterialTheme.colorScheme
    CompositionLocalProvider(
        ThemeLocals.THEME provides ThemeValues(
            ThemeColors(scheme.surface.value.toLong(), scheme.onSurfaceVariant.value.toLong(), scheme.primary.value.toLong(), scheme.onPrimary.value.toLong()),
            ThemeTypography(MaterialTheme.typography.titleLarge, MaterialTheme.typography.bodyMedium),
            ThemeShapes(MaterialTheme.shapes.small, MaterialTheme.shapes.large),
            scheme,
        ),
        content = content,
    )
}
