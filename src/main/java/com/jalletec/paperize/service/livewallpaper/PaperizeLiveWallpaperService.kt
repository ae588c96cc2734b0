package com.jalletec.paperize.service.livewallpaper

import android.app.WallpaperManager
import android.content.Context
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.service.wallpaper.WallpaperService
import android.util.Log
import android.view.SurfaceHolder
import com.jalletec.paperize.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ContentUriBitmapLoader
import unnamed.ScheduleSettings
import unnamed.ScreenType
import unnamed.WallpaperRenderHost
import unnamed.WallpaperRenderer

/**
 * The app as the device's live wallpaper: its engine draws the live album's images with
 * [WallpaperRenderer] on a GL surface, fading to the next image when the scheduled live change
 * asks for it, with the live scaling and effects of the settings.
 */
class PaperizeLiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = LiveEngine()

    inner class LiveEngine : Engine(), WallpaperRenderHost {
        private val thread = HandlerThread("wallpaper-render").apply { start() }
        private val handler = Handler(thread.looper)
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private val app get() = application as App
        val renderer = WallpaperRenderer(this@PaperizeLiveWallpaperService, this)
        private var gl: GlSurface? = null
        private var shown: ScheduleSettings? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            scope.launch { app.wallpaperRepository.getSettingsFlow().collect { apply(it) } }
            scope.launch { app.liveEvents.refresh.collect { shown?.let { showNext(it) } } }
        }

        /** Takes the settings' live scaling and effects, and the live album's next image when the album changed. */
        private suspend fun apply(settings: ScheduleSettings) {
            renderer.scaleMode = settings.liveScalingType
            renderer.effectSettings = settings.liveEffects
            renderer.adaptiveBrightnessEnabled = settings.adaptiveBrightness
            val albumChanged = settings.liveAlbumId != shown?.liveAlbumId
            shown = settings
            if (albumChanged) showNext(settings) else requestRender()
        }

        private suspend fun showNext(settings: ScheduleSettings) {
            val albumId = settings.liveAlbumId ?: return
            try {
                val uri = app.wallpaperSource.next(ScreenType.LIVE, albumId) ?: return
                renderer.reloadWallpaper(ContentUriBitmapLoader(contentResolver, Uri.parse(uri), settings.liveScalingType), false)
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                Log.e("LiveWallpaper", "No image from album $albumId", e)
            }
        }

        override fun requestRender() {
            handler.removeCallbacks(draw)
            handler.post(draw)
        }

        override fun queueEvent(event: Runnable) {
            handler.post(event)
        }

        private val draw = Runnable {
            val surface = gl ?: return@Runnable
            renderer.onDrawFrame(null)
            surface.swap()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            handler.post {
                gl = GlSurface(holder)
                renderer.onSurfaceCreated(null, null)
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            handler.post { renderer.onSurfaceChanged(null, width, height) }
            requestRender()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            handler.post {
                gl?.release()
                gl = null
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) requestRender()
        }

        /** Parallax: the image follows the home screen's pages. */
        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xStep: Float, yStep: Float, xPixels: Int, yPixels: Int) {
            renderer.focusPosition = xOffset
            requestRender()
        }

        override fun onDestroy() {
            scope.cancel()
            handler.post { gl?.release() }
            thread.quitSafely()
        }
    }

    /** An EGL context for OpenGL ES 2 drawing on a wallpaper surface. */
    private class GlSurface(holder: SurfaceHolder) {
        private val display: EGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        private val context: EGLContext
        private val surface: EGLSurface

        init {
            val version = IntArray(2)
            check(EGL14.eglInitialize(display, version, 0, version, 1)) { "No EGL display" }
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
            )
            check(EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) { "No EGL config" }
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
            surface = EGL14.eglCreateWindowSurface(display, configs[0], holder.surface, intArrayOf(EGL14.EGL_NONE), 0)
            check(EGL14.eglMakeCurrent(display, surface, surface, context)) { "EGL surface not current" }
        }

        fun swap() = EGL14.eglSwapBuffers(display, surface)

        fun release() {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, context)
        }
    }

    companion object {
        /** Whether this app is the current live wallpaper. */
        fun isActive(context: Context): Boolean {
            val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
            return info.packageName == context.packageName && info.serviceName == PaperizeLiveWallpaperService::class.java.name
        }
    }
}
