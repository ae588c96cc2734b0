package com.jalletec.paperize.service.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import unnamed.JobHandle
import unnamed.ScreenConfigLoader
import unnamed.ScreenType
import unnamed.WallpaperApplier

/**
 * Task that changes the wallpaper for the screen type given in its input data
 * through the shared [WallpaperApplier], after waiting on the automatic job.
 * A failed attempt is retried until three attempts have been made.
 */
@HiltWorker
class WallpaperChangeWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val wallpaperSetter: WallpaperApplier,
    private val screenConfigLoader: ScreenConfigLoader,
    private val jobHandle: JobHandle
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val screenTypeString = inputData.getString("screen_type")
        val screenType = ScreenType.parse(screenTypeString)

        // Ensure any in-progress automatic job completes before starting a new one
        val autoJob = jobHandle.job
        try {
            // Suspends until the automatic job finishes, so the two never apply a wallpaper at the
            // same time.
            autoJob.join()

            try {
                val screenConfig = screenConfigLoader.load()
                wallpaperSetter.applyPending(screenType, screenConfig)
            } finally {
                // Runs whether applying succeeded or threw, so the job is cancelled on both paths.
                autoJob.cancel()
            }
            return Result.success()
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the worker is not turned into a retry.
            throw e
        } catch (e: Exception) {
            Log.e("WallpaperChangeWorker", "Error changing $screenType wallpaper", e)
            // runAttemptCount starts at 0, so attempts 0 and 1 retry and the third failure gives
            // up.
            return if (runAttemptCount < 2) Result.retry() else Result.failure()
        }
    }
}
