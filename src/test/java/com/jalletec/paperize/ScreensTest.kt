/*
 * Walks the album screens under Robolectric. The tests create an album, add a folder and images
 * through the system pickers, select and delete items, open a folder and check the empty states.
 * start calls Storage.install, has Screen watch for Compose views and then builds MainActivity, so
 * each test begins on the home screen. createAndOpen types a name into the create dialog and opens
 * the new album. pick hands a prepared result Intent back to the picker that the add button
 * launches, and returns the Intent that launched it.
 */
package com.jalletec.paperize

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.work.WorkManager
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        Storage.install()
        Screen.watch()
        // Every test gets a freshly built MainActivity, and pick needs it to reach the activity's
        // shadow.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun texts() = Screen.texts()

    private fun createAndOpen(name: String) {
        Screen.click("Create album")
        Screen.type("Album name", name)
        Screen.click("OK")
        Screen.waitFor { name in texts() }
        Screen.click(name)
        // The empty message shows that the new album has opened and holds nothing yet.
        Screen.waitFor { "This folder is empty" in texts() }
    }

    private fun pick(choice: String, result: Intent) = Screen.pick(activity, choice, result)

    @Test
    fun albumThroughTheScreens() {
        val dir = Files.createTempDirectory("Beach").toFile()
        // b.png is written before a.png, yet the folder later lists a.png first, ordered by name.
        Storage.image(dir, "b.png", 0x00ff00)
        Storage.image(dir, "a.png", 0xff0000)
        val singles = Files.createTempDirectory("singles").toFile()
        val one = Uri.parse(Storage.fileUri(Storage.image(singles, "one.png", 0xffffff)))
        val two = Uri.parse(Storage.fileUri(Storage.image(singles, "two.png", 0)))

        Screen.waitFor { "No albums found" in texts() }
        createAndOpen("Holidays")
        // The folder picker is launched with ACTION_OPEN_DOCUMENT_TREE and answers with the
        // folder's URI as data. The image picker is launched with ACTION_OPEN_DOCUMENT and answers
        // with clip data.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick("Add a folder", Intent().setData(Uri.parse(Storage.folderUri(dir)))).action)
        Screen.waitFor { dir.name in texts() }
        val images = Intent().apply { clipData = ClipData.newRawUri(null, one).apply { addItem(ClipData.Item(two)) } }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick("Add images", images).action)
        Screen.waitFor { "two.png" in texts() }
        val shown = texts().filter { it == dir.name || it.endsWith(".png") }
        // The added folder is listed ahead of the single images.
        assertEquals(listOf(dir.name, "one.png", "two.png"), shown)

        Screen.longClick("one.png")
        // A long press starts selection with the pressed image already counted.
        assertTrue("1 selected" in texts())
        Screen.click("Delete")
        Screen.waitFor { "one.png" !in texts() }
        assertEquals(listOf(dir.name, "two.png"), texts().filter { it == dir.name || it.endsWith(".png") })

        Screen.click(dir.name)
        Screen.waitFor { "a.png" in texts() }
        assertEquals(listOf("a.png", "b.png"), texts().filter { it.endsWith(".png") })
        Screen.click("Back")
        Screen.waitFor { "two.png" in texts() }
        Screen.click("Back")
        Screen.waitFor { "Create album" in texts() && "Holidays" in texts() }
        Screen.click("Refresh")
        // Refresh leads to unique work named album_refresh_now, and the test waits until one of
        // its runs has finished.
        Screen.waitFor { WorkManager.getInstance(activity).getWorkInfosForUniqueWork("album_refresh_now").get().any { it.state.isFinished } }
    }

    @Test
    fun selectionCountsAndToggles() {
        createAndOpen("Trip")
        val singles = Files.createTempDirectory("s").toFile()
        val uris = listOf("x.png", "y.png").map { Uri.parse(Storage.fileUri(Storage.image(singles, it, 0x123456))) }
        pick("Add images", Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) } })
        Screen.waitFor { "y.png" in texts() }
        Screen.longClick("x.png")
        // Once selection is on, plain clicks toggle items. Clicking y brings the count to 2, x
        // drops it to 1, and removing y ends selection, so the album title shows again.
        Screen.click("y.png")
        assertTrue("2 selected" in texts())
        Screen.click("x.png")
        assertTrue("1 selected" in texts())
        Screen.click("y.png")
        assertFalse(texts().any { it.endsWith("selected") })
        assertTrue("Trip" in texts())
    }

    @Test
    fun emptyStatesAndAddChoices() {
        Screen.waitFor { "No albums found" in texts() }
        assertTrue("Create your first album to get started" in texts())
        createAndOpen("Empty")
        assertTrue("Add folders or images to this album" in texts())
        // The add choices stay hidden until Add wallpapers expands them, and Collapse hides them
        // again.
        assertFalse("Add a folder" in texts())
        Screen.click("Add wallpapers")
        assertTrue(texts().containsAll(listOf("Add a folder", "Add images", "Collapse")))
        Screen.click("Collapse")
        assertFalse("Add images" in texts())
    }
}
