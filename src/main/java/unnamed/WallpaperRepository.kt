/*
 * Keeps the wallpaper changer's settings, the screen mode and per-screen records of what was
 * applied in a Preferences DataStore named "settings", with every key starting with "wallpaper_".
 * Settings pass through the companion's read and write. read fills each missing key from a default
 * ScheduleSettings. runAction does a read-change-write inside one edit, and changeScreen and
 * setChangerEnabled go through it. Each screen's record holds the last applied uri, the time it
 * was applied and a failure count, under keys built from the screen's enum name. The flows map
 * store.data and use distinctUntilChanged to drop repeated values. Effect settings are stored as
 * one comma-joined string of twelve values.
 */
package unnamed

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** The app's preferences store. */
val Context.settingsStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** Loads the settings a wallpaper change runs with. */
interface ScreenConfigLoader {
    suspend fun load(): ScheduleSettings
}

/**
 * Keeps the changer's settings, the screen mode and what was last applied to each screen in the
 * preferences store, so that they outlast a restart.
 */
class WallpaperRepository(context: Context) : ScreenConfigLoader {
    /**
     * Every method reads and edits through this one store, which the delegate above gives for the
     * name "settings".
     */
    private val store = context.settingsStore

    override suspend fun load() = getSettings()

    /**
     * first() takes the current preferences once. read then fills any missing key from the
     * defaults, so the result is never partial.
     */
    suspend fun getSettings(): ScheduleSettings = read(store.data.first())

