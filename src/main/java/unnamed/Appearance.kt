package unnamed

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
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
        store.edit { it[listOf(DARK_MODE, DYNAMIC_THEMING, ANIMATION)[kind]] = enabled }
    }

    companion object {
        val DARK_MODE = booleanPreferencesKey("dark_mode")
        val DYNAMIC_THEMING = booleanPreferencesKey("dynamic_theming")
        val ANIMATION = booleanPreferencesKey("animation")
    }
}
