/*
 * Implements FlowCollector with ten behaviours chosen by kind: skipping, take-while, first-match,
 * side-effect and mapping steps, live wallpaper settings updates, offset animation, start-once
 * sharing, event counting and message handling. Each branch casts target and next to the types it
 * needs, so each kind must be paired with matching objects. Counter- and flag-based branches keep
 * their state in target across emits. The wallpaper branch updates target before it calls the
 * renderer, then restarts rendering last.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import com.jalletec.paperize.R
import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Flow collector whose behaviour is selected by [kind]; [target] and [next] hold the state
 * and the downstream object of the selected behaviour.
 */
class SuspendAction(val target: Any?, val next: Any?, val kind: Byte) : FlowCollector<Any?> {

    /**
     * Takes the collector first and the state second, and places them into next and target.
     */
    constructor(next: FlowCollector<Any?>, target: CollectorState, kind: Byte) : this(target, next, kind)

    override suspend fun emit(value: Any?) {
        when (this.kind.toInt()) {
            0 -> {
                // Skips the first value, forwards the rest
                val counter = target as Counter
                // Example: on the first value count is 0, so count only becomes 1; from the second
                // value on, each value is emitted downstream.
                if (counter.count >= 1) {
                    (next as FlowCollector<Any?>).emit(value)
                } else {
                    counter.count++
                }
            }

            1 -> {
                // Forwards values while the predicate holds, then stops collecting
                val predicate = target as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (next as FlowCollector<Any?>).emit(value)
                } else {
                    // The value that fails the predicate is not forwarded.
                    throw StopCollectingException(this)
                }
            }

            2 -> {
                // Stores the first matching value and stops collecting
                val predicate = target as suspend (Any?) -> Boolean
                // Values that fail the predicate are dropped. The holder is written only on the
                // first match, because the throw then ends this emit.
                if (predicate(value)) {
                    (next as ResultHolder).value = value
                    throw StopCollectingException(this)
                }
            }

            3 -> {
                // Runs action on each value and forwards the same value unchanged; the action's
                // result is discarded.
                val collector = next as FlowCollector<Any?>
                val action = target as suspend (Any?) -> Any?
                action(value)
                collector.emit(value)
            }

            4 -> {
                val collector = next as FlowCollector<Any?>
                // Every value must be a ScheduleSettings; the collector receives the transform's
                // result, not the value.
                val transform = target as (ScheduleSettings) -> Any?
                collector.emit(transform(value as ScheduleSettings))
            }

            // Each value pairs the latest ScheduleSettings with the current ScreenMode. Target
            // holds the state left by the previous pair, and next is the live wallpaper service.
            5 -> {
                val pair = value as Pair<*, *>
                val first = pair.first as ScheduleSettings
                val second = pair.second as ScreenMode
                target as WallpaperRenderHost
                // This is compared against the previous settings and mode before the next two
                // lines overwrite them. A change to the mode, changer flag, home album or live
                // interval triggers releaseTargets.
                val effectsChanged = target.mode != second ||
                        target.settings.enableChanger != first.enableChanger ||
                        target.settings.homeAlbumId != first.homeAlbumId ||
                        target.settings.liveIntervalMinutes != first.liveIntervalMinutes
                target.settings = first
                target.mode = second
                if (effectsChanged) {
                    target.releaseTargets()
                }
                // The rest applies only in LIVE mode. In other modes, only the stored settings,
                // the mode and a possible release change.
                if (second == ScreenMode.LIVE) {
                    val albumId = first.liveAlbumId
                    val effectSettings = first.liveEffects
                    val scaleMode = first.liveScalingType
                    val albumChanged = albumId != target.albumId
                    // A new album drops the current wallpaper. albumId is updated and
                    // renderController started only at the end of this branch.
                    if (albumChanged) {
                        target.wallpaper = null
                    }
                    // Effect settings are pushed and a render requested on every LIVE pair. Scale
                    // mode and adaptive brightness request a render only when they differ.
                    target.renderer.effectSettings = effectSettings
                    target.renderer.listener.requestRender()
                    if (target.renderer.scaleMode != scaleMode) {
                        target.renderer.scaleMode = scaleMode
                        target.renderer.listener.requestRender()
                    }
                    val adaptiveBrightness = first.adaptiveBrightness
                    if (target.renderer.adaptiveBrightnessEnabled != adaptiveBrightness) {
                        target.renderer.adaptiveBrightnessEnabled = adaptiveBrightness
                        target.renderer.listener.requestRender()
                    }
                    val previousScaleMode = target.scaleMode
                    // A null previous mode gives false, so the first recorded scale mode never
                    // causes a reload; a recorded mode that differs from the new one gives true.
                    val renderEffectsChanged = previousScaleMode != null && previousScaleMode != scaleMode
                    target.scaleMode = scaleMode
                    // The wallpaper is reloaded with the new scale mode only when the album is
                    // unchanged. After an album change, the wallpaper was cleared above.
                    if (renderEffectsChanged && !albumChanged) {
                        val w = target.wallpaper
                        if (w != null) {
                            val service = next as PaperizeLiveWallpaperService
                            val loader = ContentUriBitmapLoader(
                                service.contentResolver,
                                Uri.parse(w.uri),
                                scaleMode
                            )
                            target.renderer.reloadWallpaper(loader, false)
                        }
                    }
                    // Warn once on devices where parallax is known to misbehave
                    if (effectSettings.parallaxEnabled && !target.parallaxNoticeShown) {
                        // Locale.ROOT keeps the uppercasing independent of the device locale.
                        // Because contains is case-sensitive, parallaxList entries match only as
                        // uppercase substrings of the name.
                        val manufacturer = Build.MANUFACTURER.uppercase(Locale.ROOT)
                        val containsParallax =
                            PaperizeLiveWallpaperService.parallaxList.any { m -> manufacturer.contains(m) }
                        if (containsParallax) {
                            // The notice flag is set only on a match. On other devices, the check
                            // repeats on each LIVE pair with parallax enabled and shows nothing.
                            target.parallaxNoticeShown = true
                            Toast.makeText(
                                (next as PaperizeLiveWallpaperService).applicationContext,
                                R.string.parallax_may_not_work,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    // This is the last step, after the renderer has the new effect, scale and
                    // brightness settings.
                    if (albumChanged) {
                        target.albumId = albumId
                        target.renderController.start()
                    }
                }
            }

            6 -> {
                val offset = value as Offset
                val holder = target as Holder
                // Animates only when both offsets are specified and their y values differ;
                // otherwise the holder snaps at once. The animation is launched in next's scope,
                // so emit does not wait for it.
                if (holder.current().isSpecified && offset.isSpecified && holder.current().y != offset.y) {
                    (next as CoroutineScope).launch { holder.animateTo(offset) }
                } else {
                    holder.snapTo(offset)
                }
            }

            // Values must be numbers; their int value decides whether runOnce emits.
            7 -> runOnce((value as Number).toInt())

            8 -> {
                val event = value as Event
                val counter = target as Counter
                when (event) {
                    is Start -> counter.count++
                    is Stop -> counter.count--
                    is Cancel -> counter.count--
                }
                // Start increments the count and Stop or Cancel decrement it. For example, two
                // Starts and one Stop leave count 1 and active true. invalidate runs only when
                // active flips.
                val newValue = counter.count > 0
                val flag = next as Flag
                if (flag.active != newValue) {
                    flag.active = newValue
                    ScreenHelpers.invalidate(flag)
                }
            }

            else -> {
                // Any other kind passes each Message, with next as the WorkSpec, to the target
                // listener.
                val message = value as Message
                (target as Listener).handle(next as WorkSpec, message)
            }
        }
    }

    /** Emits [SharingCommand.START] the first time [count] becomes positive. */
    suspend fun runOnce(count: Int) {
        // Non-positive counts are ignored. enabled is never reset here, so later positive counts
        // emit nothing.
        if (count > 0) {
            val started = target as OnceFlag
            if (!started.enabled) {
                started.enabled = true
                (next as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }
}
