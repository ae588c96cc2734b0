/*
 * Fixed pixel size that returns the same value for any RectF passed to a. Equality is based on the
 * value, and the string form ends in "px".
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class PixelDimension implements t00
{
    public final float pixels;
    
    public PixelDimension(final float pixels) {
        this.pixels = pixels;
    }
    
    @Override
    public final float a(final RectF rectF) {
        return this.pixels;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PixelDimension)) {
            return false;
        }
        // Uses float ==, so two distinct instances holding NaN are never equal.
        return this.pixels == ((PixelDimension)o).pixels;
    }
    
    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] { Float.valueOf(this.pixels) });
    }
    
    @Override
    public final String toString() {
        // For 12.5f this gives "12.5px".
        return this.pixels + "px";
    }
}
