package com.jalletec.paperize

import org.robolectric.RuntimeEnvironment
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SaveCallback

@RunWith(RobolectricTestRunner::class)
class MoreScreensTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun start() {
        Storage.install()
        Screen.watch()
    }

    private fun texts() = Screen.texts()

    /** An album named [name] holding images of [names], then the app started on it. */
    private fun albumOf(name: String, vararg names: String) {
        val dir = Files.createTempDirectory("img").toFile()
        runBlocking {
            val album = app.albums.addAlbum(name)
            val uris = names.mapIndexed { i, n -> Storage.fileUri(Storage.image(dir, n, 0x102030 * (i + 1))) }
            app.albumEditor.importItems(album.id, ArrayList(uris), SaveCallback(0))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.waitFor { name in texts() }
        Screen.click(name)
        Screen.waitFor { names.last() in texts() }
    }

    @Test
    fun viewerShowsTheImageAndBackReturns() {
        albumOf("Views", "one.png", "two.png")
        Screen.click("two.png")
        Screen.waitFor { "Views" !in texts() }
        assertEquals(listOf("two.png", "Back", "two.png"), texts())
        Screen.click("Back")
        Screen.waitFor { "Views" in texts() }
        assertTrue(texts().containsAll(listOf("one.png", "two.png")))
    }
}
