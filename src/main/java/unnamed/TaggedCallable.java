/*
 * Packs many small zero-argument actions into one class. The constructor stores two untyped
 * operands and a byte code, and call() switches on that code, casts the operands to the types that
 * branch expects and runs it. Most branches perform a side effect, such as setting a state holder,
 * starting an activity, launching a coroutine task or running a database transaction, and then
 * return the unit singleton. Others return a computed value such as a drawable, a builder, a
 * measured rect or a search result. A code whose operands have the wrong types fails with
 * ClassCastException.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.work.impl.WorkDatabase;

import com.jalletec.paperize.service.livewallpaper.PaperizeLiveWallpaperService;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * kind selects the branch in call(). The meaning and types of first and second depend entirely on
 * kind.
 */
public final class TaggedCallable implements ResultSupplier {
    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * The operands come first and the code comes last. Codes 0 to 28 each have their own branch,
     * and any other value reads the operands as a state field and an owner.
     */
    public TaggedCallable(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final Object call() {
        byte k = kind;
        switch (k) {
            case 17: {
                // Pairs the iterator source with the element source and returns whatever
                // AppHelpers.wrap makes of that pair.
                var wrapped = new IntPair((IteratorSource) first, (ElementSource) second);
                return AppHelpers.wrap(wrapped);
            }
            case 21: {
                ((InteractionTracker) first).update((Event) second, false);
                return UnitValue.INSTANCE;
            }
            case 27: {
                var viewModel = (AlbumViewModel) first;
                Intent[] intents;
                Context context = (Context) second;
                // The loading flag is cleared before any activity is started, so it is false
                // whatever happens to the intents below.
                viewModel.loadingState.set(null, Boolean.FALSE);
                // The intents run from most to least specific: the live wallpaper preview with the
                // app's own wallpaper service preselected, then the generic live wallpaper
                // chooser, then the system settings screen.
                intents = new Intent[] {
                    new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(context, PaperizeLiveWallpaperService.class)),
                    new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),
                    new Intent(Settings.ACTION_SETTINGS)
                };
                var intentList = Arrays.asList(intents);
                // Try each intent in turn until one resolves to an activity
                for (Object entryObj : intentList) {
                    Intent intent = (Intent) entryObj;
                    try {
                        context.startActivity(intent);
                        // If all three intents throw ActivityNotFoundException, nothing opens and
                        // unit is still returned.
                        break;
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                var viewModel = (ImportViewModel) first;
                ((ObservableValue) second).setValue(Boolean.FALSE);
                var flow = viewModel.isLoading;
                // An import only starts when none is loading, and only when there is no job yet or
                // the last one has ended.
                if (!(Boolean) flow.getValue()) {
                    ActiveJob job = viewModel.pendingJob;
                    if (job == null || !job.isActive()) {
                        viewModel.errorState.set(null);
                        var selected = CollectionUtils.toList((Iterable<?>) viewModel.selectedFlow.getValue());
                        var pending = CollectionUtils.toList((Iterable<?>) viewModel.pendingFlow.getValue());
                        // With both lists empty no task is launched, but errorState has already
                        // been cleared above.
                        if (!selected.isEmpty() || !pending.isEmpty()) {
                            var task = new ImportTask(selected, pending, viewModel, null);
                            CoroutineUtils.launchWith(viewModel, flow, task);
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 22: {
                ((ValueFunction) first).set(StringUtils.trim((String) ((ObservableValue) second).getValue()).toString());
                return UnitValue.INSTANCE;
            }
            case 19: {
                Timer timer = (Timer) first;
                ResultSupplier clock = (ResultSupplier) second;
                // Asks the clock supplier for the current clock, measures the timer's elapsed time
                // against it and converts that to a long before wrapping it in a TimeValue.
                long ms = Conversions.toLong(timer.elapsed((Clock) clock.call()));
                return new TimeValue(ms);
            }
            case 24: {
                ((Holder) first).value = ((ReadableState) second).getValue();
                return UnitValue.INSTANCE;
            }
            case 16: {
                String tag = (String) first;
                // Here first is the tag and second is the holder, the reverse of case 15, where
                // the holder comes first and a UUID second.
                var holder = (WorkRequestHolder) second;
                WorkDatabase db = holder.database;
                // The callback runs inside a database transaction; unscheduled work is
                // dispatched only after that transaction ends.
                db.runInTransaction(new TaskWrapper(new WorkStateCallback(db, tag, holder, (byte) 1), (byte) 16));
                SchedulerUtils.dispatchUnscheduledWork(holder.context, db, holder.list);
                return UnitValue.INSTANCE;
            }
            case 11: {
                TaskScope scope = (TaskScope) first;
                var req = (SheetRequest) second;
                // Launches the sheet task in the given scope and returns TRUE without waiting for
                // the task.
                RuntimeSupport.launch(scope, null, null, new SheetTask(req, null, (byte) 0), 3);
                return Boolean.TRUE;
            }
            case 14: {
                ((ControllerHolder) first).listenerState.set((Listener) second);
                return UnitValue.INSTANCE;
            }
            case 25: {
                ((Holder) first).value = Flows.collect((Flow) second, Dispatchers.getDefault());
                return UnitValue.INSTANCE;
            }
            case 12: {
                SheetState sheetState = (SheetState) first;
                TaskScope scope = (TaskScope) second;
                // The expand task is launched only when the sheet's state reports
                // PartiallyExpanded as true. TRUE is returned either way.
                if ((Boolean) sheetState.state.get(SheetAnchor.PartiallyExpanded)) {
                    RuntimeSupport.launch(scope, null, null, new SheetExpand(sheetState, null, (byte) 5), 3);
                }
                return Boolean.TRUE;
            }
            case 28: {
                NodeChainHolder callback = (NodeChainHolder) first;
                Holder focusHolder = (Holder) second;
                NodeChain chain = callback.chain;
                // Bit 8 of the tail's aggregateChildKinds is checked first. When it is clear, the
                // whole chain walk is skipped.
                if ((((ModifierNode) chain.tail).aggregateChildKinds & 8) != 0) {
                    // Walks from head through child links. Each node with kind bit 8 starts a
                    // depth-first search of its delegates, which uses stack only when a node has
                    // more than one matching delegate.
                    for (ModifierNode node = (ModifierNode) chain.head; node != null; node = node.child) {
                        if ((node.kinds & 8) != 0) {
                            ModifierNode current = node;
                            GrowableArray stack = null;
                            // Each pass handles current and then takes the next node from stack.
                            // The loop ends when popOrNull returns null, which includes the case
                            // where stack was never created.
                            while (current != null) {
                                if (current instanceof FocusNode) {
                                    FocusNode focusEntity = (FocusNode) current;
                                    if (focusEntity.isFocused()) {
                                        // Each focused node stores a fresh FocusState with
                                        // hasFocus set. The removed flag and apply act on whatever
                                        // state the holder holds at that moment.
                                        focusHolder.value = new FocusState();
                                        ((FocusState) focusHolder.value).hasFocus = true;
                                    }
                                    if (focusEntity.isRemoved()) {
                                        ((FocusState) focusHolder.value).removed = true;
                                    }
                                    focusEntity.apply((PropertyReceiver) focusHolder.value);
                                } else if ((current.kinds & 8) != 0 && current instanceof DelegatingModifierNode) {
                                    DelegatingModifierNode delegating = (DelegatingModifierNode) current;
                                    ModifierNode child = delegating.delegate;
                                    // depth counts the delegates that have bit 8. The first
                                    // becomes current directly. From the second onward, the held
                                    // current is pushed once and then each further match is
                                    // pushed, so two matches A and C leave both A and C on the
                                    // stack.
                                    int depth = 0;
                                    while (child != null) {
                                        if ((child.kinds & 8) != 0) {
                                            depth++;
                                            if (depth == 1) {
                                                current = child;
                                            } else {
                                                if (stack == null) {
                                                    stack = new GrowableArray(new ModifierNode[16]);
                                                }
                                                if (current != null) {
                                                    stack.add(current);
                                                    current = null;
                                                }
                                                stack.add(child);
                                            }
                                        }
                                        child = child.next;
                                    }
                                    // With exactly one matching delegate, the loop continues with
                                    // it as current and never touches the stack. With zero or
                                    // several, the next node comes from the stack.
                                    if (depth == 1) {
                                        continue;
                                    }
                                }
                                current = NodeOps.popOrNull(stack);
                            }
                        }
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 8: {
                var measurer = (Measurer) first;
                MeasureScope scope = (MeasureScope) second;
                // Runs the measure policy with the scope's density, its layout direction and the
                // scope itself. The result is stored on the measurer, not returned.
                measurer.result = measurer.policy.measure(scope.density.get(), scope.getLayoutDirection(), scope);
                return UnitValue.INSTANCE;
            }
            case 5: {
                Emitter emitter = (Emitter) first;
                emitter.dispatch(second);
                return UnitValue.INSTANCE;
            }
            case 6: {
                ImageDecodeTask task = (ImageDecodeTask) first;
                ImageRequest req = (ImageRequest) second;
                ImageSource source = task.source;
                // Only file-backed sources are checked. A GIF89a or GIF87a signature at offset 0
                // replaces the source with one wrapping a second openBuffer() result in forwarding
                // layers, with the same file.
                if (task.isFile) {
                    BufferedSource buffer = source.openBuffer();
                    if (buffer.rangeEquals(0L, ByteStrings.GIF89A) || buffer.rangeEquals(0L, ByteStrings.GIF87A)) {
                        source = new ImageSource(
                                new ForwardingBuffer(new ForwardingSource(source.openBuffer())),
                                source.file(),
                                null);
                    }
                }
                Drawable drawable;
                try {
                    ImageDecoder.Source decSrc = ImageSources.decode(source, task.options);
                    if (decSrc == null) {
                        // Fall back to reading the whole source into a direct buffer
                        try (BufferedSource src = source.openBuffer()) {
                            // Requesting Long.MAX_VALUE bytes pulls the whole source into the
                            // buffer, so size is the full length. The source must be shorter than
                            // 2^31 bytes for the int size to hold.
                            src.request(Long.MAX_VALUE);
                            int size = (int) src.buffer().size;
                            ByteBuffer byteBuf = ByteBuffer.allocateDirect(size);
                            while (!src.buffer().exhausted()) {
                                src.buffer().read(byteBuf);
                            }
                            ((Buffer) byteBuf).flip();
                            decSrc = ImageDecoder.createSource(byteBuf);
                        }
                    }
                    // The listener built from the task and the request is passed as ImageDecoder's
                    // header listener, which runs once the image header is known and before pixels
                    // are decoded.
                    drawable = ImageDecoder.decodeDrawable(decSrc, new DecodeListener(task, req, (byte) 0));
                } catch (Throwable throwable) {
                    try {
                        // On any failure the source is closed with the throwable attached, and the
                        // original throwable is rethrown unchanged even when it is a checked
                        // exception.
                        throw sneakyThrow(throwable);
                    } finally {
                        Closeables.closeFinally(source, throwable);
                    }
                }
                // The success path closes the source with no pending error before it returns the
                // drawable.
                Closeables.closeFinally(source, null);
                return drawable;
            }
            case 18: {
                PositionFinder finder = (PositionFinder) first;
                Object target = second;
                CompositionRecord composer = finder.composer;
                SlotTable slotTable = composer.table;
                // Linear search over every group for the target, first as the group's own slot and
                // then among its data slots. A RecomposeScope whose owner is the target also
                // counts as a match.
                SlotReader reader = slotTable.openReader();
                NodePosition pos = null;
                try {
                    int groupIdx = 0;
                    while (true) {
                        if (groupIdx >= slotTable.size) {
                            break;
                        }
                        if (reader.isGroup(groupIdx)) {
                            Object slot = reader.groupSlot(groupIdx);
                            if (slot == target) {
                                pos = new NodePosition(groupIdx, null);
                                break;
                            }
                            if ((slot instanceof RecomposeScope scope ? scope.owner : null) == target) {
                                pos = new NodePosition(groupIdx, null);
                                break;
                            }
                        }
                        // groups holds 5 ints per group, with the data anchor at offset 4. A
                        // group's slots run from its anchor to the next group's anchor, or to
                        // slotCount for the last group. For example, anchor 10 followed by 13
                        // gives slots 0 to 2.
                        int[] arr = reader.groups;
                        int slotOffset = Groups.dataAnchor(arr, groupIdx);
                        int nextIdx = groupIdx + 1;
                        int nextSlot = nextIdx < reader.groupCount ? arr[nextIdx * 5 + 4] : reader.slotCount;
                        int slotCount = nextSlot - slotOffset;
                        for (int s = 0; s < slotCount; s++) {
                            Object slot2 = reader.slot(groupIdx, s);
                            if (slot2 == target) {
                                pos = new NodePosition(groupIdx, s);
                                // This break leaves only the slot loop. The pos check below then
                                // stops the group loop.
                                break;
                            }
                            if ((slot2 instanceof RecomposeScope slotScope ? slotScope.owner : null) == target) {
                                pos = new NodePosition(groupIdx, s);
                                break;
                            }
                        }
                        if (pos != null) {
                            break;
                        }
                        groupIdx++;
                    }
                } finally {
                    // Closing in finally releases the reader even if the scan throws.
                    reader.close();
                }
                List<Object> owners;
                // When the target is found, a second reader collects the owners from that
                // position, where a null slot index means the group itself, and the composer's own
                // owners are appended. Otherwise the owner list is empty.
                if (pos != null) {
                    int groupIdx = pos.groupIndex;
                    Integer slotIdx = pos.slotIndex;
                    SlotReader r = slotTable.openReader();
                    try {
                        owners = SlotScopes.collect(r, groupIdx, slotIdx);
                    } finally {
                        r.close();
                    }
                    owners = CollectionUtils.plus(owners, composer.owners());
                } else {
                    owners = EmptyList.list;
                }
                return new ScopeResult(owners, composer.key);
            }
            case 20: {
                ((Subscriber) first).observerState.set((Observer) second);
                return UnitValue.INSTANCE;
            }
            case 4: {
                ((Holder) first).value = ((ResultSupplier) second).call();
                return UnitValue.INSTANCE;
            }
            case 3: {
                GestureState state = (GestureState) first;
                ViewHost host = (ViewHost) second;
                AnimatedValue animX = state.startX;
                AnimatedValue animY = state.startY;
                Float lastX = state.lastX;
                Float lastY = state.lastY;
                // Each delta is the current animated value minus the last recorded one. A missing
                // animation, or a first call with no last value, gives 0 on that axis.
                float dx = (animX == null || lastX == null) ? 0f : ((Number) animX.provider.call()).floatValue() - lastX;
                float dy = (animY == null || lastY == null) ? 0f : ((Number) animY.provider.call()).floatValue() - lastY;
                // Only movement on at least one axis refreshes bounds and runs the callback. lastX
                // and lastY are updated below in every case.
                if (dx != 0f || dy != 0f) {
                    int id = host.getId(state.pointerId);
                    NodeInfo left = (NodeInfo) host.getNodes().get(host.leftId);
                    if (left != null) {
                        // An IllegalStateException from computing or setting the left bounds is
                        // swallowed, so the right node, the invalidate and the callback still run.
                        try {
                            if (host.left != null) {
                                Rect rect = host.bounds(left);
                                host.left.node.setBoundsInScreen(rect);
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    NodeInfo right = (NodeInfo) host.getNodes().get(host.rightId);
                    if (right != null) {
                        try {
                            if (host.right != null) {
                                Rect rect = host.bounds(right);
                                host.right.node.setBoundsInScreen(rect);
                            }
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    host.view.invalidate();
                    NodeInfo target = (NodeInfo) host.getNodes().get(id);
                    if (target != null) {
                        NodeHolder holder = target.holder;
                        if (holder != null && holder.callback != null) {
                            // The animations are stored under the target id before the callback is
                            // invoked.
                            if (animX != null) {
                                host.startX.set(id, animX);
                            }
                            if (animY != null) {
                                host.startY.set(id, animY);
                            }
                            host.invoke(holder.callback);
                        }
                    }
                }
                if (animX != null) {
                    // The provider is read again rather than reusing the value from dx, and it is
                    // cast to Float.
                    state.lastX = (Float) animX.provider.call();
                }
                if (animY != null) {
                    state.lastY = (Float) animY.provider.call();
                }
                return UnitValue.INSTANCE;
            }
            case 26: {
                ((Consumer) first).consume((ModifierNode) second);
                return UnitValue.INSTANCE;
            }
            case 2: {
                // Delegates to the static handleKey with the handler and the event, and returns
                // its result.
                return KeyHandler.handleKey((KeyHandler) first, (KeyEvent) second);
            }
            case 13: {
                ResultSupplier supplier = (ResultSupplier) first;
                LayoutNode node = (LayoutNode) second;
                // A non-null result from the supplier wins. Otherwise an attached node gives a
                // rect built from 0L and the size that ChangedBits.toSize derives from
                // node.position, and a detached node gives null.
                if (supplier != null) {
                    Measured result = (Measured) supplier.call();
                    if (result != null) {
                        return result;
                    }
                }
                if (!node.getNode().isAttached) {
                    node = null;
                }
                if (node != null) {
                    return MeasuredRects.rectOf(0L, ChangedBits.toSize(node.position));
                }
                return null;
            }
            case 0: {
                var listenerHolder = (AccessibilityListenerHolder) first;
                var manager = (AccessibilityManager) second;
                listenerHolder.getClass();
                // Removes the state-change listener and then the touch exploration listener, if
                // there is one.
                manager.removeAccessibilityStateChangeListener(listenerHolder);
                var touchListener = listenerHolder.touchListener;
                if (touchListener != null) {
                    manager.removeTouchExplorationStateChangeListener(touchListener);
                }
                // The state callback is removed only on API 33 and above. Both return paths give
                // unit.
                if (Build.VERSION.SDK_INT >= 33) {
                    var callback = listenerHolder.stateCallback;
                    if (callback != null) {
                        AccessibilityCompat.removeStateCallback(manager, CallbackAdapters.adapt(callback));
                        return UnitValue.INSTANCE;
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 15: {
                UUID id = (UUID) second;
                WorkRequestHolder holder = (WorkRequestHolder) first;
                WorkDatabase database = holder.database;
                database.getClass();
                // Follows the same order as case 16: the query callback for this UUID runs in a
                // transaction, and unscheduled work is dispatched after it.
                database.runInTransaction(new TaskWrapper(new QueryCallback(holder, id, (byte) 1), (byte) 16));
                SchedulerUtils.dispatchUnscheduledWork(holder.context, holder.database, holder.list);
                return UnitValue.INSTANCE;
            }
            case 7: {
                var holder = (SupplierHolder) first;
                holder.callback = (ResultSupplier) second;
                return UnitValue.INSTANCE;
            }
            case 9: {
                Registration registration = (Registration) first;
                Receiver receiver = (Receiver) second;
                var store = registration.store;
                // Removal and the empty check happen under store.lock. The platform receiver is
                // unregistered only when this call removed a receiver and left the set empty, and
                // removing an absent receiver does nothing.
                synchronized (store.lock) {
                    if (store.receivers.remove(receiver) && store.receivers.isEmpty()) {
                        WorkLogger.get();
                        store.context.unregisterReceiver(store.receiverImpl);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 10: {
                var mv = (MutableValue) first;
                var mutableState = (ObservableValue) second;
                // mv is written back only when its selection or its composition differs from the
                // current value's. When both match, the state is left untouched.
                if (!TextRanges.equals(mv.selection, ((MutableValue) mutableState.getValue()).selection)
                        || !ObjectsUtils.areEqual(mv.composition, ((MutableValue) mutableState.getValue()).composition)) {
                    mutableState.setValue(mv);
                }
                return UnitValue.INSTANCE;
            }
            case 23: {
                EnumSource enumSource = (EnumSource) first;
                String serialName = (String) second;
                Enum[] values = enumSource.values;
                // Starts a descriptor with the serial name and the element count, then adds each
                // constant's name() in array order.
                EnumStringBuilder builder = new EnumStringBuilder(serialName, values.length);
                for (int i = 0; i < values.length; i++) {
                    builder.addElement(values[i].name());
                }
                return builder;
            }
            default: {
                // Any code outside 0 to 28 lands here. The state record and the owner's mapping
                // are combined into a Snapshot and returned together with the owner.
                ReadableState stateField = (ReadableState) first;
                Owner owner = (Owner) second;
                var stateData = (StateRecord) stateField.getValue();
                var mapping = (Mapping) owner.data.source.getValue();
                Snapshot snapshot = new Snapshot(mapping, stateData);
                return new StateReadResult(owner, stateData, snapshot);
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler allows the throw.
        // The unchecked cast does nothing at runtime, and the original throwable propagates as it
        // is.
        throw (T) thrown;
    }
}
