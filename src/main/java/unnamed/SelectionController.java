/*
 * Abstract base whose two constructors fill rangeBuffer differently: the owner form stores a jj
 * and sets textHolder to a kj, while the no-argument form stores an int[2]. fillRange and
 * requireText expect the int[2] and String forms, and isReady expects jj and kj. Each helper
 * therefore needs an instance built the matching way, or its cast throws ClassCastException.
 */
package unnamed;

public abstract class SelectionController
{
    public final Object rangeBuffer;

    public Object textHolder;

    public SelectionController(final LiveWallpaperUtils owner) {
        this.textHolder = new kj(this, (byte)0);
        this.rangeBuffer = new jj(this, owner);
    }

    public SelectionController() {
        this.rangeBuffer = new int[2];
    }

    public abstract int[] computeStart(final int offset);

    public abstract int[] computeEnd(final int offset);

    public abstract void onReset();

    public final int[] fillRange(final int start, final int end) {
        // Negative or equal bounds return null and leave the buffer alone. For example, (3,3)
        // gives null and (2,5) gives [2,5] in the shared array. Each call overwrites and returns
        // that same array.
        if (start < 0 || end < 0 || start == end) {
            return null;
        }
        final int[] array = (int[])this.rangeBuffer;
        array[0] = start;
        array[1] = end;
        return array;
    }

    public final String requireText() {
        final String text = (String)this.textHolder;
        if (text != null) {
            return text;
        }

        // A null textHolder is reported through ObjectsUtils.g0 with "text"; the throw after it
        // keeps the method from returning normally.
        ObjectsUtils.g0("text");
        throw null;
    }
    
    public final boolean isReady() {
        return ((kj)this.textHolder).b && ((jj)this.rangeBuffer).d;
    }
    
    public void onStart() {
    }
    
    public void onEvent(final ij ij) {
    }
    
    public void onStop() {
    }
}
