/*
 * Configures each ImageDecoder decode once its header is read. The output size comes from
 * ShaderUtils.computeTargetSize, given the source size, the requested size and the scale mode.
 * When filling without keeping the aspect ratio, a centered crop trims any overflow back to the
 * requested size. It also requires a mutable software bitmap and attaches a partial-image handler.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.graphics.Rect;

public final class TargetSizeDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int targetWidth;
    public final int targetHeight;
    public final ScaleMode scale;
    public final boolean keepAspect;

    public TargetSizeDecodeListener(int targetWidth, int targetHeight, ScaleMode scale, boolean keepAspect) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.scale = scale;
        this.keepAspect = keepAspect;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        // The getClass calls throw NullPointerException early on null arguments.
        decoder.getClass();
        info.getClass();
        source.getClass();

        // Get the original image size from the image info
        int originalWidth = info.getSize().getWidth();
        int originalHeight = info.getSize().getHeight();

        // Calculate the target size using the provided scale type
        IntPair targetSize = ShaderUtils.computeTargetSize(
                originalWidth, originalHeight,
                this.targetWidth, this.targetHeight,
                this.scale
        );

        // Set the target size for decoding
        int outWidth = ((Number) targetSize.first).intValue();
        int outHeight = ((Number) targetSize.second).intValue();
        decoder.setTargetSize(outWidth, outHeight);

        // Center-crop to the requested bounds when filling without keeping the aspect
        if (this.scale == ScaleMode.FILL && !this.keepAspect &&
                (outWidth > this.targetWidth || outHeight > this.targetHeight)) {
            // Calculate crop rectangle
            int cropX = Math.max(0, (outWidth - this.targetWidth) / 2);
            int cropY = Math.max(0, (outHeight - this.targetHeight) / 2);
            decoder.setCrop(new Rect(
                    cropX, cropY,
                    cropX + this.targetWidth,
                    cropY + this.targetHeight
            ));
        }

        // Enable mutable bitmap
        decoder.setMutableRequired(true);

        // ImageDecoder cannot give a mutable bitmap from its hardware allocator, so software
        // allocation is set together with the mutable requirement.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);

        decoder.setOnPartialImageListener(new PartialImageHandler());
    }
}
