/*
 * Keeps WorkManager's unique periodic jobs in step with schedule settings: one wallpaper-change
 * job per screen type, named by workNameFor, plus a daily album refresh. Under the mutex,
 * updateWallpapers enqueues work for each targeted screen with a usable interval and cancels the
 * rest. rescheduleScreens re-enqueues only the targets matching one screen type and cancels
 * nothing. cancelAllWork removes every job.
 */
package unnamed

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.jalletec.paperize.service.worker.AlbumRefreshWorker
import com.jalletec.paperize.service.worker.WallpaperChangeWorker
import java.time.Duration
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.sync.Mutex

/**
 * Manages WorkManager scheduling for wallpaper changes and album refresh.
 */
class WallpaperScheduler(
    val context: Context
) {
    /**
     * Lazy, so the WorkManager instance is fetched only on first use.
     */
    private val workManager: Lazy<WorkManager> = lazy { WorkManager.getInstance(context) }
    /**
     * Serializes updateWallpapers so concurrent calls cannot interleave their enqueue and cancel
     * steps.
     */
    val mutex = Mutex()

    companion object {
        fun workNameFor(screenType: ScreenType): String {
            return when (screenType) {
                ScreenType.HOME -> "wallpaper_change_home"
                ScreenType.LOCK -> "wallpaper_change_lock"
                ScreenType.BOTH -> "wallpaper_change_both"
                ScreenType.LIVE -> "wallpaper_change_live"
            }
        }

        fun enqueueScreenWork(
            scheduler: WallpaperScheduler,
            screenType: ScreenType,
            intervalMinutes: Int,
            keep: Boolean,
            mask: Int
        ) {
            // Mask bit 4 skips the next-run override; bit 8 forces the UPDATE policy. E.g.
            // rescheduleScreens passes 8, giving a deferred first run and replacing existing work.
            val delayMinutes = if ((mask and 4) != 0) 0 else 1
            val keepExisting = if ((mask and 8) != 0) false else keep
            // Intervals below 15 minutes are raised to 15, so an interval of 5 runs every 15
            // minutes.
            val clamped = if (intervalMinutes.toLong() < 15L) 15L else intervalMinutes.toLong()

            val request = PeriodicWorkRequest.Builder(
                WallpaperChangeWorker::class.java,
                clamped,
                TimeUnit.MINUTES
            )

            val dataPair = "screen_type" to screenType.name
            val dataMap = Data.Builder().put(dataPair.first, dataPair.second).build()
            request.setInputData(dataMap)

            // Without bit 4 the next run is set one full interval after now; e.g. a 30-minute
            // interval first fires about 30 minutes later.
            if (delayMinutes != 0) {
                val now = System.currentTimeMillis()
                val target = TimeUnit.MINUTES.toMillis(clamped) + now
                request.setNextScheduleTimeOverride(target)
            }

            val work = request.build()
            // KEEP leaves an already enqueued job of this name as it is; UPDATE replaces its
            // request.
            scheduler.getWorkManager().enqueueUniquePeriodicWork(
                workNameFor(screenType),
                if (keepExisting) ExistingPeriodicWorkPolicy.KEEP else ExistingPeriodicWorkPolicy.UPDATE,
                work
            )
        }
    }

    fun getWorkManager(): WorkManager = workManager.value

    fun cancelAllWork() {
        for (screenType in ScreenType.entries) {
            getWorkManager().cancelUniqueWork(workNameFor(screenType))
        }
        getWorkManager().cancelUniqueWork("album_refresh")
    }

    fun rescheduleScreens(screenType: ScreenType, settings: ScheduleSettings, mode: ScreenMode) {
        // LIVE is kept only when the requested type is LIVE and its interval is at least 15. BOTH
        // is kept whenever the requested type is not LIVE. Other targets are kept when requested
        // directly or through BOTH.
        val targets = if (!settings.isEnabledFor(mode)) {
            emptySet<ScreenType>()
        } else {
            settings.getTargets(mode).filterTo(LinkedHashSet()) { target ->
                when (target) {
                    ScreenType.LIVE -> screenType == ScreenType.LIVE && settings.getIntervalMinutes(ScreenType.LIVE) >= 15
                    ScreenType.BOTH -> screenType != ScreenType.LIVE
                    else -> screenType == target || screenType == ScreenType.BOTH
                }
            }
        }

        for (target in targets) {
            enqueueScreenWork(this, target, settings.getIntervalMinutes(target), false, 8)
        }
    }

    fun enqueueAlbumRefresh(keep: Boolean) {
        val now = ZonedDateTime.now()
        // Next 3:00 in the current zone: at 10:00 this is tomorrow's 3:00, at 2:00 today's, and
        // exactly at 3:00 tomorrow's.
        val scheduled = now.toLocalDate()
            .atTime(3, 0)
            .atZone(now.zone)
            .let { if (it.isAfter(now)) it else it.plusDays(1) }

        val request = PeriodicWorkRequest.Builder(AlbumRefreshWorker::class.java, 1L, TimeUnit.DAYS)
        request.setInitialDelay(Duration.between(now, scheduled))

        val work = request.build()
        getWorkManager().enqueueUniquePeriodicWork(
            "album_refresh",
            if (keep) ExistingPeriodicWorkPolicy.KEEP else ExistingPeriodicWorkPolicy.UPDATE,
            work
        )
    }

    suspend fun updateWallpapers(settings: ScheduleSettings, mode: ScreenMode, keep: Boolean): Any? {
        mutex.lock()
        try {
            val hasSchedule = settings.isActiveFor(mode)
            val targets = if (hasSchedule) settings.getTargets(mode) else emptySet()

            for (screenType in ScreenType.entries) {
                val interval = settings.getIntervalMinutes(screenType)
                // A LIVE interval of 1 to 14 cancels its job instead of being raised to 15; any
                // interval of 0 or less also cancels.
                val liveTooShort = screenType == ScreenType.LIVE && interval in 1..14
                if (targets.contains(screenType) && interval > 0 && !liveTooShort) {
                    enqueueScreenWork(this, screenType, interval, keep, 4)
                } else {
                    getWorkManager().cancelUniqueWork(workNameFor(screenType))
                }
            }

            // The album refresh follows the same active check as the screen jobs.
            return if (hasSchedule) {
                enqueueAlbumRefresh(keep)
            } else {
                getWorkManager().cancelUniqueWork("album_refresh")
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
