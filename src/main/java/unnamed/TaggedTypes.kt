package unnamed

import android.graphics.Rect
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Supplier

// The small types TaggedCallable's other cases use.

fun interface ResultSupplier {
    fun call(): Any?
}

/** kind 17: items one after another. */
fun interface IteratorSource {
    fun iterator(): Iterator<Any?>
}

/** The element an item stands for. */
fun interface ElementSource {
    fun elementOf(item: Any?): Any?
}

/** kind 21: counts an interaction's starts and ends in [flag]; an [initial] update does not count as a change. */
class InteractionTracker(@JvmField val flag: Flag) {
    fun update(event: Event, initial: Boolean) {
        // Only a Start event makes the interaction active; any other event ends it.
        flag.active = event is Start
        // The version goes up on every update that is not initial, even when active did not
        // change.
        if (!initial) flag.version++
    }
}

/**
 * kind 27 and ActionRunner kind 0: [store] turns the changer on or off; [loadingState] is true while
 * the live wallpaper picker is still to be opened.
 */
class AlbumViewModel(@JvmField val store: SettingsCoordinator, @JvmField val loadingState: ValueFlow)

/** kind 1: items picked to import, the import's loading flag, its job and its error. */
class ImportViewModel(@JvmField val scope: TaskScope) {
    @JvmField val isLoading = ValueFlow(false)
    @JvmField var pendingJob: ActiveJob? = null
    @JvmField val errorState = AtomicReference<Any?>()
    @JvmField val selectedFlow = ValueFlow(emptyList<Any?>())
    @JvmField val pendingFlow = ValueFlow(emptyList<Any?>())
    @JvmField val imported = ValueFlow(emptyList<Any?>())
}

/** Moves the selected and pending items to the imported ones. */
class ImportTask(private val selected: List<*>, private val pending: List<*>, private val model: ImportViewModel, continuation: Any?) :
    suspend (CoroutineScope) -> Any? {
    /**
     * Uses the lists captured when the task was made, not the flows' current values.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Imported keeps its old items, then the selected, then the pending ones; duplicates are
        // kept. It is set before the two lists are cleared.
        model.imported.setValue(model.imported.getValue() as List<*> + selected + pending)
        model.selectedFlow.setValue(emptyList<Any?>())
        model.pendingFlow.setValue(emptyList<Any?>())
        return UnitValue
    }
}

object CoroutineUtils {
    /** Runs [task] in the model's scope with [loading] set until it ends. */
    @JvmStatic
    fun launchWith(model: ImportViewModel, loading: ValueFlow, task: ImportTask) {
        // Loading is true before the job starts. The finally resets it even when the task throws
        // or is cancelled.
        loading.setValue(true)
        // Replaces any job reference held before.
        model.pendingJob = RuntimeSupport.launch(model.scope, null, null, {
            try {
                task(it)
            } finally {
                loading.setValue(false)
            }
        }, 0)
    }
}

object CollectionUtils {
    @JvmStatic fun toList(items: Iterable<*>) = items.toList()
    @JvmStatic fun plus(first: List<*>, second: List<*>) = first + second
    /**
     * first and last throw NoSuchElementException on an empty list.
     */
    @JvmStatic fun first(items: List<*>) = items.first()
    @JvmStatic fun last(items: List<*>) = items.last()
    @JvmStatic fun reversed(items: List<*>) = items.reversed()
}

object StringUtils {
    @JvmStatic fun trim(text: CharSequence) = text.trim()
    @JvmStatic fun join(first: String, separator: String, second: String) = first + separator + second
}

fun interface Clock {
    fun now(): Long
}

/** kind 19: the time since [start]. */
class Timer(@JvmField val start: Long) {
    /**
     * Boxed as a Long. For example, start 1000 and now 1500 give 500.
     */
    fun elapsed(clock: Clock): Any = clock.now() - start
}

object Conversions {
    /**
     * Any fraction is dropped, so 2.9 gives 2. Fails on null or on a value that is not a Number.
     */
    @JvmStatic fun toLong(value: Any?) = (value as Number).toLong()
}

class TimeValue(@JvmField val millis: Long)

/** kind 11: moves [sheet] to [target]. */
class SheetRequest(@JvmField val sheet: BottomSheetState, @JvmField val target: SheetAnchor)

class SheetTask(private val request: SheetRequest, continuation: Any?, kind: Byte) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        request.sheet.currentValue = request.target
        return UnitValue
    }
}

/** Whether a sheet rests at an anchor. */
fun interface AnchorTest {
    fun get(anchor: SheetAnchor): Boolean
}

/** kind 12: a sheet that expands from its partly expanded place. */
class SheetState(@JvmField var current: SheetAnchor) {
    /**
     * Reads current at call time, so it follows later changes to current.
     */
    @JvmField val state = AnchorTest { it == current }
}

class SheetExpand(private val sheet: SheetState, continuation: Any?, kind: Byte) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        sheet.current = SheetAnchor.Expanded
        return UnitValue
    }
}

