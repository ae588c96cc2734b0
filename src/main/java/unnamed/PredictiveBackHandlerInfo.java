/*
 * Value object pairing an owner with a composite key; equals, hashCode and toString each use both
 * fields.
 */
package unnamed;

public final class PredictiveBackHandlerInfo extends LiveWallpaperUtils {
    public final long compositeKey;
    public final Object owner;

    public PredictiveBackHandlerInfo(long compositeKey, Object owner) {
        this.owner = owner;
        this.compositeKey = compositeKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PredictiveBackHandlerInfo)) {
            return false;
        }
        PredictiveBackHandlerInfo predictiveBackHandlerInfo =  (PredictiveBackHandlerInfo) obj;
        // Owner must be non-null, because equals and hashCode call its methods directly.
        return this.owner.equals(predictiveBackHandlerInfo.owner) && this.compositeKey == predictiveBackHandlerInfo.compositeKey;
    }

    @Override
    public final int hashCode() {
        // The owner's hash is weighted by 31 and added to the key's Long.hashCode.
        return Long.hashCode(this.compositeKey) + (this.owner.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PredictiveBackHandlerInfo(owner=" + this.owner + ", compositeKey=" + this.compositeKey + ")";
    }
}
