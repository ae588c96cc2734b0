package com.jalletec.paperize

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.jalletec.paperize.service.worker.AlbumRefreshWorker
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SaveCallback

@RunWith(RobolectricTestRunner::class)
class AlbumsTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var dir: File

    @Before
    fun setUp() {
        Storage.install()
        dir = Files.createTempDirectory("folder").toFile()
    }

    private fun stored(albumId: String) = runBlocking { app.albums.getFolders(albumId).first() }

    private fun refresh() = runBlocking {
        // The worker is built with the app's factory so it gets the app's own dependencies.
        TestListenableWorkerBuilder.from(app, AlbumRefreshWorker::class.java)
            .setWorkerFactory(app.workerFactory).build().doWork()
    }

    @Test
    fun addFolderAndImagesRefreshAndRemove() = runBlocking {
        Storage.image(dir, "b.png", 0x00ff00)
        Storage.image(dir, "a.png", 0xff0000)
        Storage.image(dir, "c.png", 0x0000ff)
        File(dir, "notes.txt").writeText("not an image")
        val singles = Files.createTempDirectory("singles").toFile()
        val one = Storage.fileUri(Storage.image(singles, "one.png", 0xffffff))
        val two = Storage.fileUri(Storage.image(singles, "two.png", 0x000000))
        val album = app.albums.addAlbum("Holidays")

        assertEquals(true, Storage.addFolder(app, album.id, dir))
        // Adding the same folder again is refused.
        assertEquals(false, Storage.addFolder(app, album.id, dir))
        // one is listed twice but stored once, as the next checks show.
        assertEquals(true, app.albumEditor.importItems(album.id, arrayListOf(one, two, one), SaveCallback(0)))

        var group = stored(album.id)!!
        assertEquals(listOf(dir.name), group.folders.map { it.name })
        // Folder images come sorted by name although made b, a, c. The text file is skipped, and
        // singles follow the folder's images.
        assertEquals(listOf("a.png", "b.png", "c.png", "one.png", "two.png"), group.wallpapers.map { it.fileName })
        assertEquals(one, group.album.coverUri)

        File(dir, "a.png").delete()
        Storage.image(dir, "d.png", 0xffff00)
        assertEquals(ListenableWorker.Result.success(), refresh())
        group = stored(album.id)!!
        // Refresh drops the deleted a.png and appends the new d.png after the singles.
        assertEquals(listOf("b.png", "c.png", "one.png", "two.png", "d.png"), group.wallpapers.map { it.fileName })
        // The folder lists only its own images, not the singles.
        assertEquals(listOf("b.png", "c.png", "d.png"), group.folders.single().wallpapers.map { it.fileName })

        app.albumRemover.removeItem(album.id)
        assertNull(stored(album.id))
    }

    @Test
    fun refreshGoesOnPastAFailingFolder() = runBlocking {
        val gone = Files.createTempDirectory("gone").toFile()
        Storage.image(gone, "x.png", 0x808080)
        Storage.image(dir, "a.png", 0xff0000)
        val album = app.albums.addAlbum("Two folders")
        Storage.addFolder(app, album.id, gone)
        Storage.addFolder(app, album.id, dir)
        // The folder is deleted after being added, so the refresh cannot read it.
        gone.deleteRecursively()
        Storage.image(dir, "b.png", 0x00ff00)

        assertEquals(ListenableWorker.Result.success(), refresh())
        // The unreadable folder keeps its stored x.png, and the refresh still succeeds and picks
        // up b.png.
        assertEquals(listOf("x.png", "a.png", "b.png"), stored(album.id)!!.wallpapers.map { it.fileName })
    }

    @Test
    fun importingNothingNewStoresNothing() = runBlocking {
        val album = app.albums.addAlbum("Empty")
        // An empty import reports false and leaves the album without wallpapers.
        assertEquals(false, app.albumEditor.importItems(album.id, arrayListOf<String>(), SaveCallback(0)))
        assertEquals(emptyList<Any>(), stored(album.id)!!.wallpapers)
    }
}
