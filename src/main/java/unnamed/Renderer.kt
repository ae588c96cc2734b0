package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.opengl.GLES20
import android.opengl.GLUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The live wallpaper renderer's helpers: image loading, GL frames and programs, and its coroutines.

/** Where the renderer's next image comes from: it loads it at the surface's size. */
interface WallpaperConfig {
    fun load(targetWidth: Int, targetHeight: Int): Bitmap?
}

/** Decodes a loader's image at the target size, scaled by the loader's scale mode. */
class HeaderDecodeListener(private val width: Int, private val height: Int, private val loader: ContentUriBitmapLoader) :
    ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) =
        TargetSizeDecodeListener(width, height, loader.decodeListener, false).onHeaderDecoded(decoder, info, source)
}

/**
 * The live wallpaper's engine as the renderer and the settings see it: it draws the renderer's
 * frames on the GL thread it owns, and keeps what the live settings last set.
 */
interface WallpaperRenderHost {
    fun requestRender()
    /**
     * GL work from other threads has to go through queueEvent, which runs it on the GL thread that
     * owns the context.
     */
    fun queueEvent(event: Runnable)

    /** Loads the live album's next image. */
    fun reload()

    /** Drops the renderer's blur targets, on the GL thread. */
    fun releaseTargets() = queueEvent { renderer.releaseTargets() }

    val renderer: WallpaperRenderer
    val renderController: RenderController
    var mode: ScreenMode?
    var settings: ScheduleSettings
    var albumId: String?
    var wallpaper: Wallpaper?
    var scaleMode: ScaleMode?

    /** Whether the notice that parallax may not work here was shown. */
    var parallaxNoticeShown: Boolean
}

/** Starts an album's images on a host, or makes the host forget the image it shows. */
class RenderController(private val host: WallpaperRenderHost) {
    fun start() = host.reload()

    /**
     * This only clears the wallpaper on show; nothing loads again until start or reload is called.
     */
    fun reset() {
        host.wallpaper = null
    }
}

/** An image uploaded as a GL texture, drawn as a quad. */
class WallpaperFrame(@JvmField val bitmap: Bitmap, @JvmField val source: WallpaperConfig?) {
    @JvmField val width = bitmap.width.toFloat()
    @JvmField val height = bitmap.height.toFloat()
    /**
     * This runs in the constructor, so a frame must be made on the GL thread with its context
     * current, as LoadWallpaperTask does through queueEvent.
     */
    private val texture = IntArray(1).also {
        GLES20.glGenTextures(1, it, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, it[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        // Clamping keeps linear filtering from blending the image's opposite edges together at the
        // quad's border.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // Only level 0 is uploaded and there are no mipmaps, which the LINEAR min filter does not
        // need.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
    }

    fun draw(positionLoc: Int, texCoordLoc: Int, matrix: FloatArray, mvpLoc: Int) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0])
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, matrix, 0)
        // The arrays are disabled again after the draw, so a later program with other attributes
        // does not read these buffers.
        GLES20.glEnableVertexAttribArray(positionLoc)
        GLES20.glEnableVertexAttribArray(texCoordLoc)
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, positions)
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionLoc)
        GLES20.glDisableVertexAttribArray(texCoordLoc)
    }

    /**
     * This deletes the texture and recycles the bitmap, so the frame can't be drawn afterwards.
     * Call it on the GL thread.
     */
    fun release() {
        GLES20.glDeleteTextures(1, texture, 0)
        bitmap.recycle()
    }

    private companion object {
        /**
         * GL reads vertex data straight from memory, so the buffer is direct, in native byte order
         * and 4 bytes per float. It is rewound to 0 after the put so GL reads from the start.
         */
        fun buffer(values: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values).apply { position(0) }

        /**
         * One pair of buffers serves every frame, and draw never writes to them.
         */
        val positions = buffer(AppHelpers.QUAD_POSITIONS)
        val texCoords = buffer(AppHelpers.QUAD_TEX_COORDS)
    }
}

