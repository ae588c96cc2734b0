package com.jalletec.paperize

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import android.app.WallpaperManager
import com.jalletec.paperize.service.worker.AlbumRefreshWorker
import com.jalletec.paperize.service.worker.WallpaperChangeWorker
import unnamed.AppearanceSettings
import unnamed.SortSettings
import unnamed.AppDatabase
import unnamed.EditorController
import unnamed.EmojiInitializer
import unnamed.ItemSource
import unnamed.JobHandle
import unnamed.LiveWallpaperEvents
import unnamed.RecordStore
import unnamed.ResourceResolver
import unnamed.SettingsCoordinator
import unnamed.SettingsRepository
import unnamed.SqlDatabase
import unnamed.StateStore
import unnamed.WallpaperApplier
import unnamed.WallpaperRepository
import unnamed.WallpaperScheduler
import unnamed.WallpaperSource

/**
 * The app's Application: creates the classes the app's jobs share, once, and gives WorkManager
 * its configuration, whose factory builds the workers with them.
 */
class App : Application(), Configuration.Provider {
    val database by lazy { SqlDatabase(AppDatabase(this).writableDatabase) }
    val itemSource by lazy { ItemSource(this) }
    val albums by lazy { RecordStore(database, itemSource) }

    /** Adds folders and images to albums. */
    val albumEditor by lazy { EditorController(albums, itemSource) }

    /** Removes albums. */
    val albumRemover by lazy { EditorController(albums, albums) }
    val folderRefresher by lazy { ResourceResolver(albums, itemSource) }

    /** The appearance choices the theme follows. */
    val appearance by lazy { AppearanceSettings(this) }

    /** The order the album screen shows its items in. */
    val sortSettings by lazy { SortSettings(this) }

    val wallpaperRepository by lazy { WallpaperRepository(this) }
    val liveEvents by lazy { LiveWallpaperEvents() }
    val jobHandle by lazy { JobHandle() }
    val wallpaperSource by lazy { WallpaperSource(this, albums, StateStore(database), wallpaperRepository, EmojiInitializer(this)) }
    val wallpaperApplier by lazy {
        WallpaperApplier(WallpaperManager.getInstance(this), wallpaperSource, wallpaperSource, wallpaperRepository, liveEvents)
    }
    val scheduler by lazy { WallpaperScheduler(this) }
    val settingsCoordinator by lazy {
        SettingsCoordinator(this, wallpaperRepository, SettingsRepository(this, albums), albums, scheduler)
    }

    val workerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                AlbumRefreshWorker::class.java.name -> AlbumRefreshWorker(appContext, workerParameters, albums, folderRefresher)
                WallpaperChangeWorker::class.java.name ->
                    WallpaperChangeWorker(appContext, workerParameters, wallpaperApplier, wallpaperRepository, jobHandle)
                else -> null
            }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
