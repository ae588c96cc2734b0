/*
 * Applies wallpapers through WallpaperManager to the home screen, the lock screen or both, and for
 * the live target only sends a refresh signal. Fetched wallpapers go through homeSource.fetch and
 * then applyWallpaper, which records success or failure in the repository. Decoded bitmaps come
 * from lockSource.decode and go through setBitmap, which runs a caller-supplied callback after a
 * successful set. Every bitmap is recycled after its set attempt, whether the attempt succeeds or
 * fails, so each bitmap can be applied only once. Results for several screens are combined with
 * merge.
 */
package unnamed

import android.app.WallpaperManager
import android.graphics.Bitmap
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class WallpaperApplier(
    val wallpaperManager: WallpaperManager,
    val homeSource: WallpaperSource,
    val lockSource: WallpaperSource,
    val repository: WallpaperRepository,
    val updateChannel: LiveWallpaperEvents
) {
    /**
     * BOTH ORs the two flags so that a single setBitmap call covers both screens. LIVE throws
     * IllegalStateException, so a caller must route LIVE elsewhere, as applyPending and retryApply
     * do.
     */
    fun toFlags(screen: ScreenType): Int = when (screen) {
        ScreenType.HOME -> WallpaperManager.FLAG_SYSTEM
        ScreenType.LOCK -> WallpaperManager.FLAG_LOCK
        ScreenType.BOTH -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
        // A still bitmap can't be set on the live target; its engine applies it.
        ScreenType.LIVE -> error("Live wallpaper is applied by its engine")
    }

    fun screensFor(screen: ScreenType): List<ScreenType> =
        if (screen == ScreenType.BOTH) listOf(ScreenType.HOME, ScreenType.LOCK) else listOf(screen)

    /**
     * BOTH is fetched with the HOME rendering. A FetchException is reported to the repository with
     * the original screen and becomes null; any other exception propagates.
     */
    suspend fun fetchWallpaper(screen: ScreenType, albumId: String): FetchedWallpaper? {
        return try {
            homeSource.fetch(if (screen == ScreenType.BOTH) ScreenType.HOME else screen, albumId)
        } catch (e: FetchException) {
            repository.onFetchFailed(screen, albumId)
            null
        }
    }

    suspend fun applyWallpaper(
        wallpaper: FetchedWallpaper,
        screen: ScreenType
    ) {
        // The inner catch also sees cancellation thrown by ensureActive, so markFailed runs for a
        // cancelled apply too. markApplied is reached only when setBitmap returns a non-zero id.
        try {
            try {
                coroutineContext.ensureActive()
                // WallpaperManager.setBitmap returns the new wallpaper id, or 0 when it fails.
                if (wallpaperManager.setBitmap(wallpaper.bitmap, null, true, toFlags(screen)) == 0) {
                    throw IOException("WallpaperManager rejected the wallpaper")
                }
            } catch (e: Exception) {
                // Run the failure step, then let the error propagate.
                withContext(Dispatchers.IO) { repository.markFailed(wallpaper) }
                throw e
            }
            withContext(Dispatchers.IO) { repository.markApplied(screen, wallpaper) }
        } finally {
            wallpaper.bitmap.recycle()
        }
    }

    /**
     * Works like applyWallpaper but makes no repository calls on failure. onApplied runs on the IO
     * dispatcher only after a non-zero id.
     */
    suspend fun setBitmap(
        bitmap: Bitmap,
        screen: ScreenType,
        onApplied: suspend () -> Unit
    ) {
        try {
            coroutineContext.ensureActive()
            if (wallpaperManager.setBitmap(bitmap, null, true, toFlags(screen)) == 0) {
                throw IOException("WallpaperManager rejected the wallpaper")
            }
            withContext(Dispatchers.IO) { onApplied() }
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Applies the picked wallpaper to [screen]. When home and lock need different
     * renderings, the screens are set one after the other, home first, each with
     * its own decoded bitmap.
     */
    suspend fun applyToTargets(
        filePath: String,
        albumId: String,
        screen: ScreenType,
        settings: ScheduleSettings,
        manual: Boolean
    ) {
        // For example, BOTH with different scaling types becomes two passes, HOME then LOCK, each
        // with its own decode. Scrolling on the home screen alone also forces the split. In every
        // other case there is a single pass for screen as given.
        val targets = if (
            screen == ScreenType.BOTH &&
            (settings.homeEffects != settings.lockEffects ||
                settings.homeScalingType != settings.lockScalingType ||
                settings.homeScrollingEnabled)
        ) listOf(ScreenType.HOME, ScreenType.LOCK) else listOf(screen)
        targets.forEach { target ->
            val bitmap = lockSource.decode(
                filePath,
                if (target == ScreenType.BOTH) ScreenType.HOME else target,
                albumId
            )
            setBitmap(bitmap, target) {
                repository.recordApplied(target, filePath, albumId, settings, manual)
            }
        }
    }

    suspend fun applyPending(
        screen: ScreenType,
        settings: ScheduleSettings
    ): ApplyResult {
        return when (screen) {
            ScreenType.HOME, ScreenType.LOCK ->
                fetchAndSet(screen, settings.getAlbumId(screen))
            ScreenType.BOTH -> {
                val albumId = settings.homeAlbumId
                // A shared fetch needs equal, non-null album ids and no separate schedules.
                // Otherwise each screen is fetched on its own, and a null album id gives an empty
                // result for that screen.
                if (albumId != null && albumId == settings.lockAlbumId && !settings.separateSchedules) {
                    applySharedAlbum(albumId, settings)
                } else {
                    val home = fetchAndSet(ScreenType.HOME, albumId)
                    val lock = fetchAndSet(ScreenType.LOCK, settings.lockAlbumId)
                    merge(home, lock)
                }
            }
            // The live engine applies its own wallpaper; it is only signalled here.
            ScreenType.LIVE -> { updateChannel.refresh.tryEmit(Unit); ApplyResult(wallpaperApplied = true) }
        }
    }

    suspend fun retryApply(
        screen: ScreenType,
        settings: ScheduleSettings
    ): ApplyResult {
        if (screen == ScreenType.LIVE) return ApplyResult()
        var result = ApplyResult()
        for (target in screensFor(screen)) {
            // A screen with no album id is skipped and adds nothing to the result.
            val albumId = settings.getAlbumId(target) ?: continue
            // The decode is called with a null path. Cancellation is rethrown so it isn't
            // swallowed, and any other failure falls back to fetchAndSet.
            val bitmap = try {
                lockSource.decode(null, target, albumId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }

            if (bitmap == null) {
                val fetched = fetchAndSet(target, albumId)
                result = merge(result, fetched)
            } else {
                setBitmap(bitmap, target) {}
                result = merge(result, ApplyResult(wallpaperApplied = true))
            }
        }
        return result
    }

    suspend fun fetchAndSet(
        screen: ScreenType,
        albumId: String?
    ): ApplyResult {
        // There are three outcomes: no album gives an empty result, a failed fetch gives failed,
        // and anything else gives applied.
        if (albumId == null) return ApplyResult()
        val wallpaper = fetchWallpaper(screen, albumId) ?: return ApplyResult(failed = true)
        applyWallpaper(wallpaper, screen)
        return ApplyResult(wallpaperApplied = true)
    }

    suspend fun applySharedAlbum(
        albumId: String,
        settings: ScheduleSettings
    ): ApplyResult {
        val wallpaper = fetchWallpaper(ScreenType.BOTH, albumId)
        if (wallpaper == null) return ApplyResult(failed = true)
        // Uses the same test as applyToTargets to decide whether home and lock need different
        // renderings.
        val differs = settings.homeEffects != settings.lockEffects ||
                settings.homeScalingType != settings.lockScalingType || settings.homeScrollingEnabled
        return if (!differs) {
            applyWallpaper(wallpaper, ScreenType.BOTH)
            ApplyResult(wallpaperApplied = true)
        } else {
            // The fetched bitmap goes to home only and is recycled there, so lock gets a second
            // decode keyed by uri.
            applyWallpaper(wallpaper, ScreenType.HOME)
            val lockBitmap = lockSource.decode(wallpaper.uri, ScreenType.LOCK, albumId)
            setBitmap(lockBitmap, ScreenType.LOCK) { repository.markApplied(ScreenType.LOCK, wallpaper) }
            ApplyResult(wallpaperApplied = true)
        }
    }

    fun merge(
        first: ApplyResult,
        second: ApplyResult
    ): ApplyResult {
        // Each flag is ORed. For example, home (applied, not failed) merged with lock (not
        // applied, failed) gives (applied, failed).
        return ApplyResult(first.wallpaperApplied || second.wallpaperApplied, first.failed || second.failed)
    }
}
