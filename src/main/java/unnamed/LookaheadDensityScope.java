/*
 * Gives approach-pass subcomposition access to a SlotState, and forwards every density,
 * unit-conversion and layout call to the DensityHolder taken from that state's scope. subcompose
 * first reuses a node that is still active in the main pass. Otherwise it records the slot id in
 * the approach list, composes a new node or moves an existing one into the approach set, and
 * returns that node's child measurables flagged as invalidated. It mutates the slot state's
 * approach index, move count and node maps in place, and each call that gets past the reuse check
 * advances currentApproachIndex by one.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class LookaheadDensityScope implements SlotScope, LayoutContext {
    public final SlotState state;
    public final DensityHolder density;

    public LookaheadDensityScope(SlotState slotState) {
        this.state = slotState;
        // The density holder is captured once at construction, so all later conversions use the
        // scope the state had at that moment.
        this.density = slotState.scope;
    }

    /**
     * Divides by the density: 20 px at density 2 gives 10 dp. toPx multiplies by the same value.
     */
    @Override
    public final float toDp(float f) {
        return f / this.density.getDensity();
    }

    /**
     * Returns the measurables for the slot keyed by obj, composing the slot with
     * composableFunction only when no node exists for it yet.
     */
    @Override
    public final List subcompose(ComposableFunction composableFunction, Object obj) {
        SlotState slotState = this.state;
        Callback callback = slotState.root;
        KeyedStore slotNodes = slotState.slotNodes;
        Callback callback2 = (Callback) slotNodes.get(obj);
        // A node found among the first activeCount children of the root is still live in the main
        // pass, so its measurables are returned without touching any approach state.
        if (callback2 != null && ((ItemVector) ((NodeList) callback.getChildren()).items).indexOf(callback2) < slotState.activeCount) {
            return callback2.getMeasurables();
        }
        KeyedStore handles = slotState.handles;
        KeyedStore approachNodes = slotState.approachNodes;
        ItemVector approachSlotIds = slotState.approachSlotIds;
        // Invariant: currentApproachIndex never exceeds the number of recorded approach slot ids;
        // a violation is reported through RuntimeChecks.
        if (approachSlotIds.size < slotState.currentApproachIndex) {
            RuntimeChecks.reportError("Error: currentApproachIndex cannot be greater than the size of theapproachComposedSlotIds list.");
        }
        Callback callback3 = (Callback) slotNodes.get(obj);
        int size = approachSlotIds.size;
        int index = slotState.currentApproachIndex;
        // Appends when the index is at the end and overwrites otherwise: with 3 ids recorded,
        // index 3 appends a fourth and index 1 replaces the second.
        if (size == index) {
            approachSlotIds.add(obj);
        } else {
            Object[] elements = approachSlotIds.elements;
            elements[index] = obj;
        }
        slotState.currentApproachIndex++;
        // A newly composed slot skips the node state update below
        nodeUpdate: {
            if (!approachNodes.containsKey(obj)) {
                // No node exists in either map, so a fresh slot is composed and given a handle.
                if (callback3 == null) {
                    slotState.composeSlot(obj, composableFunction, false);
                    handles.put(obj, slotState.createHandle(obj));
                    break nodeUpdate;
                }
                // An existing main-pass node is moved from its current child position to the
                // position equal to the child count, and moveCount records the move.
                int from = ((ItemVector) ((NodeList) callback.getChildren()).items).indexOf(callback3);
                ItemVector children = (ItemVector) ((NodeList) callback.getChildren()).items;
                int to = children.size;
                slotState.moveNode(from, to);
                slotState.moveCount++;
                slotNodes.remove(obj);
                // The node leaves slotNodes and enters approachNodes, so only one map tracks it
                // from here on.
                approachNodes.put(obj, callback3);
                handles.put(obj, slotState.createHandle(obj));
                // The slot state refreshes only while the root is attached.
                if (callback.isAttached()) {
                    slotState.refresh();
                }
            }
            Callback callback4 = (Callback) approachNodes.get(obj);
            NodeState nodeState = null;
            if (callback4 != null) {
                nodeState = (NodeState) slotState.nodeStates.get(callback4);
                // Recomposes only when the node's state is flagged as needing it.
                if (nodeState != null && nodeState.needsRecompose) {
                    slotState.composeNode(callback4, obj, false, composableFunction);
                }
            }
            // updateState runs only for a node state that already holds a handle.
            if ((nodeState != null ? nodeState.handle : null) != null) {
                slotState.updateState(nodeState, true);
            }
        }
        Callback callback5 = (Callback) approachNodes.get(obj);
        if (callback5 != null) {
            // Every child measurable is flagged invalidated before the list is returned.
            List list = callback5.delegate.passDelegate.childDelegates();
            NodeList nodeList = (NodeList) list;
            int count = ((ItemVector) nodeList.items).size;
            for (int i = 0; i < count; i++) {
                ((ChildMeasurable) nodeList.get(i)).info.invalidated = true;
            }
            return list;
        }
        // When no approach node exists after the steps above, the shared empty list is returned.
        return EmptyReadOnlyList.INSTANCE;
    }

    @Override
    public final int roundUnitToPx(long j) {
        return this.density.roundUnitToPx(j);
    }

    @Override
    public final float unitToPx(long j) {
        return this.density.unitToPx(j);
    }

    @Override
    public final LayoutResult layoutWithRules(int width, int height, Map map, ValueFunction rules, ValueFunction placement) {
        return this.density.layoutWithRules(width, height, map, rules, placement);
    }

    @Override
    public final int roundToPx(float f) {
        return this.density.roundToPx(f);
    }

    @Override
    public final float getDensity() {
        return this.density.density;
    }

    @Override
    public final long sizeToPx(long j) {
        return this.density.sizeToPx(j);
    }

    @Override
    public final float unitToDp(long j) {
        return this.density.unitToDp(j);
    }

    @Override
    public final DirectionMode getLayoutDirection() {
        return this.density.layoutDirection;
    }

    /**
     * Behaves the same as layoutWithRules with null rules.
     */
    @Override
    public final LayoutResult layout(int width, int height, Map map, ValueFunction placement) {
        return this.density.layoutWithRules(width, height, map, null, placement);
    }

    @Override
    public final float getFontScale() {
        return this.density.fontScale;
    }

    @Override
    public final long toUnit(float f) {
        return this.density.toUnit(f);
    }

    @Override
    public final boolean isLookingAhead() {
        return this.density.isLookingAhead();
    }

    @Override
    public final long dpToUnit(float f) {
        return this.density.dpToUnit(f);
    }

    @Override
    public final long sizeToDp(long j) {
        return this.density.sizeToDp(j);
    }

    @Override
    public final float intToDp(int i) {
        return this.density.intToDp(i);
    }

    @Override
    public final float toPx(float f) {
        return this.density.getDensity() * f;
    }
}
