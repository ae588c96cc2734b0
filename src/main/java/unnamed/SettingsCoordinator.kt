package unnamed

import android.content.Context
import android.content.Intent
import android.util.Log
import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService
import com.jalletec.paperize.service.wallpaper.WallpaperChangeService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Coordinates multi-step settings flows and their service side-effects.
 */
class SettingsCoordinator(
    private val context: Context,
    private val wallpaperRepository: WallpaperRepository,
    private val settingsSource: SettingsSource,
    private val albums: RecordStore,
    private val scheduler: WallpaperScheduler
) {
    /**
     * Every public flow holds this lock, so multi-step reads and writes never interleave between
     * callers.
     */
    private val mutex = CoroutineMutex()

    /** Restart live wallpaper if needed */
    suspend fun refreshWallpaper() = mutex.withLock {
        val settings = wallpaperRepository.getSettings()
        val screenMode = wallpaperRepository.getScreenMode()
        if (screenMode == ScreenMode.LIVE
            && settings.liveAlbumId != null
            && settings.enableChanger
        ) {
            val isLiveWallpaperRunning = PaperizeLiveWallpaperService.isActive(context)
            // Re-applies state only when live mode should be running and the service is not.
            if (!isLiveWallpaperRunning) {
                wallpaperRepository.changeScreen(screen = ScreenType.LIVE, albumId = null)
                wallpaperRepository.setChangerEnabled(false)
                scheduler.cancelAllWork()
            }
        }
    }

    /** Switches to [screenMode], or resets the wallpaper when it is null */
    suspend fun applyScreenMode(screenMode: ScreenMode?) = mutex.withLock {
        // The current wallpaper is stopped and caches are cleared before any mode or reset change.
        wallpaperRepository.setChangerEnabled(false)
        scheduler.cancelAllWork()
        albums.clearCaches(signalForService = true)

        if (screenMode == null) {
            wallpaperRepository.resetWallpaper()
        } else {
            // Reset settings to defaults before switching mode.
            wallpaperRepository.saveSettings(ScheduleSettings())
            wallpaperRepository.setScreenMode(screenMode)
        }
    }

    /**
     * Start wallpaper change with coroutine support.
     * @param screen The screen type.
     * @param album The album.
     */
    suspend fun startWallpaperChange(screen: ScreenType?, album: String?) = mutex.withLock {
        wallpaperRepository.changeScreen(
            screen = screen,
            albumId = album,
        )
        val screenMode = wallpaperRepository.getScreenMode()
        var settings = wallpaperRepository.getSettings()

        // With no album and no targets left, stop the wallpaper and disable the changer.
        if (album == null && settings.getTargets(screenMode).isEmpty()) {
            wallpaperRepository.setChangerEnabled(false)
            // This copy is used only for the store update below; it is not saved back to
            // wallpaperRepository.
            settings = settings.copy(
                enableChanger = false
            )
        }

        scheduler.updateWallpapers(settings, screenMode, keep = false)
        // The change service is started only for static mode; the live path below relies on the
        // live wallpaper service instead.
        if (album != null && settings.isActiveFor(screenMode) && screenMode == ScreenMode.STATIC) {
            val targets = settings.getTargets(screenMode)
            // A BOTH target takes precedence over the requested screen, so one change covers both
            // screens.
            val changeScreen = if (targets.contains(ScreenType.BOTH)) ScreenType.BOTH else screen
            WallpaperChangeService.startForChange(context, changeScreen)
        }
    }

    /**
     * Turns the changer on or off and returns whether the live wallpaper service still has to be
     * started.
     */
    suspend fun setChangerEnabled(enabled: Boolean) = mutex.withLock {
        wallpaperRepository.setChangerEnabled(enabled)
        val currentSettings = wallpaperRepository.getSettings()
        val screenMode = wallpaperRepository.getScreenMode()
        scheduler.updateWallpapers(currentSettings, screenMode, keep = true)
        if (enabled
            && screenMode == ScreenMode.LIVE
            && currentSettings.isEnabledFor(screenMode)
        ) {
            // True only when the live service is not already active, meaning the caller must start
            // it.
            !PaperizeLiveWallpaperService.isActive(context)
        } else {
            false
        }
    }

    /**
     * Persist [settings]; clears the queues when shuffle changed, updates the schedule when it
     * changed, and signals [WallpaperChangeService] to re-apply the current wallpaper when a
     * render-affecting field changed on an active static wallpaper.
     */
    suspend fun reapplyEffects(settings: ScheduleSettings) {
        mutex.withLock {
            // Assigned inside the runAction lambda, which has to run before previous is read
            // below.
            lateinit var previous: ScheduleSettings
            // Saves the given settings and captures the prior value in the same action, so the
            // diffs below compare what was replaced.
            val updatedSettings = wallpaperRepository.runAction { current ->
                previous = current
                settings
            }
            // Clear the queues when shuffle was toggled
            if (previous.shuffleEnabled != updatedSettings.shuffleEnabled) {
                try {
                    settingsSource.clearQueues()
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the coroutine still stops; other failures only
                    // log, and the settings stay saved.
                    throw e
                } catch (e: Exception) {
                    Log.w("SettingsCoordinator", "Could not clear queues after shuffle change", e)
                }
            }
            val screenMode = wallpaperRepository.getScreenMode()
            if (updatedSettings.differsInSchedule(previous)) {
                scheduler.updateWallpapers(updatedSettings, screenMode, keep = false)
            }
            if (updatedSettings.differsInRender(previous)
                    && updatedSettings.isActiveFor(screenMode)
                    && screenMode == ScreenMode.STATIC
            ) {
                WallpaperChangeService.startForReapply(context)
            }
        }
    }
}
