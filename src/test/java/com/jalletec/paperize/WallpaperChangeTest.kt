package com.jalletec.paperize

import android.app.WallpaperManager
import android.os.Looper
import android.content.Intent
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.jalletec.paperize.service.wallpaper.WallpaperChangeService
import com.jalletec.paperize.service.worker.WallpaperChangeWorker
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FetchCallback
import unnamed.SaveCallback
import unnamed.ScreenType

@RunWith(RobolectricTestRunner::class)
class WallpaperChangeTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var dir: File

    @Before
    fun setUp() {
        val config = Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, config)
        Storage.install()
        dir = Files.createTempDirectory("folder").toFile()
    }

    private fun album(vararg colours: Int) = runBlocking {
        colours.forEachIndexed { i, rgb -> Storage.image(dir, "$i.png", rgb) }
        val album = app.albums.addAlbum("Album")
        app.albumEditor.createIfAbsent(album.id, Storage.folderUri(dir), FetchCallback(17), SaveCallback(0))
        album.id
    }

    private fun infos(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    private fun work(name: String) = infos(name).map { it.state }

    /** Runs the scheduled work [name] as WorkManager does once its period is over. */
    private fun due(name: String) = WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(infos(name).single().id)

    private fun runDue(screen: ScreenType, attempt: Int = 0) = runBlocking {
        TestListenableWorkerBuilder.from(app, WallpaperChangeWorker::class.java).setWorkerFactory(app.workerFactory)
            .setInputData(Data.Builder().putString("screen_type", screen.name).build()).setRunAttemptCount(attempt)
            .build().doWork()
    }

    private val manager get() = WallpaperManager.getInstance(app)

    /** The image last set (by its index), once WallpaperManager holds a new home wallpaper set on both screens. */
    private fun applied(before: Int): Int {
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before)
        assertSame(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM), shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        val uri = runBlocking { app.wallpaperRepository.lastApplied(ScreenType.BOTH) }!!
        return uri.substringAfterLast("%2F").substringBefore(".png").toInt()
    }

    private fun homeId() = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)

    /** Lets started work finish: WorkManager hands its results on through the main looper. */
    private fun settle() {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val running = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get()
            if (running.isEmpty()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun scheduledAndRequestedChangesSetTheAlbumInOrder() = runBlocking {
        val colours = listOf(0xff0000, 0x00ff00, 0x0000ff)
        val albumId = album(*colours.toIntArray())
        app.settingsCoordinator.startWallpaperChange(ScreenType.HOME, albumId)
        settle()
        app.settingsCoordinator.startWallpaperChange(ScreenType.LOCK, albumId)
        settle()
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("wallpaper_change_home"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("wallpaper_change_both"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("album_refresh"))

        // Each run sets the album's next image on both screens.
        var index = applied(0)
        repeat(2) {
            val home = homeId()
            due("wallpaper_change_both")
            settle()
            index = (index + 1) % colours.size
            assertEquals(index, applied(home))
        }

        var request = shadowOf(app).nextStartedService
        while (shadowOf(app).peekNextStartedService() != null) request = shadowOf(app).nextStartedService
        assertEquals(WallpaperChangeService.ACTION_CHANGE, request.action)
        val home = homeId()
        Robolectric.buildService(WallpaperChangeService::class.java, request).create().startCommand(0, 1)
        app.jobHandle.job.join()
        assertEquals((index + 1) % colours.size, applied(home))

        app.settingsCoordinator.shouldUseLive(false)
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("wallpaper_change_both"))
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("album_refresh"))
    }
}
