package unnamed

import android.app.PendingIntent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope as KotlinScope

// What DispatchTask's cases use besides the routes: a service container, a view-model store, the
// navigation back stack and its view, a counter, an object's serial descriptor, a hash set's slots,
// the network callback, observers, a text selection's drag, all small, from their callers.

// kind 0: a service configured from its container.

/** A configuration of a service. */
class Configuration(@JvmField val values: Map<String, Any?>)
class Engine
class EngineAdapter(@JvmField val engine: Engine, @JvmField val configuration: Configuration)
class ServiceSet(@JvmField val lazyEngine: LazyValue)
class AppContainer(@JvmField val services: ServiceSet)
class ConfiguredService(@JvmField val container: AppContainer, @JvmField val configuration: Configuration, @JvmField val adapter: EngineAdapter)

// kind 1: a store's provider.

class StoreOwner
fun interface StoreFactory {
    fun create(key: String): Any?
}
class StoreProvider(@JvmField val owner: StoreOwner, @JvmField val extras: Map<*, *>, @JvmField val factory: StoreFactory)

/**
 * Delegates to the shared empty map: reads find nothing.
 */
object EmptyMap : Map<Any?, Any?> by emptyMap()

// kinds 2 and 3: the navigator's back stack, and the view of it that back handling reads.

/** A back stack entry. */
class NavEntry(@JvmField val route: Any)

/** A value swapped only when it holds what the caller expects (null: any). */
class StateCell(initial: Any?) {
    private var value = initial
    fun getValue() = value

    @Synchronized
    fun compareAndSet(expected: Any?, value: Any?): Boolean {
        if (expected != null && expected != this.value) return false
        this.value = value
        return true
    }
}

class NavigatorStateHolder(@JvmField val entries: StateCell) {
    @JvmField val lock = Any()
}

class NavEntryWrapper(@JvmField val entry: NavEntry)

fun interface ChangeCallback {
    fun onChanged(view: NavBackStackView)
}

class ListenerHolder(@JvmField val target: ChangeCallback)

/** What back handling sees of the back stack: the current entry, the ones before it, newest first. */
class NavBackStackView {
    @JvmField var canGoBack = false
    @JvmField var current: NavEntryWrapper? = null
    @JvmField var history: List<NavEntryWrapper> = emptyList()
    @JvmField var extras: EmptyList = EmptyList
    @JvmField var listener: ListenerHolder? = null

    fun setCanGoBack(value: Boolean) {
        canGoBack = value
    }
}

// kind 5: completion once nothing is pending.

class CounterOwner(@JvmField val pendingCount: AtomicInteger)
fun interface Completion {
    fun signal()
}

// kind 6: an object's serial descriptor.

enum class DescriptorKind { CLASS, OBJECT }
class Descriptor
class SingletonSerializer(@JvmField val annotations: List<Annotation>)
class DescriptorBuilder(@JvmField val serialName: String) {
    @JvmField val elementNames = ArrayList<String>()
}
class DescriptorImpl(
    @JvmField val serialName: String, @JvmField val kind: DescriptorKind, @JvmField val elementsCount: Int,
    @JvmField val typeParameters: List<Descriptor>, @JvmField val builder: DescriptorBuilder,
)

object StringChecks {
    @JvmStatic fun isBlank(text: String) = text.isBlank()
}

object ArrayUtils {
    @JvmStatic fun <T> toList(items: Array<T>): List<T> = items.toList()
}

// kinds 7 to 10 and 13: holders, a hash set's slots and the observers of a composition.

class ContentHolder {
    @JvmField var content: ContextOperation? = null
}

/** A hash set's elements and its metadata (one byte per slot, below 128 when the slot is full). */
class HashSetStore(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray)

interface CompositionOwner {
    fun recordRead(value: Any?)
    fun invalidate(scope: RestartScope, instance: Any?)
}

class SnapshotHolder {
    @JvmField var value: Any? = null
}
class ServiceHost(@JvmField val provider: ValueProvider)

/** kind 9: an update that clears what it is given. */
class UpdateBlock(@JvmField val kind: Byte)
fun interface StateUpdater {
    fun apply(key: Any?, block: UpdateBlock)
}

class ScopeKey
class RestartScope(@JvmField val owner: CompositionOwner?)
class ObserverRegistry(@JvmField val current: ScopeKey?, @JvmField val entries: MutableList<Any?>, @JvmField val scope: RestartScope?)

