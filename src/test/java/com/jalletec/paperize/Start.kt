package com.jalletec.paperize

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import unnamed.FetchCallback
import unnamed.SaveCallback

/**
 * Starts the app the way Android does, with Robolectric as the device: the Application from the
 * manifest, then the launcher Activity. The folders and images named in -Dstart.args (paths on this
 * machine, served as the phone's storage) go into an album, the daily album refresh runs, and what
 * the screen shows, the albums and the work scheduled are printed. Not a test: the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as App
        println("Application: ${app.javaClass.name} created")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        println("Activity: ${activity.javaClass.name} ${ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity)}")
        println("Screen:")
        print(activity.window.decorView)

        val paths = System.getProperty("start.args", "").split(" ").filter { it.isNotBlank() }.map { File(it).absoluteFile }
        if (paths.isNotEmpty()) {
            Storage.install()
            val album = app.albums.addAlbum("Album")
            for (path in paths.filter { it.isDirectory }) {
                val added = app.albumEditor.createIfAbsent(album.id, Storage.folderUri(path), FetchCallback(17), SaveCallback(0))
                println("Add folder $path: $added")
            }
            val images = ArrayList(paths.filter { it.isFile }.map { Storage.fileUri(it) })
            if (images.isNotEmpty()) println("Add ${images.size} images: ${app.albumEditor.importItems(album.id, images, SaveCallback(0))}")
            val refresh = TestListenableWorkerBuilder.from(app, AlbumRefreshWorker::class.java).setWorkerFactory(app.workerFactory).build()
            println("Album refresh: ${refresh.doWork()}")
        }
        println("Albums:")
        for (album in app.albums.getAlbums().first()) {
            val group = app.albums.getFolders(album.id).first()!!
            println("  ${album.name} (cover ${album.coverUri})")
            group.folders.forEach { println("    folder ${it.name}: ${it.wallpapers.map { w -> w.fileName }}") }
            println("    wallpapers: ${group.wallpapers.map { it.fileName }}")
        }
        println("Scheduled work:")
        val states = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
        for (info in WorkManager.getInstance(app).getWorkInfos(states).get()) println("  ${info.tags} ${info.state}")
    }

    private fun print(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore().run(Start::class.java)
            result.failures.forEach { println("start failed: ${it.trace}") }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
