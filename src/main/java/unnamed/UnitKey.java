/*
 * Every UnitKey equals every other UnitKey and they share one fixed hash, so any instance works as
 * the same key.
 */
package unnamed;

public final class UnitKey implements ContentKey {

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnitKey)) return false;
        return true;
    }
    @Override
    public int hashCode() {
        return 1036831949;
    }
}
