package com.jalletec.paperize

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.jalletec.paperize.service.worker.AlbumRefreshWorker
import unnamed.AppDatabase
import unnamed.EditorController
import unnamed.ItemSource
import unnamed.RecordStore
import unnamed.ResourceResolver
import unnamed.SqlDatabase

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
    val albumRemover by lazy { EditorController(albums, albums as unnamed.ItemRemover) }
    val folderRefresher by lazy { ResourceResolver(albums, itemSource) }

    val workerFactory = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
            when (workerClassName) {
                AlbumRefreshWorker::class.java.name -> AlbumRefreshWorker(appContext, workerParameters, albums, folderRefresher)
                else -> null
            }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
