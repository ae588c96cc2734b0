/*
 * Provides one shared zero-capacity MutableItemSet and a factory for new sets made with the
 * no-argument constructor.
 */
package unnamed;

public abstract class LazyPool {
    public static final MutableItemSet EMPTY = new MutableItemSet(0);

    public static final MutableItemSet createPool() {
        return new MutableItemSet();
    }
}
