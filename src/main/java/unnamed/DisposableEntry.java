/*
 * Value object pairing a key with its own fresh ValueStore and a disposable flag. Equality,
 * hashing and the text form all cover key, store and flag, and the text form reports a reference
 * count fixed at zero.
 */
package unnamed;

public final class DisposableEntry {
    public final Object key;
    public final ValueStore store;
    public boolean isDisposable;

    public DisposableEntry(Object key) {
        ValueStore valueStore = new ValueStore((byte) 0);
        this.key = key;
        this.store = valueStore;
        this.isDisposable = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DisposableEntry)) {
            return false;
        } else {
            DisposableEntry entry = (DisposableEntry) other;
            // Keys compare with equals but stores by identity, so two entries are equal only when
            // they share one store object.
            return this.key.equals(entry.key) &&
                    this.store == entry.store &&
                    this.isDisposable == entry.isDisposable;
        }
    }

    @Override
    public final int hashCode() {
        // Example: key hash 1, store hash 2 and flag false give ((1*31)+2)*961+1237 = 32950.
        int result = key.hashCode() * 31;
        result = result + store.hashCode();
        // the constant refCount of 0 adds nothing but one more factor of 31
        result = result * 961;
        result = result + Boolean.hashCode(isDisposable);
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Entry(key=").append(key);
        sb.append(", store=").append(store);
        sb.append(", refCount=0");
        sb.append(", isDisposable=").append(isDisposable);
        sb.append(")");
        return sb.toString();
    }
}
