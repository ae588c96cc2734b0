/*
 * Immutable pair of a string key and a RefTarget value, with no behaviour of its own.
 */
package unnamed;

public final class KeyedRef {
    public final String key;
    public final RefTarget value;

    public KeyedRef(String key, RefTarget value) {
        this.key = key;
        this.value = value;
    }
}
