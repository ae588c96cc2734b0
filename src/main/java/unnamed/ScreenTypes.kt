package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.icons.filled.Home
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalletec.paperize.R

// The app's own composables and screen state that the compiled bodies call and no file holds.

object ScreenWidgets {
    /** A setting row: title, summary under it when given, and a switch. */
    @Composable
    fun SwitchRow(title: String, summary: String?, checked: Boolean, onChange: (Boolean) -> Unit) {
        // Tapping anywhere on the row passes the opposite of checked, so it flips the setting the
        // same way the switch does.
        Row(Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                if (summary != null) Text(summary, style = MaterialTheme.typography.bodyMedium)
            }
            // Switch passes onChange the new value itself.
            Switch(checked, onChange)
        }
    }

    /** A centred title and hint where a screen has nothing to show, and what [extra] adds below. */
    @Composable
    fun EmptyState(title: String, hint: String, modifier: Modifier, extra: (@Composable () -> Unit)?) {
        Column(modifier.fillMaxSize().padding(32.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Text(title, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
            Text(hint, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
            extra?.invoke()
        }
    }
}

object ComposeUtils {
    /** The static mode's icon (the extended icon set, with its wallpaper icon, is not in the build). */
    @JvmStatic fun wallpaperIcon() = androidx.compose.material.icons.Icons.Filled.Home

    /** The empty state, as SettingsLambda's albums grid calls it. */
    @JvmStatic @Composable
    fun emptyState(title: String, hint: String, modifier: Modifier?, extra: ComposableBlock? = null) =
        ScreenWidgets.EmptyState(title, hint, modifier ?: Modifier, extra?.let { { it.invoke(currentComposer(), 0) } })

    @JvmStatic fun isForwardFling(pager: PagerStateHolder, velocity: Float) = pager.isForward(velocity)
    @JvmStatic fun currentOffset(pager: PagerStateHolder) = pager.currentOffset
}

/** The theme choices: dark mode (null follows the system), dynamic colours, animation. */
class ThemeSettings(@JvmField val darkMode: Boolean?, @JvmField val dynamicTheming: Boolean, @JvmField val animationEnabled: Boolean)

/** What the appearance switches change, by the switch's kind (0 dark mode, 1 dynamic theming, 2 animation). */
interface SettingsActions {
    fun onThemeChange(kind: Int, enabled: Boolean)
}

class SettingsCallback(private val actions: SettingsActions, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        // The kind byte picks the switch (0, 1 or 2). The value must be a Boolean or the cast
        // throws.
        actions.onThemeChange(kind.toInt(), p1 as Boolean)
        return UnitValue
    }
}

/** The labels of the two buttons of SettingsLambda kind 1 and the static-only button of kind 0 (individual wallpapers). */
object SettingsLambdas {
    @JvmField val STATIC_BUTTON_CONTENT = LabelContent(R.string.individual_wallpapers)
}

/** A button's content: the text of [labelRes]. */
class LabelContent(private val labelRes: Int) : ComposableContent {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        composer.compose { Text(StringResources.string(labelRes, composer)) }
        return UnitValue
    }
}

/** A screen whose body SettingsLambda's default kind lays out in a surface. */
class ScreenState(@JvmField val title: String)
interface ScreenActions

/** kind 19: the body of a screen: its [state]'s title inside the scaffold's padding. */
class ScreenBody(private val padding: PaddingValues, private val state: ScreenState, private val actions: ScreenActions, private val kind: Byte) : ComposableBlock {
    override fun invoke(p1: Any?, p2: Any?): Any {
        (p1 as Composer).compose { Text(state.title, Modifier.padding(padding)) }
        return UnitValue
    }
}

/**
 * kind 1: the albums grid's items, one card per album; a click hands the album to [onOpen].
 */
class ItemsContent(private val albums: List<*>, private val onOpen: ValueCallback, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as LazyGridScope
        // Keys are album ids, so each id must be unique in the grid, and a card keeps its state
        // when albums move. A click hands over the album itself, not its index.
        scope.items(albums.size, key = { (albums[it] as Album).id }) { AlbumCard(albums[it] as Album) { onOpen.invoke(albums[it]) } }
        return UnitValue
    }
}

