/*
 * Robolectric tests of how an album image is decoded and drawn into the home wallpaper: how each
 * scale mode frames a small red image on the display, which display gives the size, that effects
 * apply only when enabled, and that a changed effect is drawn when the change service runs.
 * decode() saves the given settings and then asks the app's wallpaper source to decode the album's
 * single image for home, so each case is steered through the saved settings. home() builds those
 * settings by a positional copy.
 */
package com.jalletec.paperize

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.os.Looper
import com.jalletec.paperize.service.wallpaper.WallpaperChangeService
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplayManager
import unnamed.EffectSettings
import unnamed.ScaleMode
import unnamed.ScheduleSettings
import unnamed.ScreenType

@RunWith(RobolectricTestRunner::class)
class WallpaperDecodeTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private lateinit var dir: File

    @Before
    fun setUp() {
        Storage.testWorkManager(app)
        Storage.install()
        // The settings store outlives a single test, so it goes back to its defaults here.
        runBlocking { app.wallpaperRepository.resetWallpaper() }
        dir = Files.createTempDirectory("folder").toFile()
    }

    /**
     * One 40×30 image named image.png; the album holds only it.
     */
    private fun album(rgb: Int, width: Int = 40, height: Int = 30) = runBlocking {
        Storage.image(dir, "image.png", rgb, width, height)
        val album = app.albums.addAlbum("Album")
        Storage.addFolder(app, album.id, dir)
        album.id
    }

    /** The settings with home's scaling, scrolling and effects as given. */
    private fun home(settings: ScheduleSettings, scale: ScaleMode = ScaleMode.FILL, scrolling: Boolean = false, effects: EffectSettings = EffectSettings()) =
        ScheduleSettings.copy(settings, false, false, false, false, false, null, null, 0, 0, 0, scale, null, scrolling, effects, null, null, null, null, false, 0x7ffff and (1024 or 4096 or 8192).inv())

    /** Home's wallpaper of [albumId]'s image, decoded with [settings] saved. */
    private fun decode(albumId: String, settings: (ScheduleSettings) -> ScheduleSettings): Bitmap = runBlocking {
        // The decode call takes no settings, so they must be saved before it runs.
        app.wallpaperRepository.saveSettings(settings(app.wallpaperRepository.getSettings()))
        // first() takes the first emission of the folders flow, and single() requires the folder
        // to hold exactly one wallpaper.
        val uri = app.albums.getFolders(albumId).first()!!.wallpapers.single().uri
        app.wallpaperSource.decode(uri, ScreenType.HOME, albumId)
    }

    private val manager get() = WallpaperManager.getInstance(app)
    /**
     * Fails with a null error if no home wallpaper has been set.
     */
    private val homeBitmap get() = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM)!!

    @Test
    fun changedEffectsAreDrawnIntoTheHomeWallpaper() = runBlocking {
        // Mid-grey 0x808080: red reads 0x80 plain, and 50% darkening should give about 0x40
        // (within 1), with red still equal to blue.
        val albumId = album(0x808080)
        app.settingsCoordinator.startWallpaperChange(ScreenType.HOME, albumId)
        // Polls for up to 10 s for a first home wallpaper. A timeout does not fail the loop
        // itself; homeBitmap's null check fails afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) <= 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val plain = homeBitmap.getPixel(homeBitmap.width / 2, homeBitmap.height / 2)

        val settings = app.wallpaperRepository.getSettings()
        app.settingsCoordinator.reapplyEffects(home(settings, effects = EffectSettings(darkenEnabled = true, darkenPercent = 50)))
        var request = shadowOf(app).nextStartedService
        while (shadowOf(app).peekNextStartedService() != null) request = shadowOf(app).nextStartedService
        // Started by hand, then joined on the app's job so the redrawn wallpaper is in place
        // before it is read.
        Robolectric.buildService(WallpaperChangeService::class.java, request).create().startCommand(0, 1)
        app.jobHandle.job.join()
        val dark = homeBitmap.getPixel(homeBitmap.width / 2, homeBitmap.height / 2)
        assertEquals(0x80, Color.red(plain))
        assertEquals(0x40.toFloat(), Color.red(dark).toFloat(), 1f)
        assertEquals(Color.red(dark), Color.blue(dark))
    }

    @Test
    fun eachScaleModeFramesTheImage() {
        val albumId = album(0xff0000)
        // The expected size is the first display's physical mode, in pixels.
        val display = app.getSystemService(DisplayManager::class.java)!!.displays[0].mode
        val (width, height) = display.physicalWidth to display.physicalHeight

        val fit = decode(albumId) { home(it, ScaleMode.FIT) }
        assertEquals(width to height, fit.width to fit.height)
        // With FIT, the 4:3 image spans the screen's width and leaves black above and below it,
        // while the centre stays red.
        assertEquals(Color.BLACK, fit.getPixel(width / 2, 0))
        assertEquals(Color.RED, fit.getPixel(width / 2, height / 2))

        val stretch = decode(albumId) { home(it, ScaleMode.STRETCH) }
        assertEquals(Color.RED, stretch.getPixel(width / 2, 0))

        val none = decode(albumId) { home(it, ScaleMode.NONE) }
        // With NONE, the 40-pixel image is centred unscaled and starts 20 px left of centre:
        // width/2-21 is outside it and width/2-19 is inside.
        assertEquals(Color.BLACK, none.getPixel(width / 2 - 21, height / 2))
        assertEquals(Color.RED, none.getPixel(width / 2 - 19, height / 2))

        val fill = decode(albumId) { home(it, ScaleMode.FILL) }
        assertEquals(width to height, fill.width to fill.height)
        // FILL covers the whole screen, so even the corner is red.
        assertEquals(Color.RED, fill.getPixel(0, 0))

        // Home scrolling keeps the image's 4:3 and covers the whole screen.
        val scrolling = decode(albumId) { home(it, ScaleMode.FILL, scrolling = true) }
        // For example, a 700-pixel height gives a width of about 933, which is wider than the
        // screen.
        assertEquals(height, scrolling.height)
        assertTrue(scrolling.width >= width)
        assertEquals(4f / 3, scrolling.width.toFloat() / scrolling.height, 0.01f)
    }

    @Test
    fun theSizeIsTheBuiltInDisplaysNotAnAddedOne() {
        val albumId = album(0xff0000)
        // Robolectric reports no built-in displays: the default display stands for them.
        ShadowDisplayManager.changeDisplay(0, "w400dp-h700dp")
        // The added 800×1200 display must not change the size: the result matches the default
        // display's 400×700.
        ShadowDisplayManager.addDisplay("w800dp-h1200dp")
        val fill = decode(albumId) { home(it) }
        assertEquals(400 to 700, fill.width to fill.height)
    }

    @Test
    fun effectsApplyOnlyWhenEnabled() {
        val albumId = album(0xc04020)
        // The centre is where a vignette leaves the image alone; corner() reads (0,0), where the
        // vignette is darkest.
        fun centre(effects: EffectSettings) = decode(albumId) { home(it, effects = effects) }.let { it.getPixel(it.width / 2, it.height / 2) }
        fun corner(effects: EffectSettings) = decode(albumId) { home(it, effects = effects) }.getPixel(0, 0)
        val plain = centre(EffectSettings())
        // The mask drops the alpha byte.
        assertEquals(0xc04020, plain and 0xffffff)
        // Percentages are set but nothing is enabled, so the pixel is unchanged.
        assertEquals(plain, centre(EffectSettings(darkenPercent = 100, grayscalePercent = 100, vignettePercent = 100, blurPercent = 100)))

        val gray = centre(EffectSettings(grayscaleEnabled = true, grayscalePercent = 100))
        assertEquals(Color.red(gray), Color.green(gray))
        assertEquals(Color.green(gray), Color.blue(gray))

        val vignette = EffectSettings(vignetteEnabled = true, vignettePercent = 100)
        assertTrue(Color.red(corner(vignette)) < Color.red(centre(vignette)) / 2)
        // Blurring a single-colour image leaves its centre pixel as it was.
        assertEquals(plain, centre(EffectSettings(blurEnabled = true, blurPercent = 100)))
    }
}
