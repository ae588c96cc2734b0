/*
 * Drives the app under Robolectric and checks the image viewer, the light and dark themes, album
 * sorting and the privacy screen. It finds and clicks Compose elements by their labels through
 * Screen. start runs before each test: it calls Storage.install, has Screen watch for Compose
 * views and clears the settings store. albumOf puts generated images into a new album through
 * app.albums and app.albumEditor, then launches MainActivity and opens that album. The theme tests
 * judge darkness from one pixel of the drawn window.
 */
package com.jalletec.paperize

import org.robolectric.RuntimeEnvironment
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import unnamed.SaveCallback
import unnamed.SortOption
import unnamed.settingsStore

@RunWith(RobolectricTestRunner::class)
class MoreScreensTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        Storage.install()
        // Screen has to start watching before any activity is built; otherwise the activity's
        // Compose views are never collected and texts() finds nothing.
        Screen.watch()
        // The settings store lives as long as the process: each test starts from the defaults.
        runBlocking { app.settingsStore.edit { it.clear() } }
    }

    private fun texts() = Screen.texts()

    /** An album named [name] holding images of [names], then the app started on it. */
    private fun albumOf(name: String, vararg names: String) {
        // Each call makes a fresh temp directory, so images from different albums never share a
        // folder.
        val dir = Files.createTempDirectory("img").toFile()
        runBlocking {
            val album = app.albums.addAlbum(name)
            // Each file a minute newer than the one before it.
            val uris = names.mapIndexed { i, n -> Storage.fileUri(Storage.image(dir, n, 0x102030 * (i + 1)).apply { setLastModified(1_700_000_000_000 + i * 60_000L) }) }
            app.albumEditor.importItems(album.id, ArrayList(uris), SaveCallback(0))
        }
        // The activity is built only after the import, so the album already exists when the home
        // screen reads the albums.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.waitFor { name in texts() }
        Screen.click(name)
        // The album title alone would only show the home screen; waiting for the last file name
        // shows that the album screen has opened and listed the imported items.
        Screen.waitFor { names.last() in texts() }
    }

    @Test
    fun viewerShowsTheImageAndBackReturns() {
        albumOf("Views", "one.png", "two.png")
        Screen.click("two.png")
        Screen.waitFor { "Views" !in texts() }
        // In the viewer the album title is gone, and the labels read the image name, then the Back
        // button, then the name again.
        assertEquals(listOf("two.png", "Back", "two.png"), texts())
        Screen.click("Back")
        Screen.waitFor { "Views" in texts() }
        assertTrue(texts().containsAll(listOf("one.png", "two.png")))
    }

    private fun startApp() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** The colour the screen's background is drawn in, below its top bar. */
    private fun background(activity: Activity): Int {
        Screen.idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The point at half the width and three quarters of the height lies below the top bar, so
        // the bar can't decide the result.
        return bitmap.getPixel(view.width / 2, view.height * 3 / 4)
    }

    /**
     * The colour counts as dark when its red, green and blue channels sum to less than 384, a mean
     * under 128. 0xFF202020 sums to 96 and is dark; 0xFFF0F0F0 sums to 720 and is not.
     */
    private fun isDark(activity: Activity) = background(activity).let { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) } < 3 * 128

    /**
     * The +night qualifier puts the device in night mode, so the theme starts dark with no choice
     * made, and one click on Dark mode makes it light.
     */
    @Test
    @Config(qualifiers = "+night")
    fun darkModeFollowsTheSystemUntilChosen() {
        val activity = startApp().get()
        assertTrue(isDark(activity))
        Screen.menu("Appearance")
        Screen.click("Dark mode")
        assertFalse(isDark(activity))
    }

    @Test
    fun darkModeAndDynamicThemingChangeTheThemeAndOutlastARestart() {
        // With the settings store cleared the app starts light. Dark mode then makes it dark, and
        // Dynamic theming must change the background colour once more.
        val first = startApp()
        assertFalse(isDark(first.get()))
        Screen.menu("Appearance")
        Screen.click("Dark mode")
        assertTrue(isDark(first.get()))
        val plain = background(first.get())
        Screen.click("Dynamic theming")
        val dynamic = background(first.get())
        assertNotEquals(plain, dynamic)
        // The first activity is torn down completely, so the second start has to read both choices
        // back from storage.
        first.pause().stop().destroy()

        val again = startApp().get()
        // The background is sampled only once the home screen shows its content.
        Screen.waitFor { "No albums found" in texts() }
        assertEquals(dynamic, background(again))
    }

    @Test
    fun eachSortOptionReordersTheAlbumAndIsKept() {
        albumOf("Sorted", "b.png", "c.png", "a.png")
        fun shown() = texts().filter { it.endsWith(".png") }
        // Before any sort is chosen, the names appear in A to Z order.
        assertEquals(listOf("a.png", "b.png", "c.png"), shown())
        // Each order string lists the first letters of the expected files. b is the oldest, c a
        // minute newer and a the newest, so Oldest first gives bca and Newest first gives acb.
        for ((label, order) in listOf("Name, Z to A" to "cba", "Oldest first" to "bca", "Newest first" to "acb", "Name, A to Z" to "abc")) {
            Screen.click("Sort")
            Screen.click(label)
            val expected = order.map { "$it.png" }
            Screen.waitFor { shown() == expected }
        }
        Screen.click("Sort")
        Screen.click("Oldest first")
        // The choice is stored as well: polling sortSettings shows Oldest first saved as
        // DATE_ASCENDING.
        Screen.waitFor { runBlocking { app.sortSettings.option.first() } == SortOption.DATE_ASCENDING }
    }

    @Test
    fun privacyShowsItsSectionsAndItsWayOnLeadsToTheStart() {
        val activity = startApp().get()
        // The privacy heading only appears after Privacy is picked from the menu.
        assertFalse("Privacy" in texts())
        Screen.menu("Privacy")
        val sections = listOf("Privacy", "Data collection", "Information usage", "Data security")
        assertTrue(texts().containsAll(sections + "Wallpaper Albums collects no personal data."))
        Screen.click("Back")
        // Back from the privacy screen returns to the home screen.
        Screen.waitFor { "Create album" in texts() }
        // Picking an item closed the menu.
        assertFalse("Privacy" in texts())
        Screen.menu("Privacy")
        // Continue is the second way back to the home screen; unlike Back, it leaves nothing
        // behind it on the back stack.
        Screen.click("Continue")
        Screen.waitFor { "Create album" in texts() }
        // The start route replaced the back stack: back leaves the app.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