class ControllerHolder {
    @JvmField val listenerState = AtomicReference<Listener?>()
}

object Flows {
    /** Every value [flow] gives, collected on [dispatcher]. */
    @JvmStatic
    fun collect(flow: Flow<*>, dispatcher: CoroutineDispatcher) = runBlocking(dispatcher) { flow.toList() }
}

/** kind 28: a focus node of [chain] and its children tell their focus to a [FocusState]. */
class NodeChainHolder(@JvmField val chain: NodeChain) {
    /** kind 3: over a chain of its own (a composition local's default). */
    constructor(kind: Int) : this(NodeChain())
}

open class FocusNode : ModifierNode() {
    @JvmField var focused = false
    @JvmField var removed = false
    /**
     * Insertion order is kept, so apply passes the properties on in the order they were set.
     */
    @JvmField val properties = LinkedHashMap<PropertyDescriptor, Any?>()

    fun isFocused() = focused
    fun isRemoved() = removed
    fun apply(receiver: PropertyReceiver) = properties.forEach(receiver::set)
}

class FocusState : PropertyReceiver() {
    @JvmField var hasFocus = false
    @JvmField var removed = false
}

/** kind 8: measures with [policy] and keeps the [result]. */
fun interface MeasureBlock {
    fun measure(density: Any?, layoutDirection: Int, scope: MeasureScope): Any?
}

class Measurer(@JvmField val policy: MeasureBlock) {
    @JvmField var result: Any? = null
}

class MeasureScope(@JvmField val density: Supplier<Any?>, private val layoutDirection: Int) {
    fun getLayoutDirection() = layoutDirection
}

fun interface Emitter {
    fun dispatch(value: Any?)
}

/** kind 18: finds where [composer]'s slot table holds a value. */
class PositionFinder(@JvmField val composer: CompositionRecord)

/** A composition: its slot table, its key and the owners of the compositions around it. */
class CompositionRecord(@JvmField val table: SlotTable, @JvmField val key: Any?, private val parentOwners: List<Any?>) {
    fun owners() = parentOwners
}

/**
 * Groups of five ints each, the fifth being where the group's slots start in [slots]; a group
 * may hold an object of its own in [groupObjects].
 */
class SlotTable(@JvmField val groups: IntArray, @JvmField val slots: Array<Any?>, @JvmField val groupObjects: Array<Any?>) {
    /**
     * Whole groups only. For example, 12 ints make 2 groups, and the last 2 ints are not counted.
     */
    @JvmField val size = groups.size / 5

    fun openReader() = SlotReader(this)
}

class SlotReader(private val table: SlotTable) {
    @JvmField val groups = table.groups
    @JvmField val groupCount = table.size
    @JvmField val slotCount = table.slots.size

    fun isGroup(index: Int) = table.groupObjects[index] != null
    fun groupSlot(index: Int) = table.groupObjects[index]
    /**
     * The index is relative to the group's anchor. For example, anchor 7 and index 2 read
     * slots[9].
     */
    fun slot(group: Int, index: Int) = table.slots[Groups.dataAnchor(groups, group) + index]
    fun close() {}
}

object Groups {
    /**
     * Group 3's anchor is groups[19].
     */
    @JvmStatic fun dataAnchor(groups: IntArray, index: Int) = groups[index * 5 + 4]
}

/** A scope that recomposes for its [owner]. */
class RecomposeScope(@JvmField val owner: Any?)

class NodePosition(@JvmField val groupIndex: Int, @JvmField val slotIndex: Int?)

class ScopeResult(@JvmField val owners: List<Any?>, @JvmField val key: Any?)

object SlotScopes {
    /** The owners of the scopes in [group]'s slots, up to [slot] when one is given. */
    @JvmStatic
    fun collect(reader: SlotReader, group: Int, slot: Int?): List<Any?> {
        // A given slot is used as the inclusive end. Otherwise the end is the group's last slot:
        // the next anchor, or the slot count for the last group, minus this anchor minus 1.
        // Anchors 4 and 9 give 0..4. A group with no slots gives -1, an empty range.
        val end = slot ?: ((if (group + 1 < reader.groupCount) Groups.dataAnchor(reader.groups, group + 1) else reader.slotCount) -
            Groups.dataAnchor(reader.groups, group) - 1)
        // Slots that hold no RecomposeScope, and scopes with a null owner, are dropped.
        return (0..end).mapNotNull { (reader.slot(group, it) as? RecomposeScope)?.owner }
    }
}

object EmptyList : List<Any?> by emptyList() {
    @JvmField val list: List<Any?> = emptyList()
}

fun interface Observer {
    fun onChanged(value: Any?)
}

class Subscriber {
    @JvmField val observerState = AtomicReference<Observer?>()
}

/** kind 3: a value that moves, read through [provider]. */
class AnimatedValue(@JvmField val provider: ResultSupplier)

/** Where a pointer started on each axis, and the last values seen. */
class GestureState(@JvmField val pointerId: Int, @JvmField val startX: AnimatedValue?, @JvmField val startY: AnimatedValue?) {
    @JvmField var lastX: Float? = null
    @JvmField var lastY: Float? = null
}