object AppHelpers {
    /** A mode to choose (SettingsContent type 3): [ModeOption]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun modeOption(title: String, description: String, icon: androidx.compose.ui.graphics.vector.ImageVector, selected: Boolean, onClick: Action) =
        ModeOption(title, description, icon, selected) { onClick.invoke() }

    /** A full-screen quad as a triangle strip, and the texture corner of each vertex. */
    @JvmField val QUAD_POSITIONS = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    /**
     * Vertex (-1, -1), the bottom left, takes texture v = 1, which is the bitmap's last row, so
     * the image shows upright.
     */
    @JvmField val QUAD_TEX_COORDS = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)

    /** The pair's sequence with each item replaced by its element from the pair's element source. */
    @JvmStatic
    fun wrap(pair: IntPair) = IteratorSource { (pair.first as IteratorSource).iterator().asSequence().map((pair.second as ElementSource)::elementOf).iterator() }

    /** The modifier, with [callback] told the layout's coordinates once placed. */
    @JvmStatic
    fun withCallback(modifier: androidx.compose.ui.Modifier, callback: ValueFunction) =
        modifier.then(androidx.compose.ui.Modifier.onGloballyPositioned { callback.run(it) })

    /** The modifier, with [draw] drawing behind its content. */
    @JvmStatic fun drawBehind(modifier: androidx.compose.ui.Modifier, draw: ValueCallback) = modifier.then(androidx.compose.ui.Modifier.drawBehind { draw.invoke(this) })

    /** A sheet's content: [content] in a bottom sheet of [sheet]'s state, dismissed through [onDismiss]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun actionContent(onDismiss: Action, modifier: androidx.compose.ui.Modifier, sheet: SheetSpec) = BottomSheet(onDismiss, modifier, sheet)
}

/** A value that can be read, set, and waited for. */
class ValueFlow(initial: Any?) {
    val flow = MutableStateFlow(initial)
    fun getValue() = flow.value
    fun setValue(value: Any?) {
        flow.value = value
    }

    /** Sets [value] when [expected] is null or is the current value; false otherwise. */
    fun set(expected: Any?, value: Any?) = if (expected == null) true.also { flow.value = value } else flow.compareAndSet(expected, value)
}

/** A launched coroutine. */
class ActiveJob(@JvmField val job: Job) {
    /**
     * A cause that is not a CancellationException is dropped, and the job is cancelled without
     * one.
     */
    fun cancel(cause: Any?) = job.cancel(cause as? kotlinx.coroutines.CancellationException)
    fun isActive() = job.isActive
}

object RuntimeSupport {
    @JvmStatic fun stateFlowOf(value: Any?) = ValueFlow(value)

    /**
     * Only scope is used. Context, start and mask are ignored, so the block always runs in the
     * scope's own context and starts at once.
     */
    @JvmStatic
    fun launch(scope: TaskScope, context: Any?, start: Any?, block: suspend (CoroutineScope) -> Any?, mask: Int) =
        ActiveJob(scope.scope.launch { block(this) })

    @JvmStatic
    fun throwUninitializedPropertyAccessException(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}

object PrivacyScreens {
    /** The privacy screen: its sections, the way back ([onBack]) and the way on ([onContinue]). */
    @JvmStatic @androidx.compose.runtime.Composable
    fun content(onBack: Action, onContinue: Action, modifier: androidx.compose.ui.Modifier) = PrivacyScreen(onBack, onContinue, modifier)
}

object ScrollPositions {
    /** A scroll position starting at [initial], kept in the composer's slot. */
    @JvmStatic
    fun rememberPosition(initial: Int, composer: androidx.compose.runtime.Composer): androidx.compose.foundation.ScrollState =
        composer.rememberedValue() as? androidx.compose.foundation.ScrollState
            ?: androidx.compose.foundation.ScrollState(initial).also { composer.updateRememberedValue(it) }
}

/**
 * Loads [config]'s image at the surface size, once the surface has one, and hands it to the GL
 * thread as the next image to fade in; a newer request makes it drop what it loaded.
 */
class LoadWallpaperTask(
    private val renderer: WallpaperRenderer, private val force: Boolean, private val config: WallpaperConfig,
    private val requestId: Long, continuation: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Without force, a request for the image already shown does nothing. The check is by
        // identity, so an equal but different config still reloads.
        if (!force && renderer.currentImage?.source === config) return UnitValue
        // This suspends until the surface has reported a size.
        val size = renderer.sizeState.flow.filterNotNull().first() as IntPair
        // Decoding runs on the IO dispatcher. A null bitmap ends the task and leaves the current
        // and next images as they were.
        val bitmap = withContext(Dispatchers.IO) { config.load(size.first as Int, size.second as Int) } ?: return UnitValue
        renderer.listener.queueEvent {
            // A newer request has raised the counter since this one started, so this bitmap is
            // stale and is recycled instead of shown.
            if (renderer.requestCounter.get() != requestId) {
                bitmap.recycle()
            } else {
                // A next image that has not faded in yet is released before it is replaced, so its
                // texture and bitmap don't leak.
                renderer.nextImage?.release()
                renderer.nextImage = WallpaperFrame(bitmap, config)
                // Resetting the start time starts the fade over for the new image.
                renderer.transitionStartNanos = System.nanoTime()
                renderer.listener.requestRender()
            }
        }
        return UnitValue
    }
}

object ScreenHelpers {
    /** The live-mode option's icon, built once by SettingsContent. */
    @JvmField var liveTvIcon: androidx.compose.ui.graphics.vector.ImageVector? = null

    /** The empty state of a screen, with [extra] below its texts. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun EmptyState(title: String, hint: String, modifier: androidx.compose.ui.Modifier, extra: Any? = null) =
        ScreenWidgets.EmptyState(title, hint, modifier, extra?.let { { invokeBlock(it, currentComposer()) } })

    /** Marks a flag's readers out of date. */
    @JvmStatic fun invalidate(flag: Flag) {
        flag.version++
    }
}

