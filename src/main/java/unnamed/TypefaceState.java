/*
 * Holds a Typeface as an already-loaded value: loaded is always true, and getValue returns the
 * stored typeface.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceState implements so2
{
    public final Object typeface;
    public final boolean loaded;
    
    public TypefaceState(final Typeface typeface) {
        this.typeface = typeface;
        this.loaded = true;
    }
    
    @Override
    public final Object getValue() {
        return this.typeface;
    }
}
