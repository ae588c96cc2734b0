package com.jalletec.paperize

import android.app.WallpaperManager
import android.content.ComponentName
import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService
import gl.ShadowEGL14
import gl.ShadowGLES20
import unnamed.ContentUriBitmapLoader
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.TestListenableWorkerBuilder
import com.jalletec.paperize.service.worker.AlbumRefreshWorker
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.jalletec.paperize.service.wallpaper.WallpaperChangeService
import unnamed.ScreenType
import unnamed.WallpaperScheduler

/**
 * Starts the app the way Android does, with Robolectric as the device: the Application from the
 * manifest, then the launcher Activity. The folders and images named in -Dstart.args (paths on this
 * machine, served as the phone's storage) go into an album through the screens, the daily album
 * refresh runs, and on the settings screen the changer gets that album for home and lock and an
 * interval (or, with -Dstart.mode=live, live mode, the album and the live effects): the change
 * WorkManager runs, then one asked for at once. What the screens show, the albums, the settings, the
 * wallpapers set and the work scheduled are printed. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        println("Application: ${app.javaClass.name} created")
        Screen.watch()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Activity: ${activity.javaClass.name} ${ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)}")
        Screen.waitFor { "No albums found" in Screen.texts() }
        screen("Home")

        val paths = System.getProperty("start.args", "").split(" ").filter { it.isNotBlank() }.map { File(it).absoluteFile }
        if (paths.isNotEmpty()) {
            Storage.install()
            // As a user: create an album, open it, add the folders and images through the add
            // button (the system's picker returns them), select one with a long press and delete it.
            Screen.click("Create album")
            Screen.type("Album name", "Album")
            Screen.click("OK")
            Screen.waitFor { "Album" in Screen.texts() }
            screen("Home, album created")
            Screen.click("Album")
            Screen.waitFor { "This folder is empty" in Screen.texts() }
            screen("Album screen")
            for (path in paths.filter { it.isDirectory }) {
                Screen.pick(activity, "Add a folder", Intent().setData(Uri.parse(Storage.folderUri(path))))
                Screen.waitFor { path.name in Screen.texts() }
            }
            val images = paths.filter { it.isFile }.map { Uri.parse(Storage.fileUri(it)) }
            if (images.isNotEmpty()) {
                val clip = ClipData.newRawUri(null, images[0]).apply { images.drop(1).forEach { addItem(ClipData.Item(it)) } }
                Screen.pick(activity, "Add images", Intent().apply { clipData = clip })
                Screen.waitFor { paths.last { it.isFile }.name in Screen.texts() }
            }
            screen("Album screen, folders and images added")
            // Where two or more were added, the last one is selected and deleted.
            val last = if (paths.size > 1) (paths.lastOrNull { it.isFile } ?: paths.last()).name else null
            if (last != null) {
                Screen.longClick(last)
                screen("Album screen, $last selected")
                Screen.click("Delete")
                Screen.waitFor { last !in Screen.texts() }
                screen("Album screen, $last deleted")
            }
            // An image opened in the viewer (one of the album's, else one of its first folder's), then back.
            val single = paths.filter { it.isFile }.map { it.name }.firstOrNull { it != last }
            val folder = paths.firstOrNull { it.isDirectory }
            if (single == null && folder != null) Screen.click(folder.name)
            val image = single ?: folder?.list()?.sorted()?.firstOrNull { it in Screen.texts() }
            if (image != null) {
                Screen.click(image)
                Screen.waitFor { "Album" !in Screen.texts() && folder?.name !in Screen.texts() }
                screen("Viewer")
                Screen.click("Back")
            }
            if (single == null && folder != null) Screen.click("Back")
            // The sort sheet, and the album in another order.
            Screen.waitFor { "Sort" in Screen.texts() }
            Screen.click("Sort")
            screen("Sort")
            Screen.click("Name, Z to A")
            Screen.waitFor { "Name, Z to A" !in Screen.texts() }
            screen("Album screen, name Z to A")
            Screen.click("Back")
            Screen.waitFor { "Create album" in Screen.texts() }
            screen("Home")
            Screen.click("More options")
            screen("Home, More options")
            Screen.click("Appearance")
            screen("Appearance")
            Screen.click("Back")
            Screen.waitFor { "Create album" in Screen.texts() }
            Screen.menu("Privacy")
            screen("Privacy")
            Screen.click("Continue")
            Screen.waitFor { "Create album" in Screen.texts() }
            screen("Home, after the privacy notice's way on")
            val refresh = TestListenableWorkerBuilder.from(app, AlbumRefreshWorker::class.java).setWorkerFactory(app.workerFactory).build()
            println("Album refresh: ${refresh.doWork()}")
        }
        println("Albums:")
        val albums = app.albums.getAlbums().first()
        for (album in albums) {
            val group = app.albums.getFolders(album.id).first()!!
            println("  ${album.name} (cover ${album.coverUri})")
            group.folders.forEach { println("    folder ${it.name}: ${it.wallpapers.map { w -> w.fileName }}") }
            println("    wallpapers: ${group.wallpapers.map { it.fileName }}")
        }
        val album = albums.lastOrNull()
        if (paths.isNotEmpty() && album != null) {
            // The changer's settings, as a user: the album for the screens, the interval, the mode.
            Screen.menu("Settings")
            Screen.waitFor { "Change interval" in Screen.texts() }
            screen("Settings")
            if (System.getProperty("start.mode") == "live") liveSettings(app, activity, album.name) else staticSettings(app, album.name)
            val stored = app.wallpaperRepository.getSettings()
            fun name(id: String?) = albums.firstOrNull { it.id == id }?.name
            println("Settings as stored: ${app.wallpaperRepository.getScreenMode()} mode, changer on ${stored.enableChanger}, " +
                "home ${name(stored.homeAlbumId)} every ${stored.homeIntervalMinutes} min, lock ${name(stored.lockAlbumId)}, " +
                "live ${name(stored.liveAlbumId)} every ${stored.liveIntervalMinutes} min, live effects ${stored.liveEffects}")
        }
        if (paths.isNotEmpty() && album != null && System.getProperty("start.mode") == "live") {
            live(app)
        } else if (paths.isNotEmpty() && album != null) {
            printWallpapers(app, "after the scheduled change")
            // The change asked for at once (what the app's start of the changer sends).
            var request = shadowOf(app).nextStartedService
            while (shadowOf(app).peekNextStartedService() != null) request = shadowOf(app).nextStartedService
            Robolectric.buildService(WallpaperChangeService::class.java, request).create().startCommand(0, 1)
            app.jobHandle.job.join()
            printWallpapers(app, "after the change asked for at once")
        }
        println("Scheduled work:")
        for (name in ScreenType.entries.map { WallpaperScheduler.workNameFor(it) } + "album_refresh") {
            for (info in WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()) {
                println("  $name ${info.state} every ${info.periodicityInfo?.repeatIntervalMillis?.div(60_000)} min")
            }
        }
    }

    /**
     * Static mode (the default): the album for home and lock from the picker, whose change WorkManager
     * runs at once; then an interval of 1 day 2 hours 30 minutes.
     */
    private suspend fun staticSettings(app: App, albumName: String) {
        Screen.click("Home and lock screens")
        screen("Settings, album picker")
        Screen.click(albumName)
        waitFor {
            app.wallpaperRepository.lastApplied(ScreenType.BOTH) != null &&
                WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.RUNNING)).get().isEmpty()
        }
        screen("Settings, album picked")
        Screen.type("Days", "1")
        Screen.type("Hours", "2")
        Screen.type("Minutes", "30")
        waitFor { app.wallpaperRepository.getSettings().homeIntervalMinutes == 1590 }
        screen("Settings, interval typed")
    }

    /**
     * Live mode: chosen on the settings screen, then the live album from the picker (the app asks
     * Android for the live wallpaper chooser), then the live effects switched on, parallax at 60%.
     */
    private suspend fun liveSettings(app: App, activity: MainActivity, albumName: String) {
        Screen.click("Live wallpaper mode")
        Screen.waitFor { "Live wallpaper" in Screen.texts() }
        screen("Settings, live mode")
        Screen.click("Live wallpaper")
        Screen.click(albumName)
        Screen.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        println("Asked Android for: ${shadowOf(activity).nextStartedActivity.action}")
        for (effect in listOf("Double tap to change", "Change on screen off", "Parallax effect")) Screen.click(effect)
        Screen.slide(60f)
        waitFor { app.wallpaperRepository.getSettings().liveEffects.parallaxStrength == 60 }
        screen("Settings, live album and effects")
    }

    /**
     * Live mode with the album: the system picks the app as live wallpaper and starts its engine on
     * a 1080 x 1920 surface (OpenGL through the GL stand-in); the scheduled live change then fades
     * to the next image, and so do a double tap and the screen turning off; the home screen's first
     * page moves it by the parallax.
     */
    private suspend fun live(app: App) {
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, PaperizeLiveWallpaperService::class.java))
        println("Live wallpaper active: ${PaperizeLiveWallpaperService.isActive(app)}")
        val service = Robolectric.buildService(PaperizeLiveWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as PaperizeLiveWallpaperService.LiveEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 1080, 1920)
        val renderer = engine.renderer
        fun shown() = (renderer.currentImage?.source as ContentUriBitmapLoader?)?.uri?.toString()?.substringAfterLast("%2F")
        fun report(moment: String) = println("Live wallpaper $moment: ${shown()} at ${renderer.currentImage?.width?.toInt()}x" +
            "${renderer.currentImage?.height?.toInt()}, ${ShadowGLES20.calls.count { it.startsWith("glDrawArrays") }} quads drawn, " +
            "${ShadowEGL14.swaps} frames shown")
        waitFor { shown() != null && renderer.nextImage == null }
        report("first")
        // Each change fades in a new frame (of the same image where the album holds one).
        suspend fun change(moment: String, cause: suspend () -> Unit) {
            val before = renderer.currentImage
            cause()
            waitFor { renderer.currentImage !== before && renderer.nextImage == null }
            report(moment)
        }
        change("after the scheduled live change") { app.liveEvents.refresh.emit(Unit) }
        change("after a double tap") {
            longArrayOf(0, 50, 150, 200).forEachIndexed { i, t ->
                engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis() + t, if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 540f, 960f, 0))
            }
        }
        change("after the screen turned off") { app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)) }
        engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0)
        println("Parallax on the first home page: focus ${renderer.focusPosition}, strength ${renderer.effectSettings.parallaxStrength}%")
        engine.onDestroy()
    }

    private suspend fun printWallpapers(app: App, moment: String) {
        val manager = WallpaperManager.getInstance(app)
        val home = app.wallpaperRepository.lastApplied(ScreenType.HOME)?.substringAfterLast("%2F")
        val lock = app.wallpaperRepository.lastApplied(ScreenType.LOCK)?.substringAfterLast("%2F")
        println("Wallpaper $moment: home $home, lock $lock (WallpaperManager: home wallpaper id " +
            "${manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM)}, lock screen shows it too: " +
            "${shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) === shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)}, " +
            "size ${shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)?.let { "${it.width} x ${it.height}" }})")
    }

    /** Lets the app's background work run, the main looper included, until [done] or 20 s. */
    private suspend fun waitFor(done: suspend () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun screen(name: String) = println("Screen ($name): ${Screen.texts().joinToString(" | ")}")

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println("start failed: ${it.trace}") }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
