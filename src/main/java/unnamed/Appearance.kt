package unnamed

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The appearance choices (SettingsLambda kind 11) in the app's settings store: dark mode (unset
 * follows the system), dynamic theming (off until chosen) and animation (on until chosen).
 */
class AppearanceSettings(context: Context) {
    private val store = context.settingsStore

    /** The choices, each time they change. */
    val settings: Flow<ThemeSettings> = store.data.map { p ->
        ThemeSettings(p[DARK_MODE], p[DYNAMIC_THEMING] ?: false, p[ANIMATION] ?: true)
    }.distinctUntilChanged { a, b -> a.darkMode == b.darkMode && a.dynamicTheming == b.dynamicTheming && a.animationEnabled == b.animationEnabled }

    /** Keeps the choice of a switch: its kind as SettingsActions numbers them (0 dark mode, 1 dynamic theming, 2 animation). */
    suspend fun set(kind: Int, enabled: Boolean) {
        // The list's order must match the kinds' numbers; a kind outside 0 to 2 throws
        // IndexOutOfBoundsException.
        store.edit { it[listOf(DARK_MODE, DYNAMIC_THEMING, ANIMATION)[kind]] = enabled }
    }

    companion object {
        /**
         * These key names are what is stored; renaming one loses the saved choice.
         */
        val DARK_MODE = booleanPreferencesKey("dark_mode")
        val DYNAMIC_THEMING = booleanPreferencesKey("dynamic_theming")
        val ANIMATION = booleanPreferencesKey("animation")
    }
}

/** The order the album screen shows its items in, kept in the settings store (name, A to Z, until chosen). */
class SortSettings(context: Context) {
    private val store = context.settingsStore

    /**
     * A stored name no longer in SortOption makes valueOf throw. distinctUntilChanged stops
     * emitting again when other values in the same store change.
     */
    val option: Flow<SortOption> = store.data.map { p -> p[SORT_OPTION]?.let { SortOption.valueOf(it) } ?: SortOption.NAME_ASCENDING }.distinctUntilChanged()

    suspend fun set(option: SortOption) {
        // Stored by enum name, so renaming a constant breaks reading the old value.
        store.edit { it[SORT_OPTION] = option.name }
    }

    companion object {
        val SORT_OPTION = stringPreferencesKey("sort_option")
    }
}

/**
 * [items] (an album's folders, then its images) in [option]'s order: folders by name, images by
 * file name (FileNameAccessor), or each by the date they were last modified; folders stay first.
 */
fun sortItems(items: List<Any>, option: SortOption): List<Any> {
    // Items that are neither a Folder nor a Wallpaper are dropped.
    val folders = items.filterIsInstance<Folder>()
    val images = items.filterIsInstance<Wallpaper>()
    @Suppress("UNCHECKED_CAST")
    val fileName = FileNameAccessor.FILE_NAME as (Wallpaper) -> String
    return when (option) {
        // Sorting is stable, so equal keys keep their input order; folder names compare
        // case-sensitively.
        SortOption.NAME_ASCENDING -> folders.sortedBy { it.name } + images.sortedBy(fileName)
        SortOption.NAME_DESCENDING -> folders.sortedByDescending { it.name } + images.sortedByDescending(fileName)
        SortOption.DATE_ASCENDING -> folders.sortedBy { it.dateModified } + images.sortedBy { it.dateModified }
        SortOption.DATE_DESCENDING -> folders.sortedByDescending { it.dateModified } + images.sortedByDescending { it.dateModified }
    }
}