/** An album in the grid: its name, clickable. */
@Composable
fun AlbumCard(album: Album, onClick: () -> Unit) {
    // Card's onClick makes the whole card the click target.
    androidx.compose.material3.Card(onClick, Modifier.fillMaxWidth()) {
        Text(album.name, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
    }
}

/** The album screen's state once loaded: the album's folders and its wallpapers. */
class FolderUiState(@JvmField val group: EntryGroup) {
    /** What the grid shows, in the album's order: the folders, then the single images. */
    val items: List<Any> get() = group.folders + group.wallpapers.filter { it.folderId == null }
}

/** What the album screen's items do in selection mode. */
interface AlbumActions {
    fun toggle(id: String)
}

/** kind 1: the empty album's extra content, [first] then [second] when given. */
class EmptyStateExtras(private val first: ComposableBlock?, private val second: ComposableBlock?, private val kind: Byte) : ComposableBlock {
    override fun invoke(p1: Any?, p2: Any?): Any {
        first?.invoke(p1, 0)
        second?.invoke(p1, 0)
        return UnitValue
    }
}

/**
 * Anything that is not a Folder is taken as a Wallpaper, and any other type throws a
 * ClassCastException.
 */
private fun itemId(item: Any) = if (item is Folder) item.id else (item as Wallpaper).id

/**
 * The album grid's items: a click opens a folder ([onFolderClick]) or a wallpaper ([onOpen]), or
 * in selection mode toggles the item; a long press starts selection with it ([onLongPress]).
 */
class AlbumGridCallback(
    private val items: List<*>, private val selectedIds: List<*>, private val selectionMode: Boolean, private val actions: AlbumActions,
    private val onBack: ValueFunction, private val onOpen: State<*>, private val onLongPress: ValueFunction, private val onFolderClick: State<*>,
) : ValueFunction {
    override fun run(arg: Any?): Any {
        (arg as LazyGridScope).items(items.size, key = { itemId(items[it]!!) }) {
            // The grid key and the selection both use itemId, so a folder and a wallpaper must not
            // share an id.
            val item = items[it]!!
            val id = itemId(item)
            // Selection is a linear search of selectedIds for each item. A long press passes the
            // id whether or not selection mode is on.
            AlbumItemCard(item, id in selectedIds, onClick = {
                when {
                    // Selection mode comes first, so folders are toggled too, not opened.
                    selectionMode -> actions.toggle(id)
                    // The callbacks are read from State at click time, so the newest ones run even
                    // when this callback is older.
                    item is Folder -> (onFolderClick.value as ValueFunction).run(item)
                    else -> (onOpen.value as ValueFunction).run(item)
                }
            }, onLongClick = { onLongPress.run(id) })
        }
        return UnitValue
    }
}

/** A folder (its name and image count) or a wallpaper (its file name) of the album grid. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AlbumItemCard(item: Any, selected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    val colors = if (selected) CardDefaults.cardColors(MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors()
    // The selected state also goes into semantics, so accessibility services report it and not
    // only the colour shows it.
    Card(Modifier.fillMaxWidth().semantics { this.selected = selected }.combinedClickable(onLongClick = onLongClick, onClick = onClick), colors = colors) {
        Column(Modifier.padding(16.dp)) {
            Text(if (item is Folder) item.name else (item as Wallpaper).fileName, style = MaterialTheme.typography.titleMedium)
            // The count is given twice: once to pick the plural form and once as the number in the
            // text.
            if (item is Folder) Text(pluralStringResource(R.plurals.image_count, item.wallpapers.size, item.wallpapers.size), style = MaterialTheme.typography.bodySmall)
        }
    }
}

object AlbumGridLayout {
    /** The album grid: columns of at least 150 dp, 16 dp apart. */
    @JvmStatic @Composable
    fun show(modifier: Modifier = Modifier, content: ValueFunction) {
        LazyVerticalGrid(GridColumns(), modifier.fillMaxSize(), contentPadding = FixedPadding(16f, 16f, 16f, 16f),
            verticalArrangement = Arrangement.spacedBy(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) { content.run(this) }
    }
}

object ButtonViews {
    /** IconButton. */
    @JvmStatic @Composable
    fun iconButton(onClick: Action, modifier: Modifier?, enabled: Boolean = true, colors: Any?, interactions: Any? = null, content: Any) {
        // colors and interactions are ignored, so the button uses the default ones.
        androidx.compose.material3.IconButton({ onClick.invoke() }, modifier ?: Modifier, enabled) { invokeBlock(content, currentComposer()) }
    }

    /** A button's text from a string resource. */
    @JvmStatic
    fun resourceText(labelRes: Int, changed: Int, composer: Composer) = composer.compose { Text(StringResources.string(labelRes, composer)) }
}