/** What a node does when it is moved. */
class NodeHolder(@JvmField val callback: Runnable?)

/** An accessibility node, its [bounds] in the view and its [holder]. */
class NodeInfo(@JvmField val node: AccessibilityNodeInfo, @JvmField val bounds: Rect, @JvmField val holder: NodeHolder?)

/** The view whose accessibility nodes follow a gesture; [left] and [right] are the two handles. */
class ViewHost(@JvmField val view: View) {
    @JvmField var leftId = View.NO_ID
    @JvmField var rightId = View.NO_ID
    @JvmField var left: NodeInfo? = null
    @JvmField var right: NodeInfo? = null
    @JvmField val startX = SparseArray<AnimatedValue>()
    @JvmField val startY = SparseArray<AnimatedValue>()
    @JvmField val pointerIds = HashMap<Int, Int>()
    private val nodes = HashMap<Int, NodeInfo>()

    fun getNodes(): Map<Int, NodeInfo> = nodes
    /**
     * A pointer with no mapping is its own id.
     */
    fun getId(pointerId: Int) = pointerIds[pointerId] ?: pointerId

    /** [info]'s bounds on the screen. */
    fun bounds(info: NodeInfo): Rect {
        // The bounds are copied, so info.bounds is left as it is. For example, bounds left 10 in a
        // view at screen x 100 give left 110.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(info.bounds).apply { offset(location[0], location[1]) }
    }

    fun invoke(callback: Runnable) = callback.run()
}

fun interface Consumer {
    fun consume(node: ModifierNode)
}

fun interface KeyHandler {
    fun onKey(event: KeyEvent): Boolean

    companion object {
        @JvmStatic fun handleKey(handler: KeyHandler, event: KeyEvent): Any = handler.onKey(event)
    }
}

/** kind 13: a laid-out node, [position] being its packed width and height. */
class LayoutNode(@JvmField val position: Long, private val node: ModifierNode) {
    fun getNode() = node
}

/** A rectangle. */
class Measured(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

object MeasuredRects {
    /** The rectangle at packed [offset] with packed [size], two floats each. */
    @JvmStatic
    fun rectOf(offset: Long, size: Long): Measured {
        // The high 32 bits hold the first float (left or width), the low 32 bits the second (top
        // or height). Left 10 with width 50 gives right 60.
        val left = Float.fromBits((offset shr 32).toInt())
        val top = Float.fromBits(offset.toInt())
        return Measured(left, top, left + Float.fromBits((size shr 32).toInt()), top + Float.fromBits(size.toInt()))
    }
}

/** kind 0: the accessibility listeners a view registered, which it removes when it detaches. */
class AccessibilityListenerHolder : AccessibilityManager.AccessibilityStateChangeListener {
    @JvmField var enabled = false
    @JvmField var touchListener: AccessibilityManager.TouchExplorationStateChangeListener? = null
    @JvmField var stateCallback: Any? = null

    override fun onAccessibilityStateChanged(enabled: Boolean) {
        this.enabled = enabled
    }
}

object CallbackAdapters {
    @JvmStatic fun adapt(callback: Any) = callback as AccessibilityManager.AccessibilityServicesStateChangeListener
}

object AccessibilityCompat {
    @JvmStatic
    fun removeStateCallback(manager: AccessibilityManager, listener: AccessibilityManager.AccessibilityServicesStateChangeListener) =
        manager.removeAccessibilityServicesStateChangeListener(listener)
}

class SupplierHolder {
    @JvmField var callback: ResultSupplier? = null
}

/** kind 10: a text field's value: its selection (packed start and end) and composition. */
class MutableValue(@JvmField val selection: Long, @JvmField val composition: Any?)

object TextRanges {
    @JvmStatic fun equals(first: Long, second: Long) = first == second
    /**
     * The start is in the high 32 bits and the end in the low; the range is collapsed when the two
     * are equal.
     */
    @JvmStatic fun isCollapsed(range: Long) = (range shr 32).toInt() == range.toInt()
    /**
     * Works whichever end is larger.
     */
    @JvmStatic fun max(range: Long) = maxOf((range shr 32).toInt(), range.toInt())
}

/** kind 23: an enum's constants, described by name. */
class EnumSource(@JvmField val values: Array<Enum<*>>)

class EnumStringBuilder(@JvmField val serialName: String, count: Int) {
    @JvmField val names = ArrayList<String>(count)

    fun addElement(name: String) {
        names.add(name)
    }
}

/** The default case: a state's record read with its owner's mapping. */
class OwnerData(@JvmField val source: ReadableState)

class Owner(@JvmField val data: OwnerData)

class Mapping

class StateRecord

class Snapshot(@JvmField val mapping: Mapping, @JvmField val record: StateRecord)

class StateReadResult(@JvmField val owner: Owner, @JvmField val record: StateRecord, @JvmField val snapshot: Snapshot)
