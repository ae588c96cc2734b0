// Stand-in for a platform class of Android 16 that Robolectric 4.18.1's WallpaperManager shadow
// names in its method signatures: on SDK 35 the class is missing, and WallpaperManager can't load.
// It only has to exist here.
package android.app.wallpaper;

/**
 * Keep this exact package and name, since the shadow's signatures refer to it by both.
 */
public final class WallpaperDescription {
}
