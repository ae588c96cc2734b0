/*
 * Drives the live wallpaper under Robolectric, with the GL calls and shader uniforms recorded by
 * ShadowGLES20. Two tests run the service's engine on an album of generated images, and three
 * drive a WallpaperRenderer directly through a Host that runs GL events on the caller's thread.
 * The engine renders on its own thread, so engine tests poll with waitFor until the expected state
 * shows up. They treat a non-null nextImage as a fade that has not finished, and they read the
 * shown image's name from its content URI.
 */
package com.jalletec.paperize

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService
import com.jalletec.paperize.service.worker.WallpaperChangeWorker
import gl.ShadowEGL14
import gl.ShadowGLES20
import java.nio.file.Files
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ContentUriBitmapLoader
import unnamed.EffectSettings
import unnamed.RenderController
import unnamed.ScaleMode
import unnamed.ScheduleSettings
import unnamed.ScreenMode
import unnamed.ScreenType
import unnamed.Wallpaper
import unnamed.WallpaperConfig
import unnamed.WallpaperFrame
import unnamed.WallpaperRenderHost
import unnamed.WallpaperRenderer

@RunWith(RobolectricTestRunner::class)
class LiveWallpaperTest {
    /**
     * The application object is App, which gives the tests its repository, albums and worker
     * factory.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // The GL calls and uniforms that the assertions read are held by ShadowGLES20 across
        // tests, so they are reset before each test.
        ShadowGLES20.reset()
        Storage.install()
        // The settings store lives as long as the process, as on a phone: each test starts from the defaults.
        runBlocking { app.wallpaperRepository.resetWallpaper() }
    }

    /** Waits up to 10 s for [done], the engine's render thread running meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms. The last assertTrue checks done once more, so running out of time
        // fails the test instead of letting it go on.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(done())
    }

    /** The service's engine started as Android starts it: created, its surface created, then sized. */
    private fun engine(service: PaperizeLiveWallpaperService, width: Int, height: Int) =
        (service.onCreateEngine() as PaperizeLiveWallpaperService.LiveEngine).apply {
            // The calls follow the system's order. The renderer only gets its size from
            // onSurfaceChanged, with format 0.
            onCreate(surfaceHolder)
            onSurfaceCreated(surfaceHolder)
            onSurfaceChanged(surfaceHolder, 0, width, height)
        }

    /**
     * Null when no image is shown. The URI's last path segment follows its last encoded slash, so
     * for a file such as 0.png the result is "0.png".
     */
    private fun shownName(renderer: WallpaperRenderer) =
        (renderer.currentImage?.source as ContentUriBitmapLoader?)?.uri?.toString()?.substringAfterLast("%2F")

    @Test
    fun engineDrawsTheLiveAlbumAndFadesToTheNextImage() = runBlocking {
        val dir = Files.createTempDirectory("live").toFile()
        Storage.image(dir, "0.png", 0xff0000)
        Storage.image(dir, "1.png", 0x0000ff)
        // The album is a temporary folder holding two one-colour images, so each image is told
        // apart only by its name.
        val album = app.albums.addAlbum("Live")
        Storage.addFolder(app, album.id, dir)
        app.wallpaperRepository.setScreenMode(ScreenMode.LIVE)
        app.wallpaperRepository.changeScreen(ScreenType.LIVE, album.id)

        val service = Robolectric.buildService(PaperizeLiveWallpaperService::class.java).create().get()
        // The service has been created but is not yet the chosen wallpaper component, so isActive
        // is false until setWallpaperComponent runs.
        assertFalse(PaperizeLiveWallpaperService.isActive(app))
        // The system's live wallpaper chooser, picking this app.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, PaperizeLiveWallpaperService::class.java))
        assertTrue(PaperizeLiveWallpaperService.isActive(app))

        val engine = engine(service, 1080, 1920)
        val renderer = engine.renderer
        // Both conditions are needed: the first image must be showing and no fade may be pending
        // before its size is checked.
        waitFor { shownName(renderer) == "0.png" && renderer.nextImage == null }
        // The current image is sized to the 1080 x 1920 surface.
        assertEquals(1080f, renderer.currentImage!!.width)
        assertEquals(1920f, renderer.currentImage!!.height)
        // Shows that drawing reached GL and that a buffer was swapped, not just that an image was
        // loaded.
        assertTrue(ShadowGLES20.calls.any { it.startsWith("glDrawArrays") })
        assertTrue(ShadowEGL14.swaps > 0)

        // The scheduled live change signals the engine, which fades to the album's next image.
        val work = TestListenableWorkerBuilder.from(app, WallpaperChangeWorker::class.java).setWorkerFactory(app.workerFactory)
            .setInputData(Data.Builder().putString("screen_type", "LIVE").build()).build()
        // The worker is built with the app's own factory and told the LIVE screen. Its success is
        // what signals the engine.
        assertEquals(ListenableWorker.Result.success(), work.doWork())
        // The fade can finish between two polls, so this wait accepts either a fade in progress or
        // one already done. Only then does the next wait require the fade to have ended on 1.png.
        waitFor { renderer.nextImage != null || shownName(renderer) == "1.png" }
        waitFor { shownName(renderer) == "1.png" && renderer.nextImage == null }

        // Changed live scaling and effects reach the draw.
        val settings = app.wallpaperRepository.getSettings()
        // Only the scale mode, FIT, and darkening at 30% matter to this check. The saved settings
        // reach the renderer on its own thread, hence the wait below.
        app.wallpaperRepository.saveSettings(ScheduleSettings.copy(
            settings, false, false, false, false, false, null, null, 0, 0, 0, null, null, false, null, null, null,
            ScaleMode.FIT, EffectSettings(darkenEnabled = true, darkenPercent = 30), false, 0x4ffff
        ))
        // A darkenPercent of 30 becomes a factor of 0.3.
        waitFor { renderer.scaleMode == ScaleMode.FIT && uniform(renderer, "u_darkenFactor") == 0.3f }
        // Destroys the engine so its render thread does not outlive the test.
        engine.onDestroy()
    }

