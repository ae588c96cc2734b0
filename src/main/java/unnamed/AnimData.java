/*
 * Pairs a value animation with a packed start size and gives the pair value semantics. Two
 * instances are equal when they hold the very same animation object and PackedSize.isEqual accepts
 * their sizes. The hash combines the animation's hash with the raw long size.
 */
package unnamed;

public final class AnimData {
    public final ValueAnimation anim;

    /**
     * Mutable and used by hashCode, so changing it while the object sits in a hash-based
     * collection moves its bucket.
     */
    public long startSize;

    public AnimData(ValueAnimation anim, long startSize) {
        this.anim = anim;
        this.startSize = startSize;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AnimData)) {
            return false;
        } else {
            AnimData animData = (AnimData)other;
            // The animation is compared by identity, not equals, so two distinct but equivalent
            // animations never match.
            if (anim != animData.anim) {
                return false;
            } else {
                return PackedSize.isEqual(startSize, animData.startSize);
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = anim.hashCode() * 31;
        long size = startSize;
        return hash + Long.hashCode(size);
    }

    @Override
    public final String toString() {
        String size = PackedSize.format(startSize);
        return "AnimData(anim=" + anim + ", startSize=" + size + ")";
    }
}
