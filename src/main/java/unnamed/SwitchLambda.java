/*
 * Implements many unrelated single-argument callbacks in one class. invoke switches on kind, casts
 * target to the type the case needs and the argument to its input, then returns the case's result.
 * The cases cover page-snapping drags, index lookups, dialog showing, mutex release, restoring
 * navigation state from a Bundle, building serializer descriptors, shutting down the recomposer,
 * scrolling with a fractional carry, selection updates and copying graphics-layer properties. Only
 * the two drag cases leave the switch through break and return through the final statement; every
 * other case returns directly.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

// One class for many single-argument lambdas; kind selects the body and target holds the captured value.
public final class SwitchLambda implements KeySelector
{
    public final byte kind;
    public final Object target;

    public SwitchLambda(Object target, byte kind)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The extra argument is not stored; only target and kind are kept.
     */
    public SwitchLambda(Object target, Object extra, byte kind)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument)
    {
        byte kind = this.kind;
        int flag = 0;
        // These locals are shared defaults. consumed stays 0 when a drag direction cannot scroll,
        // and case 13 also uses it for a zero page size. accepted starts true, so cases 6 and 20
        // accept by default.
        float consumed = 0.0F;
        Object result = null;
        boolean accepted = true;
        float delta;
        switch (kind) {
            case 0:
                return ((IndexLookup) this.target).lookup((Integer) argument);
            case 1: {
                DragState state = (DragState) this.target;
                // The input is negated, so a positive argument becomes a negative delta, which is
                // checked against canScrollBackward.
                delta = -(Float) argument;
                // When the state cannot scroll in that direction, pendingScroll is left unchanged
                // and nothing is consumed.
                if (delta < 0.0F && !state.canScrollBackward() || delta > 0.0F && !state.canScrollForward()) {
                    break;
                }
                // A drag must start with at most 0.5 pending. A larger leftover is reported
                // through Checks.illegalState.
                if (!(Math.abs(state.pendingScroll) <= 0.5F)) {
                    Checks.illegalState("entered drag with non-zero pending scroll");
                }
                // delta is added to pendingScroll. A move by whole pages is tried only when more
                // than 0.5 is pending.
                if (Math.abs(state.pendingScroll += delta) > 0.5F) {
                    float pending = state.pendingScroll;
                    int pageDelta = FloatMath.round(pending);
                    // Finds the page pageDelta steps away in the current items. The direction flag
                    // passed is the inverse of reverseLayout.
                    PageSlot page = ((PageSlot) state.itemsFlow.getValue()).findPage(pageDelta, !state.reverseLayout);
                    if (page != null) {
                        // If an anchor page exists, it must also be able to move by the same delta
                        // and becomes the moved anchor. Otherwise the move is dropped by setting
                        // page to null.
                        PageSlot anchor = state.anchorPage;
                        if (anchor != null) {
                            PageSlot anchored = anchor.findPage(pageDelta, true);
                            if (anchored != null) {
                                state.anchorPage = anchored;
                            } else {
                                page = null;
                            }
                        }
                    }
                    if (page != null) {
                        // After the commit and the offset signal, the change in pendingScroll
                        // caused by those calls is passed to applyOffset together with the new
                        // page.
                        state.commitPage(page, state.reverseLayout, true);
                        state.offsetState.setValue(UnitValue.INSTANCE);
                        state.applyOffset(pending - state.pendingScroll, page);
                    } else {
                        // With no reachable page, the optional callback runs and the offset change
                        // is applied against the current page.
                        Callback callback = state.callback;
                        if (callback != null) {
                            callback.run();
                        }
                        state.applyOffset(pending - state.pendingScroll, state.currentPage());
                    }
                }
                // If no more than 0.5 is still pending, the whole delta counts as consumed.
                // Otherwise the leftover is subtracted and pendingScroll is reset to 0. For
                // example, delta 2 with 0.7 left gives a consumed value of 1.3.
                if (Math.abs(state.pendingScroll) <= 0.5F) {
                    consumed = delta;
                    break;
                }
                delta -= state.pendingScroll;
                state.pendingScroll = 0.0F;
                consumed = delta;
                break;
            }
            case 2: {
                Holder holder = (Holder) this.target;
                Signal signal = (Signal) argument;
                // The signal is not read. The holder is wrapped with Wrapper kind 7, and case 3
                // does the same with kind 9.
                return new Wrapper(holder, (byte) 7);
            }
            case 3: {
                Holder2 holder = (Holder2) this.target;
                Signal signal = (Signal) argument;
                return new Wrapper(holder, (byte) 9);
            }
            case 4: {
                Cursor cursor = (Cursor) this.target;
                // Seeks to the given index, starting from the cursor's current position.
                return cursor.seek((Integer) argument, cursor.position);
            }
            case 5: {
                FlingState state = (FlingState) this.target;
                delta = -(Float) argument;
                if (delta < 0.0F && !state.canScrollBackward() || delta > 0.0F && !state.canScrollForward()) {
                    break;
                }
                if (!(Math.abs(state.pendingScroll) <= 0.5F)) {
                    Checks.illegalState("entered drag with non-zero pending scroll");
                }
                // Unlike case 1, this state records that a drag is in progress before the delta is
                // added.
                state.dragging = true;
                if (Math.abs(state.pendingScroll += delta) > 0.5F) {
                    float pending = state.pendingScroll;
                    // Math.round picks the page delta. For example, 1.7 gives 2 and -1.5 gives -1.
                    int round = Math.round(pending);
                    PageSlot2 page = ((PageSlot2) state.itemsFlow.getValue()).findPage(round, !state.reverseLayout);
                    if (page != null) {
                        PageSlot2 anchor = state.anchorPage;
                        if (anchor != null) {
                            PageSlot2 anchored = anchor.findPage(round, true);
                            if (anchored != null) {
                                state.anchorPage = anchored;
                            } else {
                                page = null;
                            }
                        }
                    }
                    if (page != null) {
                        state.commitPage(page, state.reverseLayout, true);
                        state.offsetState.setValue(UnitValue.INSTANCE);
                        state.applyOffset(pending - state.pendingScroll, page);
                    } else {
                        Callback callback = state.callback;
                        if (callback != null) {
                            callback.run();
                        }
                        state.applyOffset(pending - state.pendingScroll, state.currentPage());
                    }
                }
                // Same consumption rule as case 1: the leftover is subtracted only when more than
                // 0.5 remains, and it is then cleared.
                if (!(Math.abs(state.pendingScroll) <= 0.5F)) {
                    delta -= state.pendingScroll;
                    state.pendingScroll = 0.0F;
                }
                consumed = delta;
                break;
            }
            case 6: {
                Predicate predicate = (Predicate) this.target;
                // A null predicate accepts every argument.
                accepted = predicate != null ? predicate.test(argument) : true;
                return Boolean.valueOf(accepted);
            }
            case 7:
                return ((Lookup2) this.target).find((Integer) argument);
            case 8: {
                // Shows the dialog right away and returns it wrapped as Wrapper kind 10. The
                // signal argument is not read.
                Dialog dialog = (ShowableDialog) this.target;
                Signal signal = (Signal) argument;
                dialog.show();
                return new Wrapper(dialog, (byte) 10);
            }
            case 9: {
                CoroutineMutex mutex = (CoroutineMutex) this.target;
                Throwable cause = (Throwable) argument;
                // The mutex is unlocked with a null owner whatever the completion cause, so it is
                // released on both success and failure.
                mutex.unlock(null);
                return UnitValue.INSTANCE;
            }
            case 10: {
                // Restores saved navigation state into the hub found for the context. The hub is
                // returned even when the bundle is null, in which case nothing changes.
                Context context = (Context) this.target;
                Bundle bundle = (Bundle) argument;
                LifecycleHub hub = NavControllers.find(context);
                if (bundle != null) {
                    // The bundle's class loader is set to the hub context's loader before any
                    // nested values are read, so stored parcelables can be unmarshalled.
                    bundle.setClassLoader(hub.context.getClassLoader());
                }
                NavigatorBus bus = hub.bus;
                LinkedHashMap stateMap = bus.stateMap;
                if (bundle != null) {
                    Bundle navigatorBundle;
                    // A present key whose value is null is reported through
                    // LiveWallpaperUtils.fail and stops the restore. An absent key leaves
                    // navigatorState null.
                    if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                        navigatorBundle = bundle.getBundle("android-support-nav:controller:navigatorState");
                        if (navigatorBundle == null) {
                            LiveWallpaperUtils.fail("android-support-nav:controller:navigatorState");
                            throw null;
                        }
                    } else {
                        navigatorBundle = null;
                    }
                    bus.navigatorState = navigatorBundle;
                    // backStack becomes null when its key is missing. Otherwise it is the stored
                    // Bundle list copied into an array.
                    bus.backStack = bundle.containsKey("android-support-nav:controller:backStack") ?
                            (Bundle[]) BundleUtils.getList("android-support-nav:controller:backStack", bundle)
                            .toArray(new Bundle[0]) : null;
                    // stateMap is cleared first, so a restore replaces the back-stack states
                    // instead of merging them.
                    stateMap.clear();
                    // Both id keys must be present. Ids are paired by position, so the string list
                    // must be at least as long as the int array, and an empty string id is stored
                    // as null. For example, [5, 9] with ["a", ""] stores 5→"a" and 9→null.
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds") && bundle.containsKey("android-support-nav:controller:backStackIds")) {
                        int[] intArray = bundle.getIntArray("android-support-nav:controller:backStackDestIds");
                        if (intArray == null) {
                            LiveWallpaperUtils.fail("android-support-nav:controller:backStackDestIds");
                            throw null;
                        }
                        List stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackIds");
                        if (stringArrayList == null) {
                            LiveWallpaperUtils.fail("android-support-nav:controller:backStackIds");
                            throw null;
                        }

                        int index = 0;
                        for (int destId : intArray)
                        {
                            int nextIndex = index + 1;
                            bus.backStackIds.put(destId, !ObjectsUtils.equals(stringArrayList.get(index), "") ? (String) stringArrayList.get(index) : null);
                            index = nextIndex;
                        }
                    }
                    // A listed state name is restored only when the key with that name appended
                    // exists. Its Bundles become NavEntry objects, appended in list order to a
                    // NavStack stored under the name.
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        ArrayList<String> stringArrayList = bundle.getStringArrayList("android-support-nav:controller:backStackStates");
                        if (stringArrayList == null) {
                            LiveWallpaperUtils.fail("android-support-nav:controller:backStackStates");
                            throw null;
                        }
                        int size = stringArrayList.size();
                        int index = 0;
                        while (index < size) {
                            Object item = stringArrayList.get(index);
                            index++;
                            String s = (String) item;
                            if (bundle.containsKey("android-support-nav:controller:backStackStates:" + s)) {
                                ArrayList list = BundleUtils.getList("android-support-nav:controller:backStackStates:" + s, bundle);
                                NavStack stack = new NavStack(list.size());
                                int entryCount = list.size();
                                int entryIndex = 0;
                                while (entryIndex < entryCount) {
                                    Object entry = list.get(entryIndex);
                                    entryIndex++;
                                    Bundle entryBundle = (Bundle) entry;
                                    stack.addLast(new NavEntry(entryBundle));
                                }
                                stateMap.put(s, stack);
                            }
                        }
                    }
                }
                if (bundle != null) {
                    // The flag is read with both defaults to tell a missing key from a stored
                    // false. If it is false with default false but true with default true, the key
                    // is absent. Both that case and a stored false end with active set to false.
                    boolean handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                    Boolean handled1;
                    if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        handled1 = null;
                    } else {
                        handled1 = handled;
                    }
                    hub.active = handled1 != null ? (boolean) handled1 : false;
                }
                return hub;
            }
            case 11: {
                // Returns null when there is no destination or the navigator returns null. Returns
                // the event itself when navigation lands on the same destination. Otherwise
                // returns a new entry for the reached destination, with its default arguments
                // merged into the event's arguments.
                Navigator navigator = (Navigator) this.target;
                NavEvent event = (NavEvent) argument;
                event.getClass();
                Destination dest = event.destination;
                if (dest == null) {
                    dest = null;
                }
                if (dest != null) {
                    event.getArguments();
                    Destination navigated = navigator.navigate(dest);
                    if (navigated != null) {
                        if (navigated.equals(dest)) {
                            result = event;
                        } else {
                            result = navigator.getState().createEntry(navigated, navigated.addDefaultArgs(event.getArguments()));
                        }
                    }
                }
                return result;
            }
            case 12:
                ((Listener) this.target).onEvent((Evaluable) argument);
                return Boolean.TRUE;
            case 13: {
                ScrollAdapter adapter = (ScrollAdapter) this.target;
                float floatValue = (Float) argument;
                ScrollState scrollState = adapter.state;
                // The offset is divided by the page size to get a page delta. A zero page size
                // rounds consumed, which is still 0, so the page does not change. For example, 250
                // with page size 100 rounds 2.5.
                int pageDelta = FloatMath.round(scrollState.pageSize() != 0 ? floatValue / (float) scrollState.pageSize() : consumed);
                // The target page is clamped by the scroll state before the position is updated.
                int targetPage = scrollState.clampPage(scrollState.currentPage() + pageDelta);
                scrollState.position.update(targetPage);
                return UnitValue.INSTANCE;
            }
            case 14: {
                Serializer serializer = (Serializer) this.target;
                int intValue = (Integer) argument;
                // Builds a label of the form "elementName: serialName" for the element at that
                // index.
                return serializer.getElementName(intValue) + ": " + serializer.getElementDescriptor(intValue).getSerialName();
            }
            case 15: {
                PolymorphicSerializer poly = (PolymorphicSerializer) this.target;
                SerialDescriptorBuilder builder = (SerialDescriptorBuilder) argument;
                builder.getClass();
                // Adds a "type" element with a string descriptor, then a "value" element whose
                // name uses the base class's simple name. For example, a base class Shape gives
                // kotlinx.serialization.Polymorphic<Shape>.
                SerialDescriptorBuilder.element(builder, "type", StringSerial.descriptor);
                String s = "kotlinx.serialization.Polymorphic<" + poly.baseClass.getSimpleName() + ">";
                StructureKind serialKind = StructureKind.INSTANCE;
                Serializer[] typeParameters = new Serializer[0];
                // Blank names and the class kind are rejected through Assertions.illegalArgument.
                // Only the accepted path sets result to unit.
                if (!StringChecks.isBlank(s)) {
                    if (serialKind != ClassKind.INSTANCE) {
                        SerialDescriptorBuilder builder2 = new SerialDescriptorBuilder(s);
                        SerialDescriptorBuilder.element(builder, "value",
                                new BuiltDescriptor(s, serialKind, builder2.elementNames.size(), ArrayConversions.toList(typeParameters), builder2));
                        result = UnitValue.INSTANCE;
                    } else {
                        Assertions.illegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Assertions.illegalArgument("Blank serial names are prohibited");
                }
                return result;
            }
            case 16:
                ((Consumer) this.target).accept(argument);
                return UnitValue.INSTANCE;
            case 17: {
                RecomposerEffect effect = (RecomposerEffect) this.target;
                Throwable cause = (Throwable) argument;
                // The completion cause is attached to a new CancellationException, so shutdown
                // carries the original failure.
                CancellationException cancellation = new CancellationException("Recomposer effect job completed");
                cancellation.initCause(cause);
                // Under stateLock, with a runner job present: the state moves to ShuttingDown, the
                // runner is cancelled, the work continuation is dropped, and a ClearQueuesAction
                // holding the cause is registered for when the runner completes. With no runner:
                // the cancellation becomes closeCause and the state goes straight to ShutDown.
                synchronized (effect.stateLock) {
                    Runner runner = effect.runnerJob;
                    if (runner != null) {
                        MutableStateFlow stateFlow = effect.stateFlow;
                        RecomposerState newState = RecomposerState.ShuttingDown;
                        stateFlow.getClass();
                        stateFlow.updateState(null, newState);
                        runner.cancel(cancellation);
                        effect.workContinuation = null;
                        runner.invokeOnCompletion(new ClearQueuesAction(effect, cause, (byte) 10));
                    } else {
                        effect.closeCause = cancellation;
                        MutableStateFlow stateFlow = effect.stateFlow;
                        RecomposerState newState = RecomposerState.ShutDown;
                        stateFlow.getClass();
                        stateFlow.updateState(null, newState);
                    }
                }
                return UnitValue.INSTANCE;
            }
            case 18:
                ((EffectHandler) this.target).onEffect((Effect) argument);
                return UnitValue.INSTANCE;
            case 19: {
                ValueHolder holder = (ValueHolder) this.target;
                Value value = (Value) argument;
                // A null value throws before it is stored in the holder.
                value.getClass();
                holder.value = value;
                return UnitValue.INSTANCE;
            }
            case 20: {
                Predicate predicate = ((Owner) this.target).filter;
                // With no filter, every argument is accepted.
                if (predicate != null) accepted = predicate.test(argument);
                return accepted;
            }
            case 21: {
                Scroller scroller = (Scroller) this.target;
                float floatValue = (Float) argument;
                Animatable current = scroller.offset;
                // Adds the delta and the fraction carried from the previous call to the current
                // offset, then clamps the sum to 0 through maxOffset. The offset moves by the
                // rounded change, and the fraction is kept. For example, offset 10, delta 5.3,
                // carry 0.4 and max 100 give target 15.7. The change is 5.7, the offset becomes
                // 16, and the carry becomes -0.3.
                float target = current.getValue() + floatValue + scroller.remainder;
                float clamped = MathHelper.clamp(target, 0.0F, scroller.maxOffset.getValue());
                int inRange = target == clamped ? 1 : flag;
                float consumedDelta = clamped - current.getValue();
                int round = Math.round(consumedDelta);
                current.setValue(current.getValue() + round);
                scroller.remainder = consumedDelta - round;
                // If clamping cut the move short, only the part actually moved is returned; inside
                // the range, the full input is returned. For example, offset 95, max 100 and delta
                // 10 return 5.
                return inRange == 0 ? consumedDelta : floatValue;
            }
            case 22: {
                Decayer decayer = (Decayer) this.target;
                Velocity velocity = (Velocity) argument;
                // Runs the packed velocity through the decayer's transform, using its stored
                // source and target, and wraps the packed result in a new Velocity.
                long packed = decayer.transform(decayer.source, velocity.packedValue, decayer.target);
                return new Velocity(packed);
            }
            case 23: {
                Selection selection = (Selection) this.target;
                SelectionEvent event = (SelectionEvent) argument;
                long position = event.position;
                Editor editor = (Editor) selection.state;
                // The selection moves to the event position only when the editor has focus, the
                // text is non-empty and a layout result exists. Only then is the event consumed.
                if (editor.hasFocus()) {
                    if (editor.textValue().annotated.text.length() != 0) {
                        Layout layout = editor.layout;
                        if (layout != null) {
                            if (layout.layoutResult() != null) {
                                selection.updateSelection(editor.textValue(), position, false, SelectionMode.DEFAULT);
                                flag = 1;
                            }
                        }
                    }
                }
                if (flag != 0) event.consume();
                return UnitValue.INSTANCE;
            }
            case 24: {
                Sink sink = (Sink) this.target;
                // Writes the sink's value to the given writer through SqlHelper.
                SqlHelper.write((SqlWriter) argument, sink.value);
                return UnitValue.INSTANCE;
            }
            case 25: {
                Supplier supplier = (Supplier) this.target;
                ((List) argument).add((Float) supplier.get());
                return true;
            }
            case 26: {
                Transform transform = (Transform) this.target;
                // The argument is only null-checked; the transform takes no input.
                argument.getClass();
                return transform.apply();
            }
            case 27: {
                WallpaperSettings settings = (WallpaperSettings) this.target;
                ((WallpaperSettings) argument).getClass();
                return settings;
            }
            case 28: {
                Style style = (Style) this.target;
                Painter scope = (Painter) argument;
                // The elevation is three times the density, so a density of 2.0 gives 6.0.
                scope.setShadowElevation(scope.density.getDensity() * 3.0F);
                scope.setShape(style.shape);
                scope.setClip(style.clip);
                scope.setAmbientShadowColor(style.ambientColor);
                scope.setSpotShadowColor(style.spotColor);
                return UnitValue.INSTANCE;
            }
            default: {
                StyleTemplate template = (StyleTemplate) this.target;
                Painter scope = (Painter) argument;
                // Copies every layer property from the template and resets translation to 0.
                // Fields assigned directly set their own bit in changedFlags, and only when the
                // new value differs.
                scope.setScaleX(template.scaleX);
                scope.setScaleY(template.scaleY);
                scope.setAlpha(template.alpha);
                scope.setTranslationX(0.0F);
                scope.setTranslationY(0.0F);
                scope.setShadowElevation(template.shadowElevation);
                float cameraDistance = template.cameraDistance;
                if (scope.cameraDistance != cameraDistance) {
                    scope.changedFlags |= 0x800;
                    scope.cameraDistance = cameraDistance;
                }
                scope.setTransformOrigin(template.transformOrigin);
                scope.setShape(template.shape);
                scope.setClip(template.clip);
                scope.setAmbientShadowColor(template.ambientShadowColor);
                scope.setSpotShadowColor(template.spotShadowColor);
                byte strategy = template.compositingStrategy;
                if (scope.compositingStrategy != strategy) {
                    scope.changedFlags |= 0x80000;
                    scope.compositingStrategy = strategy;
                }
                LayerEffect effect = template.renderEffect;
                if (!ObjectsUtils.equals(scope.renderEffect, effect)) {
                    scope.changedFlags |= 0x100000;
                    scope.renderEffect = effect;
                }
                return UnitValue.INSTANCE;
            }
        }
        // Only the two drag cases reach this line. consumed is negated back into the caller's
        // sign, so an input of 3 that is fully consumed returns 3.
        return -consumed;
    }
}
