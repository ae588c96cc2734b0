package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** A wallpaper taken from an album and decoded for [screen]. */
class FetchedWallpaper(val bitmap: Bitmap, val uri: String, val albumId: String, val screen: ScreenType)

/** What one change did: set a wallpaper, failed, both (on two screens) or neither. */
data class ApplyResult(val wallpaperApplied: Boolean = false, val failed: Boolean = false)

/** The album to fetch from is gone or empty. */
class FetchException(message: String) : Exception(message)

/** Tells the live wallpaper's engine to load its next image. */
class LiveWallpaperEvents {
    /**
     * A buffer of one lets an emit while the engine is still busy with the last refresh return at
     * once instead of suspending. With no collector, a refresh is dropped.
     */
    val refresh = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val reloadEvents = ReloadEvents(refresh)
}

/** The automatic change in progress, if any; a scheduled change waits for it. */
class JobHandle {
    /**
     * The job is replaced from one thread and read from another, so each read must see the latest
     * job.
     */
    @Volatile
    var job: Job = Job().apply { complete() }
}

/**
 * Takes each screen's wallpapers from its album's rotation queue, in the album's order (or
 * shuffled), and decodes them for the screen's size and scaling.
 */
class WallpaperSource(
    private val context: Context,
    private val albums: RecordStore,
    private val queue: StateStore,
    private val repository: WallpaperRepository,
    private val decoder: EmojiInitializer,
) {
    private suspend fun albumWallpapers(albumId: String): List<Wallpaper> {
        val group = albums.getFolders(albumId).first() ?: throw FetchException("No album $albumId")
        return group.wallpapers.ifEmpty { throw FetchException("Album $albumId is empty") }
    }

    private suspend fun albumUris(albumId: String) = albumWallpapers(albumId).map { it.uri }

    /** The next wallpaper of [albumId] for [screen] that can be read; the queue starts anew when it runs out. */
    suspend fun fetch(screen: ScreenType, albumId: String): FetchedWallpaper {
        // This counts the wallpapers tried across refills. next() gives up only when the queue is
        // empty and tried covers the album, so each one gets a chance before failing.
        var tried = 0
        while (true) {
            val next = next(screen, albumId, tried) ?: break
            tried++
            try {
                return FetchedWallpaper(decode(next, screen, albumId), next, albumId, screen)
            } catch (e: Exception) {
                // Cancellation is rethrown so it stops the loop rather than counting as an
                // unreadable image.
                if (e is kotlinx.coroutines.CancellationException) throw e
            }
        }
        repository.onFetchFailed(screen, albumId)
        throw WallpaperNotFoundException()
    }

    /**
     * Takes the URI of [screen]'s next wallpaper from [albumId]'s queue, filling the queue in the
     * album's order (or shuffled) when it is empty; null once [tried] covers the whole album.
     */
    suspend fun next(screen: ScreenType, albumId: String, tried: Int = 0): String? {
        // While the queue holds entries, the album is not read at all.
        StateStore.takeFirstEntry(queue, albumId, screen)?.let { return it.entry }
        val uris = albumUris(albumId)
        // Example: an album of 3 unreadable files is tried 3 times, then tried = 3 >= 3 gives null
        // instead of refilling forever.
        if (tried >= uris.size) return null
        val shuffle = repository.getSettings().shuffleEnabled
        queue.replaceEntries(albumId, screen, if (shuffle) uris.shuffled() else uris)
        // The !! holds because the queue was just filled, and albumUris throws on an empty album.
        return StateStore.takeFirstEntry(queue, albumId, screen)!!.entry
    }

    /**
     * Decodes [filePath] (the one last applied to [screen] when null), a wallpaper of [albumId],
     * with the screen's scaling and effects ([EmojiInitializer.decodeWallpaper]).
     */
    suspend fun decode(filePath: String?, screen: ScreenType, albumId: String?): Bitmap {
        val uri = filePath ?: repository.lastApplied(screen) ?: throw WallpaperNotFoundException()
        val wallpaper = albumId?.let { albumWallpapers(it).firstOrNull { w -> w.uri == uri } } ?: throw WallpaperNotFoundException()
        val settings = repository.getSettings()
        // The decoder either returns the bitmap at once or suspends and resumes later. Either way,
        // a null result becomes not found.
        return suspendCoroutineUninterceptedOrReturn<Bitmap?> { decoder.decodeWallpaper(wallpaper, screen, settings, it) }
            ?: throw WallpaperNotFoundException()
    }

    /** Starts [target]'s rotation of [category] at [newImageName], the rest following in order. */
    suspend fun apply(newImageName: String, target: ScreenType, category: String, shuffleEnabled: Boolean, shuffle: Boolean) {
        val uris = albumUris(category).let { if (shuffleEnabled && shuffle) it.shuffled() else it }
        // A name not in the album gives -1, so the queue starts at the album's first wallpaper.
        // Example: [a, b, c, d] starting at c gives [c, d, a, b].
        val start = uris.indexOf(newImageName).coerceAtLeast(0)
        queue.replaceEntries(category, target, uris.drop(start) + uris.take(start))
    }
}

/** An image that decodes only in part is not used. */
class PartialImageHandler : ImageDecoder.OnPartialImageListener {
    /**
     * Returning false makes the decode throw, so fetch moves on to the next wallpaper.
     */
    override fun onPartialImage(e: ImageDecoder.DecodeException) = false
}
