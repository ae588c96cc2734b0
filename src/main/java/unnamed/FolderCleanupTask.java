/*
 * Coroutine body that runs only when the requested selection equals the selected folder and either
 * no folder is opened or the selected folder is currentFolder. It then deletes every folder in
 * foldersFlow's current list through the store's DAO, and removes from the shared weight map every
 * entry whose key is not the selected folder's id. invoke builds a fresh copy bound to the new
 * continuation and runs it directly.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class FolderCleanupTask extends SuspendLambdaBase implements ContextOperation {
    public final FolderSelection stateHolder;
    public final LifecycleHub repository;
    public final Folder currentFolder;
    public final KeyWeightMap cache;
    public final ListState foldersFlow;
    public final FolderStore deleter;

    public FolderCleanupTask(FolderSelection selection, LifecycleHub hub, Folder folder, KeyWeightMap weights, ListState folders, FolderStore folderStore, Continuation continuation) {
        // The 2 matches the two arguments that invoke receives: a scope and a continuation.
        super(2, continuation);
        this.stateHolder = selection;
        this.repository = hub;
        this.currentFolder = folder;
        this.cache = weights;
        this.foldersFlow = folders;
        this.deleter = folderStore;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        CoroutineScope coroutine = (CoroutineScope) object;
        Continuation continuation = (Continuation) object1;
        FolderCleanupTask suspendLambda = (FolderCleanupTask) create(continuation, coroutine);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend here never suspends, so invoke can discard its result and return Unit.
        suspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object object) {
        ListState foldersFlow = this.foldersFlow;
        FolderStore deleter = this.deleter;
        return new FolderCleanupTask(stateHolder, repository, currentFolder, cache, foldersFlow, deleter, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume value is rethrown before any state is read.
        ChangedBits.throwOnFailure(object);
        FolderSelection holder = this.stateHolder;
        Object requested = holder.requested.current();
        ValueHolder selected = holder.selected;
        // When requested and selected differ, nothing is deleted or removed.
        if (ObjectsUtils.areEqual(requested, selected.getValue())) {
            Folder folder = (Folder) this.repository.session.openedFolder.current();
            if (folder == null || ObjectsUtils.areEqual(selected.getValue(), this.currentFolder)) {
                Iterator<Folder> it = ((List<Folder>) this.foldersFlow.getValue()).iterator();
                while (it.hasNext()) {
                    Folder folder2 = it.next();
                    this.deleter.dao().delete(folder2);
                }
                KeyWeightMap cache = this.cache;
                long[] control = cache.metadata;
                // Groups 0 through last are scanned. If the metadata array has fewer than two
                // longs, there is nothing to scan.
                int last = control.length - 2;
                if (last < 0) {
                    return Unit.INSTANCE;
                }

                // Walks the control bytes and removes every entry whose key is not the selected folder's id.
                for (int group = 0; group <= last; group++) {
                    long bits = control[group];
                    // For each byte, this yields 0x80 only when bit 7 is set and bit 0 is clear. A
                    // byte below 0x80 fails it, so a group is entered only if it holds at least
                    // one such byte.
                    if (((~bits << 7) & bits & 0x8080808080808080L) != 0x8080808080808080L) {
                        // Example: for group < last, group - last is negative and its complement
                        // shifts to 0, giving count 8. For group == last, ~0 is -1, which shifts
                        // to 1, giving count 7.
                        int count = 8 - ((~(group - last)) >>> 31);

                        for (int bit = 0; bit < count; bit++) {
                            // Control bytes below 0x80 mark occupied slots.
                            if ((bits & 0xFF) < 0x80L) {
                                int slot = (group << 3) + bit;
                                Object key = cache.keys[slot];

                                float weight = cache.values[slot];

                                // Only the entry keyed by the selected folder's id survives.
                                if (!ObjectsUtils.areEqual((String) key, ((Folder) selected.getValue()).id)) {
                                    cache.size--;
                                    long[] controlBytes = cache.metadata;
                                    int mask = cache.capacity;
                                    int byteIndex = slot >> 3;
                                    int shift = (slot & 7) << 3;
                                    long slotMask = 0xFFL << shift;
                                    // Marks the slot 0xFE and writes the same long to a second
                                    // index. Example with mask 15: slot 3 gives ((3-7)&15)+7 = 19,
                                    // and 19>>3 = 2, so longs 0 and 2 both get the update. Slot 10
                                    // gives (3+7)>>3 = 1, the same index as byteIndex.
                                    controlBytes[(((slot - 7) & mask) + (mask & 7)) >> 3] = controlBytes[byteIndex] = (controlBytes[byteIndex] & ~slotMask) | (0xFEL << shift);
                                    // Only the key is cleared; the value array keeps its float.
                                    cache.keys[slot] = null;
                                }
                            }
                            bits >>= 8;
                        }

                        // Only the last group has a count below 8, so the scan ends after it.
                        if (count != 8) {
                            break;
                        }
                    }

                    // Also ends the scan when the last group was skipped by the group test.
                    if (group == last) {
                        break;
                    }
                }
            }
        }

        return Unit.INSTANCE;
    }
}
