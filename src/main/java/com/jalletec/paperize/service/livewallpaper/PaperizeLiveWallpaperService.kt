package com.jalletec.paperize.service.livewallpaper

import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.jalletec.paperize.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import unnamed.ContentUriBitmapLoader
import unnamed.RenderController
import unnamed.ScaleMode
import unnamed.ScheduleSettings
import unnamed.ScreenMode
import unnamed.ScreenType
import unnamed.Wallpaper
import unnamed.WallpaperReloadContinuation
import unnamed.WallpaperRenderHost
import unnamed.WallpaperRenderer
import unnamed.runIn

/**
 * The app as the device's live wallpaper: its engine draws the live album's images with
 * [WallpaperRenderer] on a GL surface, fading to the next image when the scheduled live change
 * asks for it, with the live scaling and effects of the settings; a double tap and the screen
 * turning off load the next image too when the settings say so.
 */
class PaperizeLiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = LiveEngine()

    /** The settings and images the engines read. */
    fun repository() = (application as App).wallpaperRepository

    /** The signal of the scheduled live change: each one makes the engine load its next image. */
    val liveWallpaperReload get() = (application as App).liveEvents

    inner class LiveEngine : Engine(), WallpaperRenderHost {
        private val thread = HandlerThread("wallpaper-render").apply { start() }
        private val handler = Handler(thread.looper)
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        private val app get() = application as App
        private var gl: GlSurface? = null

        override val renderer = WallpaperRenderer(this@PaperizeLiveWallpaperService, this)
        override val renderController = RenderController(this)
        override var mode: ScreenMode? = null
        override var settings = ScheduleSettings()
        override var albumId: String? = null
        override var wallpaper: Wallpaper? = null
        override var scaleMode: ScaleMode? = null
        override var parallaxNoticeShown = false

        private val doubleTap = GestureDetector(this@PaperizeLiveWallpaperService, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (settings.liveEffects.doubleTapEnabled) reload()
                return true
            }
        })

        private val screenOff = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (settings.liveEffects.screenOffEnabled) reload()
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            val service = this@PaperizeLiveWallpaperService
            setTouchEventsEnabled(true)
            service.registerReceiver(screenOff, IntentFilter(Intent.ACTION_SCREEN_OFF))
            // The settings' reactions (variant 1) and the reload on each scheduled change (variant 2).
            scope.launch { WallpaperReloadContinuation(service, this@LiveEngine, null, 1).runIn(this) }
            scope.launch { WallpaperReloadContinuation(service, this@LiveEngine, null, 2).runIn(this) }
        }

        override fun reload() {
            val albumId = albumId ?: return
            scope.launch {
                try {
                    val uri = app.wallpaperSource.next(ScreenType.LIVE, albumId) ?: return@launch
                    wallpaper = app.albums.getFolders(albumId).first()?.wallpapers?.firstOrNull { it.uri == uri }
                    val image = ContentUriBitmapLoader(contentResolver, Uri.parse(uri), scaleMode ?: settings.liveScalingType)
                    renderer.reloadWallpaper(image, false)
                } catch (e: Exception) {
                    if (e is kotlinx.coroutines.CancellationException) throw e
                    Log.e("LiveWallpaper", "No image from album $albumId", e)
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent) {
            doubleTap.onTouchEvent(event)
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
            if (!visible) return
            // Nothing shown yet (the last load failed, say): the settings are read again (variant 0).
            if (renderer.currentImage == null && renderer.nextImage == null && albumId != null) {
                scope.launch { WallpaperReloadContinuation(this@PaperizeLiveWallpaperService, this@LiveEngine, null, 0).runIn(this) }
            }
            requestRender()
        }

        /** Parallax: with it on, the image follows the home screen's pages. */
        override fun onOffsetsChanged(xOffset: Float, yOffset: Float, xStep: Float, yStep: Float, xPixels: Int, yPixels: Int) {
            renderer.focusPosition = if (renderer.effectSettings.parallaxEnabled) xOffset else 0.5f
            requestRender()
        }

        override fun onDestroy() {
            unregisterReceiver(screenOff)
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
        /** Makers whose launchers may not scroll the wallpaper with the home screen. */
        val parallaxList = listOf("XIAOMI", "REDMI", "POCO", "HUAWEI", "HONOR", "OPPO", "REALME", "VIVO")

        /** Whether this app is the current live wallpaper. */
        fun isActive(context: Context): Boolean {
            val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
            return info.packageName == context.packageName && info.serviceName == PaperizeLiveWallpaperService::class.java.name
        }
    }
}
