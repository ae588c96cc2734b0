/*
 * Decodes a bitmap from a content URI with ImageDecoder, handing the requested width and height
 * and this loader to a HeaderDecodeListener that takes part in the decode. Every Exception and any
 * OutOfMemoryError during decoding is logged and turned into a null result, so callers of load
 * must handle null.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.util.Log;

public final class ContentUriBitmapLoader implements WallpaperConfig {
    public final ContentResolver contentResolver;
    public final Uri uri;
    public final ScaleMode decodeListener;

    public ContentUriBitmapLoader(ContentResolver contentResolver, Uri uri, ScaleMode scaleMode) {
        // Fails fast with a NullPointerException if the scale mode is null.
        scaleMode.getClass();
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.decodeListener = scaleMode;
    }

    @Override
    public final Bitmap load(int targetWidth, int targetHeight) {
        Uri uri = this.uri;
        try {
            ImageDecoder.Source source = ImageDecoder.createSource(this.contentResolver, uri);
            source.getClass();
            // The listener receives the target size and this loader, so it can read the stored
            // scale mode while the image decodes.
            return ImageDecoder.decodeBitmap(source, new HeaderDecodeListener(targetWidth, targetHeight, this));
        } catch (Exception e) {
            Log.e("ContentUriImageLoader", "Failed to load image from " + uri, e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e("ContentUriImageLoader", "OOM loading image from " + uri, e);
            return null;
        }
    }
}