    @Test
    fun liveEffectsDoWhatTheSettingsSay() = runBlocking {
        val dir = Files.createTempDirectory("effects").toFile()
        (0..2).forEach { Storage.image(dir, "$it.png", 0x00ff00) }
        val album = app.albums.addAlbum("Effects")
        Storage.addFolder(app, album.id, dir)
        app.wallpaperRepository.setScreenMode(ScreenMode.LIVE)
        app.wallpaperRepository.changeScreen(ScreenType.LIVE, album.id)
        val service = Robolectric.buildService(PaperizeLiveWallpaperService::class.java).create().get()
        val engine = engine(service, 200, 200)
        val renderer = engine.renderer
        waitFor { shownName(renderer) == "0.png" && renderer.nextImage == null }
        // Four events at 0, 50, 150 and 200 ms, DOWN on even indexes and UP on odd ones. That
        // makes two 50 ms taps at the same point, 100 ms apart.
        fun doubleTap() = longArrayOf(0, 50, 150, 200).forEachIndexed { i, t ->
            engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis() + t, if (i % 2 == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP, 10f, 10f, 0))
        }
        // Idling the main looper delivers the broadcast to registered receivers before screenOff
        // returns.
        fun screenOff() = app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF)).also { shadowOf(Looper.getMainLooper()).idle() }

        // Off (the default): neither a double tap nor the screen turning off changes the image.
        doubleTap()
        screenOff()
        // Gives a wrongly triggered change time to start before the shown image is checked as
        // unchanged.
        Thread.sleep(300)
        assertEquals("0.png", shownName(renderer))

        // Turns on the double tap change, the screen-off change and parallax at strength 50, then
        // waits until both the engine's settings and the renderer's effects hold them.
        app.wallpaperRepository.runAction { ScheduleSettings.copy(it, false, false, false, false, false, null, null, 0, 0, 0, null, null, false, null, null, null, null,
            EffectSettings(doubleTapEnabled = true, screenOffEnabled = true, parallaxEnabled = true, parallaxStrength = 50), false, 0x5ffff) }
        waitFor { engine.settings.liveEffects.doubleTapEnabled && renderer.effectSettings.parallaxEnabled }
        doubleTap()
        // Each trigger moves one image along the album, so 0.png goes to 1.png on the double tap
        // and then to 2.png when the screen goes off.
        waitFor { shownName(renderer) == "1.png" && renderer.nextImage == null }
        screenOff()
        waitFor { shownName(renderer) == "2.png" && renderer.nextImage == null }

        // Parallax: the first home page moves the 200 px overflow of a 100 x 50 image by half of half of it.
        // Drawn on the engine's GL thread, after the frame the offsets asked for.
        engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0)
        val offset = CompletableDeferred<Float>()
        // The frame is drawn on the engine's GL thread, and the deferred carries the result back.
        // Index 12 of the 4 x 4 column-major matrix is the x translation.
        engine.queueEvent {
            renderer.drawImage(WallpaperFrame(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null), 1f, 0f)
            offset.complete((uniform(renderer, "u_mvpMatrix") as FloatArray)[12])
        }
        // Awaiting suspends runBlocking until the queued event has run.
        assertEquals(0.5f, offset.await(), 1e-5f)
        engine.onDestroy()
    }

    /** A host that draws on the caller's thread. */
    private class Host : WallpaperRenderHost {
        /**
         * Rendering requests and reloads do nothing, so these tests call the renderer's draw and
         * reload methods themselves.
         */
        override fun requestRender() {}
        override fun queueEvent(event: Runnable) = event.run()
        override fun reload() {}
        override lateinit var renderer: WallpaperRenderer
        override val renderController = RenderController(this)
        override var mode: ScreenMode? = null
        override var settings = ScheduleSettings()
        override var albumId: String? = null
        override var wallpaper: Wallpaper? = null
        override var scaleMode: ScaleMode? = null
        override var parallaxNoticeShown = false
    }

    private fun renderer(width: Int, height: Int) = Host().let { host ->
        WallpaperRenderer(app, host).apply {
            // The host's renderer is set before the surface callbacks run, because the host must
            // already hold it. The GL arguments are null.
            host.renderer = this
            onSurfaceCreated(null, null)
            onSurfaceChanged(null, width, height)
        }
    }

    /**
     * A uniform's value is looked up by its location in vignetteProgram.
     */
    private fun uniform(renderer: WallpaperRenderer, name: String) =
        ShadowGLES20.uniforms[ShadowGLES20.locationOf(renderer.vignetteProgram, name)]

    @Test
    fun eachScalingModeFitsTheImageItsOwnWay() {
        val renderer = renderer(200, 200)
        val frame = WallpaperFrame(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null)
        // The drawn size over the surface's, per axis: the matrix's x and y scale.
        fun drawn(mode: ScaleMode): FloatArray {
            renderer.scaleMode = mode
            renderer.drawImage(frame, 1f, 0f)
            val matrix = uniform(renderer, "u_mvpMatrix") as FloatArray
            return floatArrayOf(matrix[0], matrix[5])
        }
        assertArrayEquals(floatArrayOf(2f, 1f), drawn(ScaleMode.FILL), 1e-5f)
        assertArrayEquals(floatArrayOf(1f, 0.5f), drawn(ScaleMode.FIT), 1e-5f)
        assertArrayEquals(floatArrayOf(1f, 1f), drawn(ScaleMode.STRETCH), 1e-5f)
        assertArrayEquals(floatArrayOf(0.5f, 0.25f), drawn(ScaleMode.NONE), 1e-5f)
    }

    @Test
    fun aNewSurfaceSizeIsKeptAndTheImageReloadedAtIt() {
        val renderer = renderer(200, 200)
        val image = object : WallpaperConfig {
            // The image loads at exactly the size it is asked for, so nextImage's size shows the
            // target it was reloaded at.
            override fun load(targetWidth: Int, targetHeight: Int) = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        }
        renderer.reloadWallpaper(image, false)
        waitFor { renderer.nextImage?.width == 200f }
        renderer.onSurfaceChanged(null, 300, 400)
        // The new size is kept as soon as onSurfaceChanged returns, while the reload at 300 x 400
        // comes later.
        assertEquals(300, renderer.width)
        assertEquals(400, renderer.height)
        waitFor { renderer.nextImage?.width == 300f && renderer.nextImage?.height == 400f }
    }

    @Test
    fun effectsReachTheShaderValues() {
        val renderer = renderer(200, 200)
        renderer.effectSettings = EffectSettings(
            darkenEnabled = true, darkenPercent = 40, blurEnabled = true, blurPercent = 40, vignetteEnabled = true,
            vignettePercent = 70, grayscaleEnabled = false, grayscalePercent = 100,
        )
        renderer.adaptiveBrightnessEnabled = true
        // The current image is set directly so that onDrawFrame has something to draw without a
        // load.
        renderer.currentImage = WallpaperFrame(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), null)
        renderer.onDrawFrame(null)
        assertEquals(0.4f, uniform(renderer, "u_darkenFactor"))
        assertEquals(0.7f, uniform(renderer, "u_vignetteFactor"))
        // Grayscale is off, so its factor is 0 even though its percent is 100.
        assertEquals(0f, uniform(renderer, "u_grayscaleFactor"))
        // A black image is lifted by a quarter in the light theme.
        assertEquals(1.25f, uniform(renderer, "u_adaptiveBrightnessFactor"))
        // 40% blur is a radius of 10, drawn through the two blur targets.
        assertEquals(10f, ShadowGLES20.uniforms[ShadowGLES20.locationOf(renderer.blurProgram, "u_blurRadius")])
        assertEquals(2, ShadowGLES20.calls.count { it.startsWith("glCheckFramebufferStatus") })
    }
}
