package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** The live renderer's effects (WallpaperRenderer's shaders) drawn into a static wallpaper. */
object BitmapEffects {
    /** The blur's taps: offsets in units of the radius, and their weights (the blur shader's). */
    private val BLUR_OFFSETS = floatArrayOf(0f, 0.5f, 1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f)
    /**
     * Tap 0 counts once and the others on both sides, so the weights sum to 1 (0.1120 + 2 ×
     * 0.4440) and a flat area keeps its colour.
     */
    private val BLUR_WEIGHTS = floatArrayOf(0.1120f, 0.1078f, 0.0962f, 0.0796f, 0.0610f, 0.0434f, 0.0286f, 0.0175f, 0.0099f)

    /**
     * A percent is clamped to 0..100; 40 gives 0.4, and a disabled effect 0.
     */
    private fun factor(enabled: Boolean, percent: Int) = if (enabled) percent.coerceIn(0, 100) / 100f else 0f

    private fun smoothstep(edge0: Float, edge1: Float, x: Float): Float {
        val t = ((x - edge0) / (edge1 - edge0)).coerceIn(0f, 1f)
        return t * t * (3f - 2f * t)
    }

    /**
     * [bitmap] with [effects] drawn in: blur, then darken, vignette and grayscale, each at its
     * percent when enabled; [bitmap] itself when none is.
     */
    @JvmStatic
    fun applyAdjustments(bitmap: Bitmap, effects: EffectSettings): Bitmap {
        val darken = factor(effects.darkenEnabled, effects.darkenPercent)
        val vignette = factor(effects.vignetteEnabled, effects.vignettePercent)
        val gray = factor(effects.grayscaleEnabled, effects.grayscalePercent)
        // 25 px at 100 %; at 40 % the radius is 10 and the farthest taps are 40 px out.
        val blurRadius = 25f * factor(effects.blurEnabled, effects.blurPercent)
        // With nothing to do the same bitmap comes back, not a copy.
        if (darken == 0f && vignette == 0f && gray == 0f && blurRadius <= 0.01f) return bitmap
        val width = bitmap.width
        val height = bitmap.height
        var pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        if (blurRadius > 0.01f) {
            // The blur is separable: rows, then columns, 17 taps each instead of 17 × 17.
            pixels = blur(pixels, width, height, blurRadius, horizontal = true)
            pixels = blur(pixels, width, height, blurRadius, horizontal = false)
        }
        for (y in 0 until height) for (x in 0 until width) {
            val c = pixels[y * width + x]
            var r = Color.red(c) / 255f
            var g = Color.green(c) / 255f
            var b = Color.blue(c) / 255f
            // Distance from the centre in fractions of width and height, so the vignette follows
            // the image's shape; a corner is about 0.707.
            val dist = sqrt(((x + 0.5f) / width - 0.5f).let { it * it } + ((y + 0.5f) / height - 0.5f).let { it * it })
            // t reaches 1 at the middle of each edge; beyond that, toward the corners, it stays 1.
            val t = (dist / 0.5f).coerceIn(0f, 1f)
            // dark rises to 0.1 by t = 0.7, then to 0.8 at t = 1; with vignette at 50 % an edge
            // pixel is scaled by 0.6.
            val dark = smoothstep(0f, 0.7f, t) * 0.1f + smoothstep(0.7f, 1f, t) * 0.7f
            val scale = (1f - darken) * (1f - dark * vignette)
            r *= scale; g *= scale; b *= scale
            // Rec. 709 luma weights; gray at 1 gives a full grey.
            val luma = 0.2126f * r + 0.7152f * g + 0.0722f * b
            r += (luma - r) * gray; g += (luma - g) * gray; b += (luma - b) * gray
            // Alpha is kept; scale is at most 1 and the grey mix stays between the channels, so
            // every value stays in 0..255.
            pixels[y * width + x] = Color.argb(Color.alpha(c), (r * 255).roundToInt(), (g * 255).roundToInt(), (b * 255).roundToInt())
        }
        // Always ARGB_8888, whatever the input's config.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, width, 0, 0, width, height) }
    }

