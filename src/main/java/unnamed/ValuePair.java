/*
 * Immutable pair whose equality accepts any PairLike and compares first with first and second with
 * second.
 */
package unnamed;

public final class ValuePair implements PairLike {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object first() {
        return this.first;
    }

    @Override
    public final Object second() {
        return this.second;
    }

    @Override
    public final boolean equals(Object obj) {
        // Null and any object that is not a PairLike are unequal.
        if (!(obj instanceof PairLike)) {
            return false;
        }
        PairLike other = (PairLike) obj;
        return ObjectsUtils.areEqual(this.first, other.first()) && ObjectsUtils.areEqual(this.second, other.second());
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        // Null elements hash as 0, and the first element's hash is weighted by 31.
        return ((obj != null ? obj.hashCode() : 0) * 31) + (this.second != null ? this.second.hashCode() : 0);
    }
}
