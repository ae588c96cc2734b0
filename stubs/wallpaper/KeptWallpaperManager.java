// Stand-in for the phone's wallpaper service, for Robolectric: Robolectric's WallpaperManager keeps
// the very bitmap it is handed, which the app recycles once it is set; this one keeps a copy, as
// the system keeps the image, so a run can read the wallpaper's pixels. Registered in
// robolectric.properties.
package wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class KeptWallpaperManager extends ShadowWallpaperManager {
    @Implementation
    @Override
    protected int setBitmap(Bitmap image, Rect visibleCropHint, boolean allowBackup, int which) {
        return super.setBitmap(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false), visibleCropHint, allowBackup, which);
    }
}
