/*
 * Runs one of many small deferred actions on the two objects it holds, chosen by the type byte set
 * at construction. execute() casts first and second to the types its case expects. It returns
 * UnitValue for the side-effect cases, or the built object for cases 0, 1, 6 and the default. Each
 * type must be paired with objects of matching types, because a mismatch only shows up as a
 * ClassCastException when execute runs. Cases 2 and 12 change shared state only while holding the
 * lock named in that case.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.textclassifier.TextClassification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineStart;

public final class DispatchTask implements Action {

    /**
     * Selects the branch in execute. Values 0 to 15 have their own cases, and any other value
     * falls to the default.
     */
    public final byte type;
    public final Object first;
    public final Object second;

    /**
     * The meaning of first and second depends entirely on type.
     */
    public DispatchTask(Object first, Object second, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Always builds a case-2 task. The flag is neither stored nor read.
     */
    public DispatchTask(NavigatorStateHolder first, NavEntry second, boolean flag) {
        this.type = 2;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object execute() {
        byte type = this.type;
        switch (type) {
            case 0: {
                // Resolves the lazy configuration and the lazy engine only when the task runs,
                // then wraps both in an adapter for the new ConfiguredService.
                LazyValue lazyConfig = (LazyValue) this.first;
                AppContainer container = (AppContainer) this.second;
                Configuration config = (Configuration) lazyConfig.getValue();
                EngineAdapter adapter = new EngineAdapter((Engine) container.services.lazyEngine.getValue(), config);
                return new ConfiguredService(container, config, adapter);
            }
            case 1: {
                StoreOwner owner = (StoreOwner) this.first;
                StoreFactory factory = (StoreFactory) this.second;
                // The map argument is always EmptyMap.INSTANCE.
                return new StoreProvider(owner, EmptyMap.INSTANCE, factory);
            }
            case 2: {
                // Cuts the entries list back to the part before entry. For example, [A, B, C] cut
                // at B leaves [A], and cutting at A leaves an empty list. If entry is absent,
                // every element is copied and nothing is removed.
                NavigatorStateHolder state = (NavigatorStateHolder) this.first;
                NavEntry entry = (NavEntry) this.second;
                // Throws NullPointerException on a null entry before the lock is taken.
                entry.getClass();
                // Holding state.lock keeps the read, the filter and the swap together against
                // other code that takes the same lock.
                synchronized (state.lock) {
                    StateCell entries = state.entries;
                    Iterable current = (Iterable) entries.getValue();
                    ArrayList<NavEntry> destination = new ArrayList<>();

                    // Keep the entries that come before the given one
                    for (Object element : current) {
                        if (ObjectsUtils.areEqual((NavEntry) element, entry)) {
                            break;
                        }
                        destination.add((NavEntry) element);
                    }

                    // The swap expects the entries just read, which under the lock is what the cell
                    // holds, so the trimmed list takes their place.
                    entries.compareAndSet(current, destination);
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                // Publishes the back stack to the view. canGoBack is true when there is more than
                // one entry, current is the last entry, and history lists the other entries newest
                // first. For example, [A, B, C] gives canGoBack true, current C and history [B,
                // A].
                NavBackStackView view = (NavBackStackView) this.first;
                ReadableState entries = (ObservableValue) this.second;
                view.setCanGoBack(((List) entries.getValue()).size() > 1);
                NavEntryWrapper current = new NavEntryWrapper((NavEntry) CollectionUtils.last((List) entries.getValue()));
                List value = (List) entries.getValue();
                value.getClass();
                List list = null;
                Object result = null;
                // The number of entries before the last one. It is clamped so that an empty list
                // gives 0 rather than -1.
                int count = value.size() - 1;
                if (count < 0) {
                    count = 0;
                }
                // Take every entry except the last one
                if (count >= 0) {
                    // A count of 0 means at most one entry, so history is empty.
                    if (count == 0) {
                        list = EmptyList.INSTANCE;
                        result = list;
                    } else if (count >= value.size()) {
                        list = CollectionUtils.toList(value);
                        result = list;
                    } else if (count != 1) {
                        // Copies the first count entries in iteration order and stops as soon as
                        // count is reached.
                        ArrayList taken = new ArrayList<>(count);
                        Iterator iterator = value.iterator();
                        int added = 0;
                        while (iterator.hasNext()) {
                            taken.add(iterator.next());
                            if (++added == count) {
                                break;
                            }
                        }
                        list = CollectionsKt.toList(taken);
                        result = list;
                    } else {
                        // With exactly one entry before the last, the result is just the first
                        // element.
                        list = Collections.singletonList(CollectionUtils.first(value));
                        result = list;
                    }
                } else {
                    Failures.requirementFailed(StringFormatter.concat(count, "Requested element count ", " is less than zero."));
                }

                // Reversed so that the entry just below the current one comes first in history.
                List reversed = CollectionUtils.reversed(list);
                ArrayList<NavEntryWrapper> destination = new ArrayList<>(reversed.size());
                int size = reversed.size();
                for (int index = 0; index < size; index++) {
                    NavEntry entry = (NavEntry) reversed.get(index);
                    destination.add(new NavEntryWrapper(entry));
                }

                EmptyList extras = EmptyList.INSTANCE;
                // All three fields are set before the listener runs, so onChanged sees them
                // updated together.
                view.current = current;
                view.history = destination;
                view.extras = extras;
                ListenerHolder listener = view.listener;
                if (listener != null) {
                    ((ChangeCallback) listener.target).onChanged(view);
                }

                return UnitValue.INSTANCE;
            }
            case 4: {
                Action callback = (Action) this.first;
                RouteNavigator store = (RouteNavigator) this.second;
                // The callback runs before navigation, so its effects come first. Then the store
                // navigates to StartRoute with a NavOptionsBlock built from tag 15.
                callback.execute();
                StartRoute route = StartRoute.INSTANCE;
                NavOptionsBlock options = new NavOptionsBlock((byte) 15);
                store.navigate(route, options);
                return UnitValue.INSTANCE;
            }
            case 5: {
                CounterOwner owner = (CounterOwner) this.first;
                Completion completion = (Completion) this.second;
                // Completion is signalled only when the pending count reads exactly 0 at this
                // moment.
                if (owner.pendingCount.get() == 0) {
                    completion.signal();
                }

                return UnitValue.INSTANCE;
            }
            case 6: {
                String name = (String) this.first;
                SingletonSerializer serializer = (SingletonSerializer) this.second;
                DescriptorKind kind = DescriptorKind.OBJECT;
                Descriptor[] typeParameters = new Descriptor[0];
                // Blank names are rejected before any descriptor is built. If requirementFailed
                // returns, the result is null.
                if (StringChecks.isBlank(name)) {
                    Failures.requirementFailed("Blank serial names are prohibited");
                    return null;
                }

                // kind is set to OBJECT just above, so this branch builds the descriptor. Its
                // element count is whatever the new builder holds, and its type-parameter list is
                // empty.
                if (kind != DescriptorKind.CLASS) {
                    DescriptorBuilder builder = new DescriptorBuilder(name);
                    serializer.annotations.getClass();
                    return new DescriptorImpl(name, kind, builder.elementNames.size(), ArrayUtils.toList(typeParameters), builder);
                }

                Failures.requirementFailed("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                return null;
            }
            case 7: {
                ContentHolder holder = (ContentHolder) this.first;
                // Replaces the holder's content with the given operation and changes nothing else.
                holder.content = (ContextOperation) this.second;
                return UnitValue.INSTANCE;
            }
            case 8: {
                HashSetStore set = (HashSetStore) this.first;
                CompositionOwner owner = (CompositionOwner) this.second;
                // Walks a packed set. Each metadata long holds eight one-byte slot markers,
                // shifted out low byte first, and the element for a slot sits at index groupIndex
                // * 8 + slot.
                Object[] elements = set.elements;
                long[] metadata = set.metadata;
                // With fewer than two metadata longs, lastIndex is negative and nothing is
                // visited.
                int lastIndex = metadata.length - 2;
                if (lastIndex >= 0) {
                    int groupIndex = 0;

                    // Visit every occupied slot of the packed metadata groups
                    while (true) {
                        long group = metadata[groupIndex];
                        // When the masked test equals the constant, the whole group is passed over
                        // without checking its slots.
                        if ((~group << 7 & group & 0x8080808080808080L) != -9187201950435737472L) {
                            // Gives 8 slots for every group before lastIndex and 7 for the last
                            // one. The expression ~(groupIndex - lastIndex) >>> 31 is 0 while
                            // groupIndex < lastIndex and 1 when they are equal. For example,
                            // metadata of length 3 gives lastIndex 1, so group 0 checks 8 slots
                            // and group 1 checks 7.
                            int slots = 8 - (~(groupIndex - lastIndex) >>> 31);
                            for (int slot = 0; slot < slots; slot++) {
                                // A marker byte below 128, with its high bit clear, counts as
                                // occupied, and its element is reported to the owner as read.
                                if ((0xffL & group) < 128L) {
                                    owner.recordRead(elements[(groupIndex << 3) + slot]);
                                }

                                group >>= 8;
                            }

                            // Only the last group yields fewer than 8 slots, so this ends the walk
                            // right after it.
                            if (slots != 8) {
                                break;
                            }
                        }

                        // Also ends the walk after the last group when the mask test passed it
                        // over.
                        if (groupIndex == lastIndex) {
                            break;
                        }

                        groupIndex++;
                    }
                }

                return UnitValue.INSTANCE;
            }
            case 9:
                ((SnapshotHolder) this.first).value = ((ServiceHost) this.second).provider.create();
                return UnitValue.INSTANCE;
            case 10: {
                StateUpdater updater = (StateUpdater) this.first;
                ObservableValue visible = (ObservableValue) this.second;
                // The update block is applied first, so the visible flag turns false only after
                // the update call returns.
                updater.apply(null, new UpdateBlock((byte) 9));
                visible.setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
            }
            case 11: {
                Context context = (Context) this.first;
                ObservableValue state = (ObservableValue) this.second;
                context.getClass();
                // Publishes whether this package is exempt from battery optimizations, read again
                // on every run.
                state.setValue(context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(context.getPackageName()));
                return UnitValue.INSTANCE;
            }
            case 12: {
                NetworkListener listener = (NetworkListener) this.first;
                ConnectivityManager manager = (ConnectivityManager) this.second;
                // Holding the lock keeps the removal, the emptiness check and the cleanup as one
                // step for all code that uses the same lock.
                synchronized (SharedNetworkCallback.lock) {
                    Map listeners = SharedNetworkCallback.listeners;
                    listeners.remove(listener);
                    // Only removing the last listener unregisters the shared callback. It also
                    // clears the cached network, the capabilities and the registered flag.
                    if (listeners.isEmpty()) {
                        manager.unregisterNetworkCallback(SharedNetworkCallback.INSTANCE);
                        SharedNetworkCallback.currentCapabilities = null;
                        SharedNetworkCallback.currentNetwork = null;
                        SharedNetworkCallback.isRegistered = false;
                    }
                }

                return UnitValue.INSTANCE;
            }
            case 13: {
                ScopeKey key = (ScopeKey) this.first;
                ObserverRegistry registry = (ObserverRegistry) this.second;
                // Acts only when key differs from the registry's current key. It removes the
                // entries for which the MatchPredicate built from key returns true, then
                // invalidates the scope when both the scope and its owner are set.
                if (!ObjectsUtils.areEqual(key, registry.current)) {
                    IterableUtils.removeIf(registry.entries, new MatchPredicate(key, (byte) 2));
                    RestartScope scope = registry.scope;
                    if (scope != null) {
                        CompositionOwner owner = scope.owner;
                        if (owner != null) {
                            owner.invalidate(scope, null);
                        }
                    }
                }

                return UnitValue.INSTANCE;
            }
            case 14: {
                Context context = (Context) this.first;
                TextClassification classification = (TextClassification) this.second;
                String text = classification.getText();
                // The request code is the text's hash code, or 0 when there is no text, so
                // different texts usually get separate PendingIntents. FLAG_UPDATE_CURRENT makes a
                // matching existing PendingIntent take this intent's extras. FLAG_IMMUTABLE stops
                // senders from filling in the intent.
                PendingIntents.send(PendingIntent.getActivity(context, text != null ? text.hashCode() : 0, classification.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return UnitValue.INSTANCE;
            }
            case 15: {
                TaskScope scope = (TaskScope) this.first;
                KeySelector block = (KeySelector) this.second;
                // UNDISPATCHED starts the coroutine at once in the current thread. It runs up to
                // its first suspension before launch returns.
                ObjectsUtils.launch(scope, null, CoroutineStart.UNDISPATCHED, new SuspendBlock((byte) 0, null, block), 1);
                return UnitValue.INSTANCE;
            }
            default: {
                SelectionManager manager = (SelectionManager) this.first;
                // Returns a packed position with x in the high 32 bits and y in the low 32 bits. x
                // is the drag point clamped to the line of the dragged handle's offset, and y is
                // that line's vertical center. Any missing input, or a drag too far from the line,
                // gives the unspecified position instead.
                long size = ((PackedSize) ((ObservableValue) this.second).getValue()).packed;
                PackedOffset dragPosition = manager.dragPosition();
                long position;
                compute: {
                    if (dragPosition != null) {
                        long dragOffset = dragPosition.packed;
                        AnnotatedText text = manager.transformedText();
                        if (text != null && text.text.length() != 0) {
                            // When no handle is being dragged, the index is -1 and the code falls
                            // through to the unspecified position.
                            HandleKind handle = (HandleKind) manager.draggingHandle.getValue();
                            int handleIndex;
                            if (handle == null) {
                                handleIndex = -1;
                            } else {
                                handleIndex = SelectionMappings.$SwitchMap$unnamed$HandleKind[handle.ordinal()];
                            }
                            if (handleIndex != -1) {
                                long rawOffset;
                                // Mapping values 1 and 2 take the offset from the selection's high
                                // 32 bits, and value 3 from its low 32 bits. Any other value is
                                // treated as unreachable.
                                if (handleIndex != 1 && handleIndex != 2) {
                                    if (handleIndex != 3) {
                                        Assertions.unreachable();
                                        return null;
                                    }
                                    long selection = manager.currentValue().selection;
                                    rawOffset = selection & 0xffffffffL;
                                } else {
                                    long selection = manager.currentValue().selection;
                                    rawOffset = selection >> 32;
                                }
                                int offset = (int) rawOffset;
                                TextLayoutState layoutState = manager.layoutState;
                                if (layoutState != null) {
                                    LayoutResultHolder layoutResult = layoutState.layoutResult();
                                    if (layoutResult != null) {
                                        TextLayoutState state = manager.layoutState;
                                        if (state != null) {
                                            AnnotatedText visibleText = (AnnotatedText) state.core.annotatedText;
                                            if (visibleText != null) {
                                                // The offset is mapped into transformed-text space
                                                // and clamped to [0, length] before its line is
                                                // looked up.
                                                int transformed = RangesKt.coerceIn(manager.offsetMapping.toTransformed(offset), 0, visibleText.text.length());
                                                // The drag point is converted to layout-local
                                                // coordinates, and its x is the float stored in the
                                                // high 32 bits.
                                                float dragX = Float.intBitsToFloat((int) (layoutResult.toLocal(dragOffset) >> 32));
                                                TextLayout layout = layoutResult.layout;
                                                ParagraphSet paragraphs = layout.paragraphs;
                                                int line = paragraphs.lineForOffset(transformed);
                                                float lineLeft = layout.lineLeft(line);
                                                float lineRight = layout.lineRight(line);
                                                // min and max cover lines whose left edge lies
                                                // beyond their right edge. For example, left 10,
                                                // right 200 and a drag x of 230 give x 200.
                                                float x = RangesKt.coerceIn(dragX, Math.min(lineLeft, lineRight), Math.max(lineLeft, lineRight));
                                                // A zero size accepts any distance. Otherwise the
                                                // drag x must lie within half of the int in size's
                                                // high 32 bits of the clamped x.
                                                if (PackedSize.equalsPacked(size, 0L)
                                                        || !(Math.abs(dragX - x) > (int) (size >> 32) / 2)) {
                                                    float lineTop = paragraphs.lineTop(line);
                                                    // The line's vertical midpoint: a top of 20 and a
                                                    // bottom of 40 give 30.
                                                    float centerY = (paragraphs.lineBottom(line) - lineTop) / 2.0F + lineTop;
                                                    position = (long) Float.floatToRawIntBits(x) << 32
                                                            | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                                    break compute;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Unspecified position
                    position = 9205357640488583168L;
                }
                return new PackedOffset(position);
            }
        }
    }
}