    /** One pass of the blur shader along a row or a column, taps clamped at the edges. */
    private fun blur(pixels: IntArray, width: Int, height: Int, radius: Float, horizontal: Boolean): IntArray {
        val out = IntArray(pixels.size)
        val sums = FloatArray(4)
        for (y in 0 until height) for (x in 0 until width) {
            sums.fill(0f)
            for (i in BLUR_OFFSETS.indices) for (sign in if (i == 0) intArrayOf(1) else intArrayOf(-1, 1)) {
                val step = (sign * BLUR_OFFSETS[i] * radius).roundToInt()
                // Taps past an edge are clamped to it, repeating the edge pixel.
                val c = if (horizontal) pixels[y * width + (x + step).coerceIn(0, width - 1)]
                else pixels[(y + step).coerceIn(0, height - 1) * width + x]
                val w = BLUR_WEIGHTS[i]
                sums[0] += Color.alpha(c) * w; sums[1] += Color.red(c) * w; sums[2] += Color.green(c) * w; sums[3] += Color.blue(c) * w
            }
            val channel = { i: Int -> sums[i].roundToInt().coerceIn(0, 255) }
            out[y * width + x] = Color.argb(channel(0), channel(1), channel(2), channel(3))
        }
        return out
    }

    /**
     * The colour laid over an image of [dominantColor] for adaptive brightness, as the live
     * renderer's brightness factor: in the dark theme black, dimming a bright image by up to a
     * quarter; in the light theme white, lifting a dark one by up to a quarter.
     */
    @JvmStatic
    fun themeOverlay(context: Context, dominantColor: Int): Int {
        val luminance = Color.luminance(dominantColor)
        // Night follows the context's configuration, not the app's dark mode setting.
        val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // A dominant luminance of 0.8 in the dark theme gives alpha 51 (0.25 × 0.8 × 255); 0.2 in
        // the light theme gives the same.
        return if (night) Color.argb((0.25f * luminance * 255).roundToInt(), 0, 0, 0)
        else Color.argb((0.25f * (1f - luminance) * 255).roundToInt(), 255, 255, 255)
    }

    /** [bitmap] with [color] drawn over it; [bitmap] itself when the colour is transparent. */
    @JvmStatic
    fun applyOverlay(bitmap: Bitmap, color: Int): Bitmap {
        if (Color.alpha(color) == 0) return bitmap
        // Drawn on a mutable copy so the input bitmap is left unchanged.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawColor(color)
        return result
    }
}

object ColorSampler {
    /**
     * The most common colour of [bitmap]: its pixels, sampled on a grid of about 64 x 64, are
     * counted in buckets of 16 levels a channel; the mean colour of the fullest bucket.
     */
    @JvmStatic
    fun dominantColor(bitmap: Bitmap): Int {
        val buckets = HashMap<Int, IntArray>()
        // The step is at least 1, so a bitmap under 64 px is read at every pixel; 1080 wide gives
        // step 16 and 68 columns.
        val stepX = maxOf(1, bitmap.width / 64)
        val stepY = maxOf(1, bitmap.height / 64)
        for (x in 0 until bitmap.width step stepX) for (y in 0 until bitmap.height step stepY) {
            val c = bitmap.getPixel(x, y)
            // The top 4 bits of each channel, 12 bits in all; alpha is ignored.
            val key = (Color.red(c) shr 4 shl 8) or (Color.green(c) shr 4 shl 4) or (Color.blue(c) shr 4)
            val sums = buckets.getOrPut(key) { IntArray(4) }
            sums[0]++; sums[1] += Color.red(c); sums[2] += Color.green(c); sums[3] += Color.blue(c)
        }
        // On a tie, the winner follows HashMap iteration order.
        val top = buckets.values.maxByOrNull { it[0] } ?: return Color.BLACK
        // Every bucket counts at least one pixel, so the division is safe; the means are
        // truncated.
        return Color.rgb(top[1] / top[0], top[2] / top[0], top[3] / top[0])
    }
}
