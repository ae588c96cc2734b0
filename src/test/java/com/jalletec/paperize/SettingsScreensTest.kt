/*
 * Drives the settings screen of the wallpaper changer. The tests pick albums for the screens, type
 * the change interval, switch between static and live mode and toggle the live effects. Each one
 * checks both what the screen shows and what wallpaperRepository and WorkManager hold. start calls
 * Storage.testWorkManager before Storage.install and resets the wallpaper through the repository.
 * It then has Screen watch before MainActivity is built. album adds an album with one folder of
 * two images without going through the screens.
 */
package com.jalletec.paperize

import android.app.WallpaperManager
import androidx.work.WorkManager
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScreenMode
import unnamed.ScreenType

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        Storage.testWorkManager(app)
        Storage.install()
        runBlocking { app.wallpaperRepository.resetWallpaper() }
        Screen.watch()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun texts() = Screen.texts()
    /**
     * These helpers read stored state through runBlocking, so tests can poll them inside
     * Screen.waitFor.
     */
    private fun settings() = runBlocking { app.wallpaperRepository.getSettings() }
    private fun mode() = runBlocking { app.wallpaperRepository.getScreenMode() }
    private fun work(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /**
     * Makes a new album holding one temp folder of two images, added through Storage rather than
     * the screens, and returns the album so its id can be checked.
     */
    private fun album(name: String) = runBlocking {
        val dir = Files.createTempDirectory(name).toFile()
        Storage.image(dir, "a.png", 0xff0000)
        Storage.image(dir, "b.png", 0x0000ff)
        app.albums.addAlbum(name).also { Storage.addFolder(app, it.id, dir) }
    }

    private fun openSettings() {
        Screen.menu("Settings")
        Screen.waitFor { "Change interval" in texts() }
    }

    /** Types the interval's three fields; blank ones stay blank. */
    private fun interval(days: String, hours: String, minutes: String) {
        Screen.type("Days", days)
        Screen.type("Hours", hours)
        Screen.type("Minutes", minutes)
    }

    @Test
    fun changerSettingsThroughTheScreens() {
        val album = album("Holidays")
        openSettings()
        // Before any choice, no album is set for the screens.
        assertTrue("No album selected" in texts())
        Screen.click("Individual wallpapers")
        Screen.click("Home screen")
        Screen.click("Holidays")
        // Picking an album for the home screen schedules the home change work and also applies a
        // first wallpaper, which the shadow WallpaperManager then holds.
        Screen.waitFor { work("wallpaper_change_home").isNotEmpty() && runBlocking { app.wallpaperRepository.lastApplied(ScreenType.HOME) } != null }
        assertEquals(album.id, settings().homeAlbumId)
        assertTrue("Holidays" in texts())
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))

        // 1 day, 2 hours and 30 minutes is 1440 + 120 + 30 = 1590 minutes. The periodic work must
        // then repeat every 1590 * 60_000 = 95,400,000 ms.
        interval("1", "2", "30")
        Screen.waitFor { settings().homeIntervalMinutes == 1590 }
        assertTrue("Every 1 day 2 hours 30 min" in texts())
        Screen.waitFor { work("wallpaper_change_home").single().periodicityInfo!!.repeatIntervalMillis == 1590 * 60_000L }

        Screen.click("Live wallpaper mode")
        // In live mode the individual option stays on screen, with a note that it applies to
        // static mode only.
        Screen.waitFor { mode() == ScreenMode.LIVE && "Individual wallpapers work in static mode only" in texts() }
        Screen.click("Live wallpaper")
        Screen.click("Holidays")
        // Choosing a live album launches an activity with the CHANGE_LIVE_WALLPAPER action and
        // stores the album as liveAlbumId.
        Screen.waitFor { shadowOf(activity).peekNextStartedActivity()?.action == "android.service.wallpaper.CHANGE_LIVE_WALLPAPER" }
        assertEquals(album.id, settings().liveAlbumId)
    }

    @Test
    fun intervalKeepsItsBoundsAndCountsBlanksAsZero() {
        openSettings()
        // Blank fields count as 0, and the total is kept within bounds. 5 minutes rises to 15; 45
        // days, or 64,800 minutes, falls to 43,200, which is 30 days; all blank gives 0, which is
        // raised to 15.
        interval("", "", "5")
        Screen.waitFor { settings().homeIntervalMinutes == 15 }
        interval("45", "", "")
        Screen.waitFor { settings().homeIntervalMinutes == 43200 }
        assertTrue("Every 30 days" in texts())
        interval("", "", "")
        Screen.waitFor { settings().homeIntervalMinutes == 15 }
    }

    @Test
    fun pickerWithoutAlbumsSaysSo() {
        openSettings()
        // The album picker opens even with no albums and says that there are none.
        Screen.click("Home and lock screens")
        assertTrue(texts().containsAll(listOf("Select album", "No albums found")))
    }

    @Test
    fun modeSwitchesBackAndForth() {
        openSettings()
        // Individual wallpapers shows only in static mode, and Double tap to change only in live
        // mode.
        assertTrue("Individual wallpapers" in texts())
        Screen.click("Live wallpaper mode")
        Screen.waitFor { mode() == ScreenMode.LIVE && "Double tap to change" in texts() }
        assertFalse("Individual wallpapers" in texts())
        Screen.click("Static mode")
        Screen.waitFor { mode() == ScreenMode.STATIC && "Individual wallpapers" in texts() }
        assertFalse("Double tap to change" in texts())
    }

    @Test
    fun eachEffectIsSavedAndReadBackAfterARestart() {
        openSettings()
        Screen.click("Live wallpaper mode")
        Screen.waitFor { "Double tap to change" in texts() }
        Screen.click("Double tap to change")
        Screen.waitFor { settings().liveEffects.doubleTapEnabled }
        Screen.click("Change on screen off")
        Screen.waitFor { settings().liveEffects.screenOffEnabled }
        Screen.click("Parallax effect")
        Screen.waitFor { settings().liveEffects.parallaxEnabled }
        // Moving the parallax slider to 70 stores a strength of 70.
        Screen.slide(70f)
        Screen.waitFor { settings().liveEffects.parallaxStrength == 70 }

        // Screen.watch clears its collected views before the new activity is built, so only that
        // activity's views are read.
        activity.finish()
        Screen.watch()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        openSettings()
        // A switch that is on shows no subtitle.
        assertTrue("Double tap to change" in texts())
        assertFalse("Double tap the wallpaper to change it" in texts())
        assertFalse("Change the wallpaper when the screen turns off" in texts())
        // After the restart the slider comes back at the stored 70.
        assertEquals(70f, Screen.sliderValue())
    }
}
