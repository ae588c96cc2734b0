/*
 * Acts as a read-only nested snapshot context that carries a read observer and a link to its
 * parent. The constructor registers with the parent through nestedActivated, and dispose reverses
 * this once.
 */
package unnamed;

public final class ContextualTask extends SnapshotContext {
    public final KeySelector context;
    public final SnapshotContext parent;

    public ContextualTask(long id, IdSet policy, KeySelector keySelector, SnapshotContext parent) {
        super(id, policy);
        this.context = keySelector;
        this.parent = parent;
        parent.nestedActivated();
    }

    @Override
    public final void dispose() {
        SnapshotContext snapshotContext = this.parent;
        // The disposed flag makes later dispose calls do nothing.
        if (!this.disposed) {
            // closeAndRelease runs only when this context's id no longer equals the parent's
            // current snapshot id.
            if (this.snapshotId != snapshotContext.getSnapshotId()) {
                closeAndRelease();
            }
            snapshotContext.nestedDeactivated();
            this.disposed = true;
            // The pinned release is done while holding the registry's shared lock.
            synchronized (SnapshotRegistry.lock) {
                releasePinned();
            }
            return;
        }
    }

    @Override
    public final KeySelector getReadObserver() {
        return this.context;
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final SnapshotContext takeNested(KeySelector keySelector) {
        // The nested context keeps this id, invalid set and parent, and merges the new observer
        // with this one. It is therefore attached to the original parent, not to this context.
        return new ContextualTask(this.snapshotId, this.invalid, SnapshotRegistry.mergeObservers(keySelector, this.context, true), this.parent);
    }
}
