/*
 * Mutable slot with a fixed source, and an index and payload that callers may reassign.
 */
package unnamed;

public final class IndexedSlot {

    public final SlotSource source;
    public int index;
    public Object payload;

    public IndexedSlot(SlotSource source, int index, Object payload) {
        this.source = source;
        this.index = index;
        this.payload = payload;
    }
}
