package unnamed;

/**
 * Thrown when no readable wallpaper is found.
 */
public final class WallpaperNotFoundException extends Exception {
    /**
     * Fixed message; no cause is attached.
     */
    public WallpaperNotFoundException() {
        super("No readable wallpaper found");
    }
}
