package com.jalletec.paperize.service.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import unnamed.FolderRefresher
import unnamed.RecordStore
import java.util.concurrent.CancellationException

/**
 * WorkManager task that validates every album and refreshes its folders,
 * delegating to the injected [RecordStore] and [FolderRefresher].
 */
@HiltWorker
class AlbumRefreshWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val albumRepository: RecordStore,
    private val folderRefresher: FolderRefresher,
) : CoroutineWorker(context, parameters) {
    /**
     * Always reports success, even when validating albums or refreshing folders failed, so
     * WorkManager never retries this work.
     */
    override suspend fun doWork(): Result {
        // Get all albums
        val albums = albumRepository.getAlbums().first()
        // Each album is handled on its own, so one album's failure does not stop the rest.
        albums.forEach { album ->
            try {
                albumRepository.validateAlbum(album.id)
            } catch (e: CancellationException) {
                // Cancellation is control flow — rethrow so the worker is cancelled
                // instead of being swallowed. Each callsite mirrors this.
                throw e
            } catch (e: Exception) {
                // A failed validation is only logged, and that album's folders are still refreshed
                // afterwards.
                Log.e("AlbumRefreshWorker", "Error validating album '${album.id}'", e)
            }

            // Get all folders in album
            val folders = albumRepository.getFolders(album.id).first()?.folders ?: listOf()
            // An album with no folder entry yields an empty list, so nothing is refreshed for it.
            folders.forEach { subfolder ->
                // Refresh folder
                try {
                    folderRefresher.refresh(subfolder.id)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A failing folder is logged and skipped, so its sibling folders and later
                    // albums are still processed.
                    Log.e("AlbumRefreshWorker", "Error refreshing folder '${subfolder.name}'", e)
                }
            }
        }
        return Result.success()
    }
}