/** kind 2: entries observed for [key]. */
class MatchPredicate(private val key: ScopeKey, private val kind: Byte) : (Any?) -> Boolean {
    /**
     * ScopeKey does not override equals, so this matches only the same key instance.
     */
    override fun invoke(entry: Any?) = entry == key
}

object IterableUtils {
    /**
     * Removes every match, not just the first. Returns true if anything was removed.
     */
    @JvmStatic fun removeIf(list: MutableList<Any?>, predicate: (Any?) -> Boolean) = list.removeAll(predicate)
}

// kind 12: the network callback shared by the network constraint's listeners.

fun interface NetworkListener {
    fun onConstraintChanged(met: Boolean)
}

/**
 * As an object there is one callback per process, shared by all listeners. LinkedHashMap keeps
 * listeners in the order they were added, and one added twice keeps a single entry.
 */
object SharedNetworkCallback : ConnectivityManager.NetworkCallback() {
    @JvmField val lock = Any()
    @JvmField val listeners: MutableMap<NetworkListener, Any?> = LinkedHashMap()
    @JvmField var currentCapabilities: NetworkCapabilities? = null
    @JvmField var currentNetwork: Network? = null
    @JvmField var isRegistered = false
}

// kind 14: a text classification's action.

object PendingIntents {
    /**
     * PendingIntent.send throws CanceledException if the intent has been cancelled.
     */
    @JvmStatic fun send(intent: PendingIntent) = intent.send()
}

// kind 15: a key selector run in a coroutine.

/** kind 0: runs the selector's block in the scope it is launched in. */
class SuspendBlock(private val kind: Byte, continuation: Any?, private val block: KeySelector) : suspend (KotlinScope) -> Any? {
    override suspend fun invoke(scope: KotlinScope): Any? = block.invoke(scope)
}

// The default kind: where a dragged selection handle's magnifier goes.

class PackedSize(@JvmField val packed: Long) {
    companion object {
        /**
         * Compares all 64 bits at once, both halves together.
         */
        @JvmStatic fun equalsPacked(first: Long, second: Long) = first == second
    }
}

class PackedOffset(@JvmField val packed: Long)
class AnnotatedText(@JvmField val text: String)
enum class HandleKind { START, END, CURSOR }

/**
 * The branch numbers follow the enum's order: START 1, END 2, CURSOR 3.
 */
object SelectionMappings {
    /** A handle's branch: 1 start, 2 end, 3 cursor. */
    @JvmField val `$SwitchMap$unnamed$HandleKind` = intArrayOf(1, 2, 3)
}

class ParagraphSet(private val lineTops: FloatArray, private val lineEnds: IntArray) {
    fun lineForOffset(offset: Int) = lineEnds.indexOfFirst { offset <= it }.let { if (it < 0) lineEnds.lastIndex else it }
    fun lineTop(line: Int) = lineTops[line]
    /**
     * The bottom of a line is the top of the next, so lineTops needs one more entry than there are
     * lines.
     */
    fun lineBottom(line: Int) = lineTops[line + 1]
}

class TextLayout(@JvmField val paragraphs: ParagraphSet, private val lefts: FloatArray, private val rights: FloatArray) {
    fun lineLeft(line: Int) = lefts[line]
    fun lineRight(line: Int) = rights[line]
}

/** A text's layout, and the offset of a point in the window relative to it. */
class LayoutResultHolder(@JvmField val layout: TextLayout, private val origin: Long) {
    fun toLocal(offset: Long): Long {
        // Each Long holds two float bit patterns, x in the high half and y in the low. Point (10,
        // 20) with origin (4, 5) becomes (6, 15).
        val x = Float.fromBits((offset shr 32).toInt()) - Float.fromBits((origin shr 32).toInt())
        val y = Float.fromBits(offset.toInt()) - Float.fromBits(origin.toInt())
        // y's bits are masked to 32 so they cannot spill into x's half.
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
    }
}

class TextCore(@JvmField val annotatedText: AnnotatedText?)
class TextLayoutState(@JvmField val core: TextCore, private val result: LayoutResultHolder?) {
    fun layoutResult() = result
}

fun interface OffsetMapping {
    fun toTransformed(offset: Int): Int
}

class SelectionValue(@JvmField val selection: Long)

class SelectionManager(
    @JvmField val draggingHandle: ObservableValue, @JvmField val layoutState: TextLayoutState?, @JvmField val offsetMapping: OffsetMapping,
    private val value: SelectionValue, private val drag: PackedOffset?, private val text: AnnotatedText?,
) {
    fun dragPosition() = drag
    fun transformedText() = text
    fun currentValue() = value
}
