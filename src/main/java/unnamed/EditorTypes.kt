package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

// The roles EditorController takes, and the small types its cases use.

interface Equivalence {
    fun isEquivalent(a: Any?, b: Any?): Boolean
}

interface FloatChangeListener {
    fun onValueChange(i: Int, f: Float)
}

/** Told of each glyph match found in a text; [getResult] gives the spans made. */
interface SpanProcessCallback {
    fun handleMatch(sequence: CharSequence, start: Int, end: Int, match: GlyphMatch): Boolean
    fun getResult(): Any?
}

interface BoundaryFinder {
    fun previousBoundary(offset: Int): Int
    fun nextBoundary(offset: Int): Int
    fun previousBoundaryChecked(offset: Int): Int
    fun nextBoundaryChecked(offset: Int): Int
}

interface InstantParseOutcome {
    fun toInstant(): InstantValue
}

interface EvictionPolicy {
    fun evict(set: LinkedItemSet)
}

interface CancelHandle {
    fun cancel()
}

interface CancelTarget {
    fun abort()
}

class AtomicFlag(value: Int) {
    private val value = AtomicInteger(value)
    fun compareAndSet(expected: Int, update: Int) = value.compareAndSet(expected, update)
}

/** A function of one value. */
fun interface UnaryFunction {
    fun call(arg: Any?): Any?
}

/** A function of two values. */
fun interface BinaryFunction {
    fun call(first: Any?, second: Any?): Any?
}

/** Two flags kept side by side by one of EditorController's roles. */
class Tracker(@JvmField var enabled: Boolean)

class ItemCollection : ArrayList<Any?>()

/** Counts per key, in the order keys were first counted. */
class CountMap {
    private val keys = ArrayList<Any?>()
    var values = IntArray(8)
        private set

    fun clear() {
        keys.clear()
    }

    fun indexOf(key: Any?) = keys.indexOf(key)

    fun put(count: Int, key: Any?) {
        var slot = keys.indexOf(key)
        if (slot < 0) {
            keys.add(key)
            slot = keys.size - 1
            if (slot >= values.size) values = values.copyOf(values.size * 2)
        }
        values[slot] = count
    }
}

/** The arrays of a [LinkedItemSet]: each link word holds the next index in bits 31 to 61. */
class LinkedItemStorage(capacity: Int) {
    var elements = arrayOfNulls<Any?>(capacity)
    var links = LongArray(capacity)
    var head = Int.MAX_VALUE
}

/** A set that keeps its items in the order they were added. */
class LinkedItemSet {
    val storage = LinkedItemStorage(8)
    private var size = 0
    private var tail = Int.MAX_VALUE

    private fun next(index: Int) = ((storage.links[index] shr 31) and 0x7fffffffL).toInt()
    private fun setNext(index: Int, next: Int) {
        storage.links[index] = (storage.links[index] and 0x7fffffffL) or (next.toLong() shl 31)
    }

    fun add(element: Any?) {
        if (contains(element)) return
        if (size == storage.elements.size) {
            storage.elements = storage.elements.copyOf(size * 2)
            storage.links = storage.links.copyOf(size * 2)
        }
        val index = size++
        storage.elements[index] = element
        storage.links[index] = Int.MAX_VALUE.toLong() shl 31
        if (tail == Int.MAX_VALUE) storage.head = index else setNext(tail, index)
        tail = index
    }

    operator fun contains(element: Any?) = toList().contains(element)

    fun remove(element: Any?) {
        var previous = Int.MAX_VALUE
        var index = storage.head
        while (index != Int.MAX_VALUE) {
            val next = next(index)
            if (storage.elements[index] == element) {
                if (previous == Int.MAX_VALUE) storage.head = next else setNext(previous, next)
                if (tail == index) tail = previous
                storage.elements[index] = null
                return
            }
            previous = index
            index = next
        }
    }

    fun toList(): List<Any?> {
        val list = ArrayList<Any?>()
        var index = storage.head
        while (index != Int.MAX_VALUE) {
            list.add(storage.elements[index])
            index = next(index)
        }
        return list
    }
}

/** A Kotlin class, as serializers are looked up by. */
class ClassRef(@JvmField val javaClass: Class<*>)

object ClassOps {
    @JvmStatic
    fun javaClassOf(ref: ClassRef): Class<*> = ref.javaClass
}

interface TypeSerializer

/** Per class, one slot whose value is held softly. */
class PerClassCache {
    private val slots = ConcurrentHashMap<Class<*>, SoftSlot>()
    fun get(c: Class<*>): SoftSlot = slots.getOrPut(c) { SoftSlot() }
}

class SoftSlot {
    @JvmField
    var ref = SoftReference<Any?>(null)
}

class CacheEntry(@JvmField val value: TypeSerializer)

class ParamCache {
    @JvmField
    val map = ConcurrentHashMap<Any, Any>()
}