    /** The settings, for a continuation-passing caller. */
    @Suppress("UNCHECKED_CAST")
    fun getSettingsFlowValue(continuation: Continuation<*>): Any? =
        (suspend { getSettings() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<ScheduleSettings>)

    /** The screen mode, each time it changes. */
    fun getSettingsFlowSource(): Flow<ScreenMode> =
        store.data.map { p -> p[SCREEN_MODE]?.let { ScreenMode.valueOf(it) } ?: ScreenMode.STATIC }.distinctUntilChanged()

    /** The settings, each time they change. */
    fun getSettingsFlow(): Flow<ScheduleSettings> = store.data.map { read(it) }.distinctUntilChanged()

    /**
     * A missing mode reads as STATIC. A stored name that matches no ScreenMode constant makes
     * valueOf throw IllegalArgumentException.
     */
    suspend fun getScreenMode(): ScreenMode =
        store.data.first()[SCREEN_MODE]?.let { ScreenMode.valueOf(it) } ?: ScreenMode.STATIC

    suspend fun saveSettings(settings: ScheduleSettings) {
        // write stores every field. It removes the album keys whose value is null.
        store.edit { write(it, settings) }
    }

    /** Replaces the settings with what [action] makes of them, in one edit; gives the new ones. */
    suspend fun runAction(action: (ScheduleSettings) -> ScheduleSettings): ScheduleSettings {
        // edit runs its block before it returns, so updated is set by the time it is read. If
        // action or write throws, edit throws too and nothing is stored.
        lateinit var updated: ScheduleSettings
        store.edit { updated = action(read(it)); write(it, updated) }
        return updated
    }

    /** Sets [albumId] as the album of [screen] and turns that screen on; a null album turns it off. */
    suspend fun changeScreen(screen: ScreenType?, albumId: String?) {
        val on = albumId != null
        // An album turns the changer on; no album leaves it as it is.
        val keepChanger = if (on) 0 else 1
        runAction { s ->
            when (screen) {
                // The arguments follow the order read passes to the ScheduleSettings constructor.
                // For HOME, on goes to enableChanger and homeEnabled, and albumId goes to the home
                // album. The trailing number, or-ed with keepChanger (0 with an album, 1 without),
                // goes with them.
                ScreenType.HOME -> ScheduleSettings.copy(s, on, false, false, on, false, albumId, null, 0, 0, 0, null, null, false, null, null, null, null, null, false, 0x7ffd6 or keepChanger)
                ScreenType.LOCK -> ScheduleSettings.copy(s, on, false, false, false, on, null, albumId, 0, 0, 0, null, null, false, null, null, null, null, null, false, 0x7ffae or keepChanger)
                ScreenType.BOTH -> ScheduleSettings.copy(s, on, false, false, on, on, albumId, albumId, 0, 0, 0, null, null, false, null, null, null, null, null, false, 0x7ff86 or keepChanger)
                ScreenType.LIVE -> ScheduleSettings.copy(s, on, false, false, false, false, null, null, 0, 0, 0, null, null, false, null, null, albumId, null, null, false, 0x77ffe or keepChanger)
                // With no screen the settings come back unchanged, but runAction still writes them
                // back.
                null -> s
            }
        }
    }

    /** Turns the changer on or off. */
    suspend fun setChangerEnabled(enabled: Boolean) {
        // The named copy changes only enableChanger and keeps every other field as read.
        runAction { it.copy(enableChanger = enabled) }
    }

    suspend fun setScreenMode(mode: ScreenMode) {
        // The mode is stored by enum name, which getScreenMode and getSettingsFlowSource parse
        // back with valueOf.
        store.edit { it[SCREEN_MODE] = mode.name }
    }

    /** Back to the first start: default settings, static mode, nothing applied. */
    suspend fun resetWallpaper() {
        // filter copies the matching keys into a list before any is removed, so the loop does not
        // walk the map it changes. Afterwards read gives all defaults, the mode reads as STATIC,
        // and lastApplied and failures find nothing.
        store.edit { prefs -> prefs.asMap().keys.filter { it.name.startsWith(PREFIX) }.forEach { prefs.remove(it) } }
    }

    suspend fun refresh(force: Boolean): Any? = getSettings()

    suspend fun markApplied(screen: ScreenType, wallpaper: FetchedWallpaper) =
        record(screen, wallpaper.uri, wallpaper.albumId, failed = false)

    suspend fun markFailed(wallpaper: FetchedWallpaper) =
        record(wallpaper.screen, wallpaper.uri, wallpaper.albumId, failed = true)

    /**
     * The null uri is never read, because a failed record only touches the failure count.
     */
    suspend fun onFetchFailed(screen: ScreenType, albumId: String) = record(screen, null, albumId, failed = true)

    suspend fun recordApplied(target: ScreenType, filePath: String, albumId: String, settings: ScheduleSettings, manual: Boolean) =
        record(target, filePath, albumId, failed = false)

    /** The wallpaper last applied to [screen] (or to both screens at once), or null. */
    suspend fun lastApplied(screen: ScreenType): String? = store.data.first().let {
        // The screen's own record wins whatever its age. Without one, a wallpaper applied to BOTH
        // answers for HOME or LOCK.
        it[stringPreferencesKey("${PREFIX}applied_${screen.name}")] ?: it[stringPreferencesKey("${PREFIX}applied_BOTH")]
    }

    /** How many changes of [screen] failed since the last one that worked. */
    suspend fun failures(screen: ScreenType) = store.data.first()[intPreferencesKey("${PREFIX}failures_${screen.name}")] ?: 0

    private suspend fun record(screen: ScreenType, uri: String?, albumId: String, failed: Boolean) {
        val applied = stringPreferencesKey("${PREFIX}applied_${screen.name}")
        val failures = intPreferencesKey("${PREFIX}failures_${screen.name}")
        store.edit {
            if (failed) {
                // A failure only adds one to the count and leaves the last applied uri in place.
                // For example, two failures then a success store 1, then 2, then 0.
                it[failures] = (it[failures] ?: 0) + 1
            } else {
                // A success must carry a uri. A null one throws here, and edit then stores
                // nothing.
                it[applied] = uri!!
                it[failures] = 0
                // The time is stored in epoch milliseconds under the screen's own applied_at key.
                it[longPreferencesKey("${PREFIX}applied_at_${screen.name}")] = System.currentTimeMillis()
            }
        }
        // The warning is logged only after edit has returned, so the count is already stored.
        if (failed) Log.w("WallpaperRepository", "No wallpaper for $screen from album $albumId")
    }

    private companion object {
        /**
         * resetWallpaper removes every key that starts with this prefix, so any key meant to
         * survive a reset needs another prefix.
         */
        const val PREFIX = "wallpaper_"
        val SCREEN_MODE = stringPreferencesKey("${PREFIX}screen_mode")
        val ENABLE_CHANGER = booleanPreferencesKey("${PREFIX}enable_changer")
        val SEPARATE_SCHEDULES = booleanPreferencesKey("${PREFIX}separate_schedules")
        val SHUFFLE = booleanPreferencesKey("${PREFIX}shuffle")
        val HOME_ENABLED = booleanPreferencesKey("${PREFIX}home_enabled")
        val LOCK_ENABLED = booleanPreferencesKey("${PREFIX}lock_enabled")
        val HOME_ALBUM = stringPreferencesKey("${PREFIX}home_album")
        val LOCK_ALBUM = stringPreferencesKey("${PREFIX}lock_album")
        val LIVE_ALBUM = stringPreferencesKey("${PREFIX}live_album")
        val HOME_INTERVAL = intPreferencesKey("${PREFIX}home_interval")
        val LOCK_INTERVAL = intPreferencesKey("${PREFIX}lock_interval")
        val LIVE_INTERVAL = intPreferencesKey("${PREFIX}live_interval")
        val HOME_SCALING = stringPreferencesKey("${PREFIX}home_scaling")
        val LOCK_SCALING = stringPreferencesKey("${PREFIX}lock_scaling")
        val LIVE_SCALING = stringPreferencesKey("${PREFIX}live_scaling")
        val HOME_SCROLLING = booleanPreferencesKey("${PREFIX}home_scrolling")
        val ADAPTIVE_BRIGHTNESS = booleanPreferencesKey("${PREFIX}adaptive_brightness")

        /**
         * effects("home") gives the key "wallpaper_home_effects".
         */
        fun effects(screen: String) = stringPreferencesKey("${PREFIX}${screen}_effects")

        /**
         * Every missing key falls back to the default object, except the three album keys, which
         * stay null. A stored scaling name that matches no ScaleMode constant makes valueOf throw.
         */
        fun read(p: Preferences): ScheduleSettings {
            val d = ScheduleSettings()
            return ScheduleSettings(
                p[ENABLE_CHANGER] ?: d.enableChanger, p[SEPARATE_SCHEDULES] ?: d.separateSchedules, p[SHUFFLE] ?: d.shuffleEnabled,
                p[HOME_ENABLED] ?: d.homeEnabled, p[LOCK_ENABLED] ?: d.lockEnabled, p[HOME_ALBUM], p[LOCK_ALBUM],
                p[HOME_INTERVAL] ?: d.homeIntervalMinutes, p[LOCK_INTERVAL] ?: d.lockIntervalMinutes,
                p[LIVE_INTERVAL] ?: d.liveIntervalMinutes,
                p[HOME_SCALING]?.let { ScaleMode.valueOf(it) } ?: d.homeScalingType,
                p[LOCK_SCALING]?.let { ScaleMode.valueOf(it) } ?: d.lockScalingType,
                p[HOME_SCROLLING] ?: d.homeScrollingEnabled,
                p[effects("home")]?.let(::parseEffects) ?: d.homeEffects, p[effects("lock")]?.let(::parseEffects) ?: d.lockEffects,
                p[LIVE_ALBUM], p[LIVE_SCALING]?.let { ScaleMode.valueOf(it) } ?: d.liveScalingType,
                p[effects("live")]?.let(::parseEffects) ?: d.liveEffects, p[ADAPTIVE_BRIGHTNESS] ?: d.adaptiveBrightness,
            )
        }

        /**
         * Every field but the albums is always written, so after the first save read no longer
         * uses its defaults for them.
         */
        fun write(p: MutablePreferences, s: ScheduleSettings) {
            p[ENABLE_CHANGER] = s.enableChanger
            p[SEPARATE_SCHEDULES] = s.separateSchedules
            p[SHUFFLE] = s.shuffleEnabled
            p[HOME_ENABLED] = s.homeEnabled
            p[LOCK_ENABLED] = s.lockEnabled
            s.homeAlbumId?.let { p[HOME_ALBUM] = it } ?: p.remove(HOME_ALBUM)
            s.lockAlbumId?.let { p[LOCK_ALBUM] = it } ?: p.remove(LOCK_ALBUM)
            s.liveAlbumId?.let { p[LIVE_ALBUM] = it } ?: p.remove(LIVE_ALBUM)
            p[HOME_INTERVAL] = s.homeIntervalMinutes
            p[LOCK_INTERVAL] = s.lockIntervalMinutes
            p[LIVE_INTERVAL] = s.liveIntervalMinutes
            p[HOME_SCALING] = s.homeScalingType.name
            p[LOCK_SCALING] = s.lockScalingType.name
            p[LIVE_SCALING] = s.liveScalingType.name
            p[HOME_SCROLLING] = s.homeScrollingEnabled
            p[effects("home")] = formatEffects(s.homeEffects)
            p[effects("lock")] = formatEffects(s.lockEffects)
            p[effects("live")] = formatEffects(s.liveEffects)
            p[ADAPTIVE_BRIGHTNESS] = s.adaptiveBrightness
        }

        /**
         * Writes twelve values in a fixed order, booleans as true or false and ints in decimal,
         * for example "false,0,true,40,…".
         */
        fun formatEffects(e: EffectSettings) = listOf(
            e.darkenEnabled, e.darkenPercent, e.blurEnabled, e.blurPercent, e.vignetteEnabled, e.vignettePercent,
            e.grayscaleEnabled, e.grayscalePercent, e.parallaxEnabled, e.parallaxStrength, e.doubleTapEnabled, e.screenOffEnabled
        ).joinToString(",")

        /**
         * Fields are read by position, so the order must match formatEffects. Fewer than twelve
         * parts throws IndexOutOfBoundsException, and a bad number throws NumberFormatException.
         * toBoolean gives false for anything but "true" in any case.
         */
        fun parseEffects(text: String): EffectSettings {
            val v = text.split(",")
            return EffectSettings(
                v[0].toBoolean(), v[1].toInt(), v[2].toBoolean(), v[3].toInt(), v[4].toBoolean(), v[5].toInt(),
                v[6].toBoolean(), v[7].toInt(), v[8].toBoolean(), v[9].toInt(), v[10].toBoolean(), v[11].toBoolean()
            )
        }
    }
}
