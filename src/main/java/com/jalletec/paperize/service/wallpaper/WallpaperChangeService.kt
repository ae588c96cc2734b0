/*
 * Runs each start as a foreground service. It posts a low-importance notification, then launches
 * one coroutine that loads the wallpaper settings, reads the optional screen extra and hands the
 * intent's action to the app's wallpaper applier. The coroutine stops the service by its own start
 * id when it ends, whether it succeeded or failed. onDestroy cancels the scope, and with it any
 * job still running. The companion's starters build the intents this service reads.
 */
package com.jalletec.paperize.service.wallpaper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.util.Log
import com.jalletec.paperize.App
import com.jalletec.paperize.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AlbumDaoQuery
import unnamed.ScreenType
import unnamed.QueryOps
import unnamed.Wallpaper
import unnamed.iterateTargets

/**
 * Changes the wallpaper at once, with the applier the scheduled work uses: the next image of a
 * screen's album, the current images again (after a settings change), or a chosen image.
 */
class WallpaperChangeService : Service() {
    /**
     * SupervisorJob keeps one start's failed job from cancelling the jobs of other starts.
     * Dispatchers.Default keeps the loading and applying off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists with the same values does nothing, so repeating
        // this on every start is harmless.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL).setContentTitle(getString(R.string.app_name))
            .setSmallIcon(android.R.drawable.stat_notify_sync).build()
        // This must come soon after startForegroundService in the companion's starters, or the
        // system ends the app. Reusing id 1 replaces the same notification on repeat starts.
        startForeground(1, notification)
        val app = application as App
        val job = scope.launch {
            try {
                val settings = app.wallpaperRepository.load()
                // The screen stays null when the extra is absent, as it is for startForReapply.
                val screen = ScreenType.parse(intent?.getStringExtra("screen_type"))
                when (intent?.action) {
                    ACTION_CHANGE -> app.wallpaperApplier.applyPending(screen, settings)
                    ACTION_REAPPLY -> settings.getTargets(app.wallpaperRepository.getScreenMode())
                        .forEach { app.wallpaperApplier.retryApply(it, settings) }
                    ACTION_APPLY_SPECIFIC -> {
                        val query = AlbumDaoQuery(intent.getStringExtra("wallpaper_id"), 20)
                        // Here intent is non-null, since its action matched. A result that isn't a
                        // Wallpaper throws a ClassCastException, which is caught below and logged.
                        val wallpaper = QueryOps.execute(app.database, true, false, query) as Wallpaper
                        app.wallpaperApplier.applyToTargets(wallpaper.uri, wallpaper.albumId, screen, settings, true)
                        if (intent.getBooleanExtra("start_sequence_here", false)) {
                            app.wallpaperApplier.iterateTargets(screen, wallpaper.uri, wallpaper.albumId, settings, false)
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that scope.cancel in onDestroy really ends the job
                // instead of being logged as an error.
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.e("WallpaperChangeService", "Error changing wallpaper", e)
            } finally {
                // stopSelf(startId) stops the service only if this was the latest start, so an
                // earlier job that finishes can't end a newer one still running.
                stopSelf(startId)
            }
        }
        app.jobHandle.job = job
        return serviceFlag
    }

    override fun onDestroy() {
        scope.cancel()
    }

    companion object {
        /**
         * The system doesn't recreate the service after killing its process; a lost change waits
         * for the next start.
         */
        const val serviceFlag = START_NOT_STICKY
        const val ACTION_CHANGE = "com.example.paperize.ACTION_CHANGE_WALLPAPER"
        const val ACTION_REAPPLY = "com.example.paperize.ACTION_REAPPLY_WALLPAPER"
        const val ACTION_APPLY_SPECIFIC = "com.example.paperize.ACTION_APPLY_SPECIFIC_WALLPAPER"
        private const val CHANNEL = "wallpaper_change"

        /** Sets the next wallpaper of [screen]'s album now. */
        @JvmStatic
        fun startForChange(context: Context, screen: ScreenType?) {
            context.startForegroundService(Intent(context, WallpaperChangeService::class.java).setAction(ACTION_CHANGE).putExtra("screen_type", screen?.name))
        }

        /** Sets the current wallpapers again, as the settings now render them. */
        @JvmStatic
        fun startForReapply(context: Context) {
            context.startForegroundService(Intent(context, WallpaperChangeService::class.java).setAction(ACTION_REAPPLY))
        }
    }
}