/** A type argument, compared by what it names. */
class TypeKey(@JvmField val type: Any?) {
    constructor(key: TypeKey) : this(key.type)

    override fun equals(other: Any?) = other is TypeKey && other.type == type
    override fun hashCode() = type.hashCode()
}

class ResultBox(@JvmField val value: Any?)

class FailureBox(@JvmField val failure: Throwable)

class InstantValue(@JvmField val epochSeconds: Long)

class InstantParseException(message: String) : IllegalArgumentException(message)

object TextOps {
    @JvmStatic
    fun truncate(text: String, max: Int) = if (text.length <= max) text else text.substring(0, max) + "..."
}

/** A font request's outcome: reason 0 with the typeface, or the reason it failed. */
class FontResult(@JvmField val typeface: Typeface, @JvmField val reason: Int)

interface FontCallback {
    fun onTypefaceReady(typeface: Typeface)
    fun onTypefaceFailed(reason: Int)
}

fun interface CallbackExecutor {
    fun execute(task: Runnable)
}

class TypefaceReady(private val callback: FontCallback, private val typeface: Typeface, kind: Int) : Runnable {
    override fun run() = callback.onTypefaceReady(typeface)
}

class TypefaceFailed(private val callback: FontCallback, private val reason: Int) : Runnable {
    override fun run() = callback.onTypefaceFailed(reason)
}

/** A text matched to a glyph; flag 4 marks one that gets no span. */
class GlyphMatch(@JvmField val flags: Int)

class GlyphSpan(@JvmField val match: GlyphMatch)

class SpanContainer(private val text: Spannable) : Spannable by text {
    override fun toString() = text.toString()
}

class SpanConfig

/** An edit text whose text spans are kept up to date as it changes. */
open class EmojiCapableEditText(context: Context) : EditText(context)

class SpanTextWatcher(private val editText: EmojiCapableEditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

class SpanEditableFactory : Editable.Factory() {
    companion object {
        @JvmField
        var instance: SpanEditableFactory? = null

        @JvmField
        val lock = Any()

        @JvmField
        var watcherClass: Class<*>? = null
    }
}

/** The input event of one frame: the pointers that changed. */
class EventBatch(@JvmField val changes: List<EventChange>)

class EventChange(@JvmField val id: Long, @JvmField val pressed: Boolean)

object PointerIdOps {
    @JvmStatic
    fun equal(a: Long, b: Long) = a == b
}

/** The text being edited, its selection and composition. */
class EditBuffer(text: String, @JvmField var selectionStart: Int, @JvmField var selectionEnd: Int) {
    @JvmField
    val content = EditContent(text)
    private var composition: Long? = null

    fun composition() = composition
}

class EditContent(text: String) {
    val builder = StringBuilder(text)
    fun size() = builder.length
    override fun toString() = builder.toString()
}

/** One edit command applied to an [EditBuffer]. */
fun interface BufferEdit {
    fun applyTo(buffer: EditBuffer)
}

/** A text range packed in a Long: start in the high 32 bits, end in the low. */
class TextSpan(@JvmField val packed: Long) {
    companion object {
        @JvmStatic fun start(range: Long) = (range shr 32).toInt()
        @JvmStatic fun end(range: Long) = (range and 0xffffffffL).toInt()
        @JvmStatic fun isReversed(range: Long) = start(range) > end(range)
        @JvmStatic fun upper(range: Long) = maxOf(start(range), end(range))
        @JvmStatic fun lower(range: Long) = minOf(start(range), end(range))
        @JvmStatic fun format(range: Long) = "TextRange(${start(range)}, ${end(range)})"
    }
}

class RichText(@JvmField val text: String)

class FieldValue(@JvmField val text: RichText, @JvmField val selection: Long, @JvmField val composition: Long?)

/** Describes each command of a failed batch, marking the one that failed. */
class CommandDescriber(private val failed: BufferEdit?, private val owner: EditorController) : (Any?) -> CharSequence {
    override fun invoke(command: Any?): CharSequence =
        (if (command === failed) " > " else "   ") + command?.javaClass?.simpleName
}

/** Looks a system service up for EditorController: kind 24, the input method manager of its view. */
class ServiceLookup(private val owner: EditorController, kind: Int) : () -> Any? {
    override fun invoke(): Any? = (owner.first as android.view.View).context.getSystemService(Context.INPUT_METHOD_SERVICE)
}

enum class LazyMode { NONE, SYNCHRONIZED }

class LazyValue(private val lazy: Lazy<Any?>) {
    fun getValue() = lazy.value
}

object LazyOps {
    @JvmStatic
    fun create(mode: LazyMode, initializer: () -> Any?) =
        LazyValue(lazy(if (mode == LazyMode.NONE) LazyThreadSafetyMode.NONE else LazyThreadSafetyMode.SYNCHRONIZED, initializer))
}
