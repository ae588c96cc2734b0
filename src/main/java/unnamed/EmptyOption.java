/*
 * A linked-list node that also serves as an IncompleteState: it always reports active, never
 * removed, and returns itself as its list.
 */
package unnamed;

public final class EmptyOption extends LinkedListNode implements IncompleteState {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final EmptyOption getList() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