object Failures {
    @JvmStatic fun unreachable(): Nothing = throw NoWhenBranchMatchedException()
    @JvmStatic fun requirementFailed(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun throwClassCast(): Nothing = throw ClassCastException()
}

object BitmapUtils {
    /** The request pending on [gate], shown by [content] while there is one. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun content(gate: MutexGate, modifier: androidx.compose.ui.Modifier, content: androidx.compose.runtime.internal.ComposableLambda) {
        // Starting from the flow's current value lets the first frame already show a pending
        // request. Keying on gate restarts the collection when the gate changes.
        val pending = androidx.compose.runtime.produceState<Any?>(gate.stateFlow.getValue(), gate) { gate.stateFlow.flow.collect { value = it } }.value
        androidx.compose.foundation.layout.Box(modifier) { pending?.let { content.invoke(it, currentComposer(), 0) } }
    }

    /**
     * The factor adaptive brightness scales an image by: a bright image is dimmed in the dark
     * theme, a dark one lifted in the light theme, by up to a quarter.
     */
    @JvmStatic
    fun computeBrightness(context: Context, bitmap: Bitmap): Float {
        var sum = 0.0
        // This samples about 16 points along the short side. For example, 1080 x 2400 gives a step
        // of 67 and 17 x 36 = 612 sampled pixels. The step is at least 1 for images under 16
        // pixels.
        val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 16)
        var count = 0
        for (x in 0 until bitmap.width step step) for (y in 0 until bitmap.height step step) {
            val c = bitmap.getPixel(x, y)
            // These are the Rec. 709 luma weights, applied to the 8-bit channels as stored and
            // scaled to 0..1. Alpha is ignored.
            sum += (0.2126 * (c shr 16 and 0xff) + 0.7152 * (c shr 8 and 0xff) + 0.0722 * (c and 0xff)) / 255
            count++
        }
        val luminance = (sum / count).toFloat()
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // The result lies in 0.75..1.25. In the dark theme a luminance of 0.8 gives 0.8; in the
        // light theme a luminance of 0.2 gives 1.2.
        return if (night) 1f - 0.25f * luminance else 1f + 0.25f * (1f - luminance)
    }
}
object ShaderUtils {
    @JvmStatic fun merge(contents: List<*>) = mergeContents(contents)

    /**
     * Both varyings carry the same coordinates, so a fragment shader may read either name.
     */
    private const val VERTEX_SHADER = """
        attribute vec4 a_position;
        attribute vec2 a_texCoord;
        uniform mat4 u_mvpMatrix;
        varying vec2 v_texCoord;
        varying vec2 v_imageCoord;

        void main() {
            gl_Position = u_mvpMatrix * a_position;
            v_texCoord = a_texCoord;
            v_imageCoord = a_texCoord;
        }
    """

    /** Links the quad's vertex shader with [fragmentSource]; a shader or link error throws. */
    @JvmStatic
    fun compileProgram(fragmentSource: String): Int {
        fun shader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // check throws an IllegalStateException with the driver's log, so a bad shader fails
            // here instead of drawing nothing.
            check(status[0] != 0) { "Shader did not compile: " + GLES20.glGetShaderInfoLog(shader) }
            return shader
        }
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragmentSource))
        GLES20.glLinkProgram(program)
        val status = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        // The same applies to linking, for example when the fragment shader's varyings don't match
        // the vertex shader's.
        check(status[0] != 0) { "Program did not link: " + GLES20.glGetProgramInfoLog(program) }
        return program
    }

    /** The size an image of [width] x [height] is decoded at to go on a [targetWidth] x [targetHeight] screen. */
    @JvmStatic
    fun computeTargetSize(width: Int, height: Int, targetWidth: Int, targetHeight: Int, scale: ScaleMode): IntPair {
        // FILL scales by the larger ratio so the image covers the screen, and FIT by the smaller
        // so it fits inside. For 4000 x 3000 onto 1080 x 2400, FILL gives 3200 x 2400 and FIT
        // gives 1080 x 810.
        val sx = targetWidth.toFloat() / width
        val sy = targetHeight.toFloat() / height
        return when (scale) {
            ScaleMode.FILL -> maxOf(sx, sy).let { IntPair(Math.round(width * it), Math.round(height * it)) }
            ScaleMode.FIT -> minOf(sx, sy).let { IntPair(Math.round(width * it), Math.round(height * it)) }
            ScaleMode.STRETCH -> IntPair(targetWidth, targetHeight)
            ScaleMode.NONE -> IntPair(width, height)
        }
    }
}

/** Two values, as a size (width, height) or a render target (framebuffer, texture). */
class IntPair(@JvmField val first: Any, @JvmField val second: Any)

