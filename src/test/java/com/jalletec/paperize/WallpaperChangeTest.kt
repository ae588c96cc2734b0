/*
 * Robolectric tests of how the app schedules and applies wallpaper changes. Each test builds an
 * album from single-colour PNGs in a temp folder through Storage and starts changes through the
 * app's settings coordinator, scheduler or worker. It drives periodic work with WorkManager's test
 * driver and reads results back from the shadowed WallpaperManager and from the repository's
 * last-applied URI. setUp must set up the test WorkManager and the folder provider before any
 * album is made, and settle() must run after each start so that work posted to the main looper and
 * WorkManager's threads has finished before states are asserted.
 */
package com.jalletec.paperize

import android.app.WallpaperManager
import android.os.Looper
import android.content.Intent
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.jalletec.paperize.service.wallpaper.WallpaperChangeService
import com.jalletec.paperize.service.worker.WallpaperChangeWorker
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScheduleSettings
import unnamed.ScreenMode
import unnamed.ScreenType
import unnamed.StateStore

@RunWith(RobolectricTestRunner::class)
class WallpaperChangeTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var dir: File

    @Before
    fun setUp() {
        // Set up before anything asks WorkManager for its instance, so the synchronous executor
        // and the app's worker factory are the ones in use.
        Storage.testWorkManager(app)
        // Registers the provider under its authority so the folder and file URIs that Storage
        // builds resolve to files on disk.
        Storage.install()
        // The settings store lives as long as the process, as on a phone: each test starts from the defaults.
        runBlocking { app.wallpaperRepository.resetWallpaper() }
        // A new folder for each test keeps earlier tests' images out of this album.
        dir = Files.createTempDirectory("folder").toFile()
    }

    /**
     * Files are named by their index ("0.png", "1.png", ...) so applied() can read the index back
     * from the URI; the call returns the album's id.
     */
    private fun album(vararg colours: Int) = runBlocking {
        colours.forEachIndexed { i, rgb -> Storage.image(dir, "$i.png", rgb) }
        val album = app.albums.addAlbum("Album")
        Storage.addFolder(app, album.id, dir)
        album.id
    }

    /**
     * Blocks on the future. It holds one entry per work item enqueued under the unique name,
     * cancelled ones included.
     */
    private fun infos(name: String) = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()

    /**
     * An empty list means nothing was ever enqueued under that name.
     */
    private fun work(name: String) = infos(name).map { it.state }

    /** Runs the scheduled work [name] as WorkManager does once its period is over. */
    private fun due(name: String) = WorkManagerTestInitHelper.getTestDriver(app)!!.setPeriodDelayMet(infos(name).single().id)

    /**
     * Runs the worker directly rather than through WorkManager so the run attempt count can be
     * chosen; the screen travels as the enum's name under "screen_type".
     */
    private fun runDue(screen: ScreenType, attempt: Int = 0) = runBlocking {
        TestListenableWorkerBuilder.from(app, WallpaperChangeWorker::class.java).setWorkerFactory(app.workerFactory)
            .setInputData(Data.Builder().putString("screen_type", screen.name).build()).setRunAttemptCount(attempt)
            .build().doWork()
    }

    private val manager get() = WallpaperManager.getInstance(app)

    /** The image last set (by its index), once WallpaperManager holds a new home wallpaper set on both screens. */
    private fun applied(before: Int): Int {
        // A larger id than the one read before the change shows a new set happened; a before of 0
        // accepts the first set.
        assertTrue(manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before)
        // The same bitmap object on both flags, as when one set covers both screens.
        assertSame(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM), shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK))
        val uri = runBlocking { app.wallpaperRepository.lastApplied(ScreenType.BOTH) }!!
        // The document id is the file path with '/' encoded as "%2F", so ".../folder%2F2.png"
        // gives index 2.
        return uri.substringAfterLast("%2F").substringBefore(".png").toInt()
    }

    private fun homeId() = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)

    /** Lets started work finish: WorkManager hands work on through the main looper and its own threads. */
    private fun settle() {
        // Counts polls in a row with no RUNNING work and an idle main looper; five in a row end
        // the wait, and any busy poll resets the count to 0.
        var quiet = 0
        while (quiet < 5) {
            shadowOf(Looper.getMainLooper()).idle()
            val running = WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get()
            quiet = if (running.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle) quiet + 1 else 0
            // The pause lets WorkManager's own threads move between polls.
            Thread.sleep(20)
        }
    }

    @Test
    fun scheduledAndRequestedChangesSetTheAlbumInOrder() = runBlocking {
        // Three colours, so the index wraps: after 2 comes 0.
        val colours = listOf(0xff0000, 0x00ff00, 0x0000ff)
        val albumId = album(*colours.toIntArray())
        app.settingsCoordinator.startWallpaperChange(ScreenType.HOME, albumId)
        settle()
        // The lock screen gets the same album as home: the asserts below expect the home work
        // cancelled and one "both" work in its place.
        app.settingsCoordinator.startWallpaperChange(ScreenType.LOCK, albumId)
        settle()
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("wallpaper_change_home"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("wallpaper_change_both"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("album_refresh"))

        // Each run sets the album's next image on both screens.
        var index = applied(0)
        // Each due run should step one image on, for example 1, 2, then 0; the home id is read
        // first so applied() can see a new set.
        repeat(2) {
            val home = homeId()
            due("wallpaper_change_both")
            settle()
            index = (index + 1) % colours.size
            assertEquals(index, applied(home))
        }

        // nextStartedService removes each request it returns, so this loop drains the queue and
        // keeps the last one.
        var request = shadowOf(app).nextStartedService
        while (shadowOf(app).peekNextStartedService() != null) request = shadowOf(app).nextStartedService
        assertEquals(WallpaperChangeService.ACTION_CHANGE, request.action)
        val home = homeId()
        // The started service is not run automatically here, so it is built and started by hand.
        Robolectric.buildService(WallpaperChangeService::class.java, request).create().startCommand(0, 1)
        // Waits for the change the service started before reading the wallpaper.
        app.jobHandle.job.join()
        assertEquals((index + 1) % colours.size, applied(home))

        // Cancelled work stays listed, so the asserts below see CANCELLED rather than an empty
        // list.
        app.settingsCoordinator.setChangerEnabled(false)
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("wallpaper_change_both"))
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("album_refresh"))
    }

    @Test
    fun eachScreenGetsItsOwnWorkWithAFifteenMinuteFloor() = runBlocking {
        val home = album(0xff0000)
        // An album with no folder, different from home's, so each screen keeps its own work.
        val lock = runBlocking { app.albums.addAlbum("Lock").id }
        app.settingsCoordinator.startWallpaperChange(ScreenType.HOME, home)
        app.settingsCoordinator.startWallpaperChange(ScreenType.LOCK, lock)
        settle()
        assertEquals(emptyList<WorkInfo.State>(), work("wallpaper_change_both"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("wallpaper_change_home"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("wallpaper_change_lock"))

        // A settings change reschedules: 5 minutes is raised to WorkManager's 15.
        val settings = app.wallpaperRepository.getSettings()
        app.settingsCoordinator.reapplyEffects(
            ScheduleSettings.copy(settings, false, false, false, false, false, null, null, 5, 0, 0, null, null, false, null, null, null, null, null, false, 0x7ff7f)
        )
        // 15 minutes is 900,000 ms.
        assertEquals(15 * 60_000L, infos("wallpaper_change_home").single().periodicityInfo!!.repeatIntervalMillis)

        // In live mode an interval under 15 minutes gets no work at all.
        fun live(minutes: Int) = ScheduleSettings.copy(
            settings, true, false, false, false, false, null, null, 0, 0, minutes, null, null, false, null, null, home, null, null, false, 0x77dfe
        )
        // Checked without settle(): the 10-minute live interval enqueues nothing.
        app.scheduler.updateWallpapers(live(10), ScreenMode.LIVE, false)
        assertEquals(emptyList<WorkInfo.State>(), work("wallpaper_change_live"))
        app.scheduler.updateWallpapers(live(20), ScreenMode.LIVE, false)
        settle()
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("wallpaper_change_live"))
    }

    @Test
    fun queueGivesTheAlbumOrderAndTakesOneBack() = runBlocking {
        // Entries are keyed by album id and screen.
        val queue = StateStore(app.database)
        queue.replaceEntries("album", ScreenType.HOME, listOf("a", "b", "c"))
        // takeFirstEntry removes the head, leaving "b" and "c".
        assertEquals("a", StateStore.takeFirstEntry(queue, "album", ScreenType.HOME)!!.entry)
        // Puts "a" back ahead of "b", so the three takes below give a, b, c, and a fourth finds
        // the queue empty and gives null.
        StateStore.moveEntryToFront(queue, "album", ScreenType.HOME, "a")
        assertEquals(listOf("a", "b", "c"), List(3) { StateStore.takeFirstEntry(queue, "album", ScreenType.HOME)!!.entry })
        assertNull(StateStore.takeFirstEntry(queue, "album", ScreenType.HOME))
    }

    @Test
    fun unreadableAlbumIsRecordedAndRetriedUntilTheThirdAttempt() = runBlocking {
        val albumId = album(0xff0000, 0x00ff00)
        // The files and their URIs stay, but none of them decodes as an image.
        dir.listFiles()!!.forEach { it.writeText("not a picture") }
        app.wallpaperRepository.changeScreen(ScreenType.HOME, albumId)
        // Attempts 0 and 1 ask for a retry and attempt 2 fails; all three are recorded as
        // failures.
        assertEquals(ListenableWorker.Result.retry(), runDue(ScreenType.HOME, 0))
        assertEquals(ListenableWorker.Result.retry(), runDue(ScreenType.HOME, 1))
        assertEquals(ListenableWorker.Result.failure(), runDue(ScreenType.HOME, 2))
        assertEquals(3, app.wallpaperRepository.failures(ScreenType.HOME))
    }
}
