/*
 * Acts as a multi-purpose helper whose behaviour depends on a `kind` byte and two untyped slots,
 * `first` and `second`, which each constructor fills. Every method casts those slots to the types
 * it expects, so a method only works on an instance built by the constructor that fills them that
 * way; any other instance fails with a ClassCastException. The uses include text boundary lookup,
 * glyph spans, key-limited eviction, edit application, lazy system services, two serializer
 * caches, repository imports, position dispatch for UI nodes and an offset animation. Some methods
 * rewrite a slot after construction to cache a value or hold a running job, so later calls see
 * that stored state.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import android.view.inputmethod.InputMethodManager
import java.lang.ref.SoftReference
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

open class EditorController : Equivalence, FloatChangeListener, SpanProcessCallback, BoundaryFinder,
    InstantParseOutcome, EvictionPolicy, CancelHandle {
    /**
     * Fixed at construction; serializerFor and parameterizedSerializerFor branch on it to pick
     * between the soft-slot cache and the concurrent map.
     */
    @JvmField
    val kind: Byte

    /**
     * Its type depends on the constructor used, for example a View for kind 0 or a KeySelector for
     * kind 24.
     */
    @JvmField
    var first: Any? = null

    /**
     * Not always final in practice: clipboard caches the manager here, dispatch parks its reusable
     * node array here, and reset and animateOffset replace the AnimatedState.
     */
    @JvmField
    var second: Any? = null

    /**
     * Builds argument-free defaults; kinds 13, 14, 25, 27 and 28 have their own cases, and every
     * other kind gets a pair of Tracker(true) objects.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            13 -> {
                this.first = ArrayList<Any?>()
                // Five slots give add() room before it must grow the array; entries that add has
                // not written yet stay NaN.
                val fs = FloatArray(5)
                for (i in 0 until 5) {
                    fs[i] = Float.NaN
                }
                this.second = fs
                return
            }
            // Kind 14 leaves both slots null.
            14 -> return
            25 -> {
                val t = Converters.floatConverter
                val f: Float = 0.0f
                // The value starts at 0, both time fields at Long.MIN_VALUE and the boolean false.
                this.second = AnimatedState(t, f, t.toVector.call(f) as VectorValue, Long.MIN_VALUE, Long.MIN_VALUE, false)
                return
            }
            27 -> {
                this.first = ItemCollection()
                this.second = ItemCollection()
                return
            }
            28 -> {
                // The pending list starts with capacity 16; second stays null until dispatch
                // allocates its reusable array.
                this.first = GrowableArray(arrayOfNulls<UiNode>(16))
                return
            }
            else -> {
                this.first = Tracker(true)
                this.second = Tracker(true)
                return
            }
        }
    }

    constructor(repository: RecordStore, remover: ItemRemover) {
        // removeItem reads the store from first and the remover from second.
        this.kind = 11
        this.first = repository
        this.second = remover
    }

    constructor(repository: RecordStore, source: ItemSource) {
        // The slot order is the reverse of kind 11: source in first and store in second, which is
        // how createIfAbsent and importItems read them.
        this.kind = 19
        this.first = source
        this.second = repository
    }

    constructor(first: Any?, second: Any?, kind: Byte) {
        // The caller must pass the kind that matches the slots; onFontResult, toInstant,
        // applyEdits and the boundary methods read slot types that no other constructor here sets.
        this.kind = kind
        this.first = first
        this.second = second
    }

    constructor(node: UiNode, decoration: NodeDecoration) {
        // The decoration is wrapped in a mutable holder, and decoration() reads its current value
        // through it.
        this.kind = 22
        this.first = node
        this.second = UiHelpers.mutableHolderOf(decoration)
    }

    constructor(target: CancelTarget) {
        this.kind = 29
        this.first = target
        // cancel consults this flag, which starts at 0.
        this.second = AtomicFlag(0)
    }

    constructor(serializerFactory: UnaryFunction, kind: Byte) {
        this.kind = kind
        // serializerFor branches on kind 5 and parameterizedSerializerFor on kind 6, so the kind
        // chosen here must match the branch that will read second.
        when (kind.toInt()) {
            7 -> {
                this.first = serializerFactory
                this.second = ConcurrentHashMap<Any, Any>()
                return
            }
            else -> {
                this.first = serializerFactory
                this.second = PerClassCache()
                return
            }
        }
    }

    constructor(context: Context) {
        // second stays null until clipboard() looks the manager up.
        this.kind = 1
        this.first = context
    }

    constructor(view: View) {
        this.kind = 0
        this.first = view
        val lookup = ServiceLookup(this, 24)
        // The input method manager is resolved on first use through a ServiceLookup bound to this
        // instance.
        this.second = LazyOps.create(LazyMode.NONE, lookup)
    }

    constructor(session: ContentCaptureSession, view: View) {
        // newAutofillId reads the session from second and the parent view from first.
        this.kind = 9
        this.second = session
        this.first = view
    }

    constructor(serializerFactory: BinaryFunction, kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            8 -> {
                this.first = serializerFactory
                this.second = ConcurrentHashMap<Any, Any>()
                return
            }
            else -> {
                this.first = serializerFactory
                this.second = PerClassCache()
                return
            }
        }
    }

    constructor(keySelector: KeySelector) {
        // The CountMap is scratch space that evict clears on each call.
        this.kind = 24
        this.first = keySelector
        this.second = CountMap()
    }

    constructor(values: ArrayList<*>, fractions: ArrayList<*>) {
        // Copies parallel lists into primitive arrays; fractions needs at least values.size
        // entries, and the casts throw if an element is not an Int or a Float.
        this.kind = 17
        val size = values.size
        this.first = IntArray(size)
        this.second = FloatArray(size)
        for (i in 0 until size) {
            (this.first as IntArray)[i] = values[i] as Int
            (this.second as FloatArray)[i] = fractions[i] as Float
        }
    }

    constructor(start: Int, end: Int) {
        // Two stops: (start, end) becomes ints [start, end] with fractions [0.0, 1.0].
        this.kind = 17
        this.first = intArrayOf(start, end)
        this.second = floatArrayOf(0.0f, 1.0f)
    }

    constructor(editText: EmojiCapableEditText) {
        // Attaches a span text watcher and a process-wide editable factory to the field.
        this.kind = 15
        this.first = editText
        val watcher = SpanTextWatcher(editText)
        this.second = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the outer test avoids the lock once the factory exists, and the
        // inner test stops two threads from both creating one.
        if (SpanEditableFactory.instance == null) {
            val lock: Any = SpanEditableFactory.lock
            synchronized(lock) {
                if (SpanEditableFactory.instance == null) {
                    val factory = SpanEditableFactory()
                    try {
                        // The class is looked up without being initialized; if that fails, the
                        // catch leaves watcherClass as it was and the factory is still published.
                        SpanEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            SpanEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The change watcher class is optional; the factory works without it.
                    }
                    SpanEditableFactory.instance = factory
                }
            }
        }
        // Every field built this way receives the same shared factory instance.
        editText.setEditableFactory(SpanEditableFactory.instance)
    }

    constructor(start: Int, middle: Int, end: Int) {
        this.kind = 17
        // Three stops, at fractions 0, 0.5 and 1.
        this.first = intArrayOf(start, middle, end)
        this.second = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    constructor(config: SpanConfig) {
        this.kind = 2
        this.second = config
        this.first = config
    }

    /**
     * Returns the container that handleMatch fills; it stays null if no match has reached the span
     * step.
     */
    final override fun getResult(): Any? {
        return first as SpanContainer?
    }

    /**
     * The text comes from first and the TextPaint from second; the same pairing is used by all
     * four boundary methods.
     */
    final override fun previousBoundary(offset: Int): Int {
        val paint: Paint = second as TextPaint
        val text = first as CharSequence
        // Left-to-right runs over the whole text. The result is -1 when no earlier boundary exists.
        return paint.getTextRunCursor(text, 0, text.length, false, offset, Paint.CURSOR_BEFORE)
    }

    /**
     * Always returns true, whether the match is skipped or spanned.
     */
    final override fun handleMatch(sequence: CharSequence, start: Int, end: Int, match: GlyphMatch): Boolean {
        // A match with flag bit 4 set gets no span.
        if ((match.flags and 4) > 0) {
            return true
        }
        // The container is created on the first span: a Spannable input is wrapped as it is, and
        // any other text is copied into a SpannableString.
        if ((first as SpanContainer?) == null) {
            first = SpanContainer(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = GlyphSpan(match)
        (first as SpanContainer).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * abort runs whenever compareAndSet(1, 1) returns false, which leaves the flag value as it
     * was; the flag starts at 0 from the kind-29 constructor.
     */
    final override fun cancel() {
        if (!(second as AtomicFlag).compareAndSet(1, 1)) {
            (first as CancelTarget).abort()
        }
    }

    final override fun nextBoundary(offset: Int): Int {
        val paint: Paint = second as TextPaint
        val text = first as CharSequence
        // The boundary after offset, or -1.
        return paint.getTextRunCursor(text, 0, text.length, false, offset, Paint.CURSOR_AFTER)
    }

    // Drops items whose key has already been seen 7 times.
    final override fun evict(set: LinkedItemSet) {
        // Counts are cleared on every call, so the limit of seven applies within one pass, not
        // across calls.
        val counts = second as CountMap
        counts.clear()
        val storage = set.storage as LinkedItemStorage
        val elements = storage.elements
        val links = storage.links
        var next: Int
        // Walks the linked storage from head, and Int.MAX_VALUE ends the chain.
        var index = storage.head
        while (index != Int.MAX_VALUE) {
            // The next index comes from 31 bits of the link word starting at bit 31, and it is
            // read before set.remove can change the links.
            next = ((links[index] shr 31) and 0x7fffffffL).toInt()
            val element = elements[index]
            val key = (first as KeySelector).keyOf(element)
            val slot = counts.indexOf(key)
            var count: Int
            if (slot >= 0) {
                count = counts.values[slot]
            } else {
                count = 0
            }
            // Example: if nine elements share a key, the first seven are kept as the count rises
            // from 1 to 7, and the eighth and ninth are removed because the count stays at 7.
            if (count == 7) {
                set.remove(element)
            } else {
                count++
                counts.put(count, key)
            }
            index = next
        }
    }

    /**
     * Two values are equivalent when the selector gives equal keys under ==, which includes two
     * null keys.
     */
    final override fun isEquivalent(a: Any?, b: Any?): Boolean {
        val selector = first as KeySelector
        return selector.keyOf(a) == selector.keyOf(b)
    }

    /**
     * Value changes are ignored.
     */
    override fun onValueChange(i: Int, f: Float) {
    }

    /**
     * Returns the boundary after offset only if another boundary also follows it; otherwise
     * returns -1, even when the first lookup succeeded.
     */
    final override fun nextBoundaryChecked(offset: Int): Int {
        val paint: Paint = second as TextPaint
        val text = first as CharSequence
        val textRunCursor = paint.getTextRunCursor(text, 0, text.length, false, offset, Paint.CURSOR_AFTER)
        if (textRunCursor != -1
            && (second as TextPaint).getTextRunCursor(text, 0, text.length, false, textRunCursor, Paint.CURSOR_AFTER) != -1
        ) {
            return textRunCursor
        }
        return -1
    }

    /**
     * Mirror of nextBoundaryChecked: the earlier boundary is returned only if a further one exists
     * before it.
     */
    final override fun previousBoundaryChecked(offset: Int): Int {
        val paint: Paint = second as TextPaint
        val text = first as CharSequence
        val textRunCursor = paint.getTextRunCursor(text, 0, text.length, false, offset, Paint.CURSOR_BEFORE)
        if (textRunCursor != -1
            && (second as TextPaint).getTextRunCursor(text, 0, text.length, false, textRunCursor, Paint.CURSOR_BEFORE) != -1
        ) {
            return textRunCursor
        }
        return -1
    }

    /**
     * A linear search returns the pressed state of the first change with a matching id; an id that
     * is not present gives false.
     */
    fun isPointerDown(id: Long): Boolean {
        val changes = (second as EventBatch).changes as ArrayList<*>
        val size = changes.size
        var i = 0
        var o: Any?
        while (true) {
            if (i >= size) {
                o = null
                break
            }
            o = changes[i]
            if (PointerIdOps.equal((o as EventChange).id, id)) {
                break
            }
            i++
        }
        val change = o as EventChange?
        if (change != null) {
            return change.pressed
        }
        return false
    }

    /**
     * Returns false without fetching when the owner already has a folder whose uri equals
     * sourceId; otherwise it fetches, builds the records and inserts a new folder, returning the
     * transaction's result.
     */
    suspend fun createIfAbsent(ownerId: String, sourceId: String, params: FetchParams, hint: StoreHint): Any? {
        val repository = second as RecordStore
        val source = first as ItemSource
        // A source task runs on the IO dispatcher and finishes before the lookup; its result is
        // not used.
        withContext(Dispatchers.IO, SourceTask(source, sourceId, null, 1))
        // Only the first emission of the folder flow is read, and a null group counts as having no
        // folders.
        val group = repository.getFolders(ownerId).first()
        val entries: List<*> = group?.folders ?: emptyList<Any?>()
        if (entries.any { (it as Folder).uri == sourceId }) {
            return false
        }
        val fetched = withContext(Dispatchers.IO, FetchTask(sourceId, source, params, null, 0)) as RemoteCollection
        // Each new folder gets a random UUID, which toRecord also stamps on every record.
        val id = UUID.randomUUID().toString()
        val name = fetched.name
        val currentTimeMillis = System.currentTimeMillis()
        // Records follow the order given by Comparators(8), not the order of the fetched parts.
        val parts: Iterable<*> = fetched.parts.sortedWith(Comparators(8))
        val records = ArrayList<Any?>(SizeOps.sizeOrDefault(parts, 10))
        for (part in parts) {
            records.add(NodeOps.toRecord(part as RemotePart, ownerId, id))
        }
        // Two separate clock reads are taken, so the two timestamps can differ slightly.
        val entry = Folder(id, ownerId, name, sourceId, null, currentTimeMillis, 0, records as List<Wallpaper>, System.currentTimeMillis())
        return TransactionOps.run(repository.database, InsertTask(repository, ownerId, entry, hint, null))
    }

    suspend fun importItems(ownerId: String, sourceIds: ArrayList<*>, hint: StoreHint): Any {
        val source = first as ItemSource
        // Duplicate ids are dropped while the first-seen order is kept, for example [a, b, a]
        // imports a and then b.
        val ids: Iterable<*> = LinkedHashSet<Any?>(sourceIds)
        val records = ArrayList<Any?>(SizeOps.sizeOrDefault(ids, 10))
        for (item in ids) {
            val sourceId = item as String
            // Each id runs two source tasks in sequence (last argument 1, then 0); only the second
            // result becomes a record, and its folder id is null.
            withContext(Dispatchers.IO, SourceTask(source, sourceId, null, 1))
            val part = withContext(Dispatchers.IO, SourceTask(source, sourceId, null, 0))
            records.add(NodeOps.toRecord(part as RemotePart, ownerId, null))
        }
        val store = second as RecordStore
        val count = TransactionOps.run(store.database, InsertAllTask(store, ownerId, records, hint, null, 0))
        // True only when the insert reports a positive count.
        return (count as Number).toInt() > 0
    }

    /**
     * Applies each edit in order to the EditBuffer in second, then snapshots the buffer into a new
     * FieldValue that also replaces first.
     */
    fun applyEdits(list: List<*>): FieldValue {
        var candidate: TextSpan? = null
        // Holds the command being applied when a failure occurs, so the describer can single it
        // out.
        var edit: BufferEdit? = null
        try {
            val size = list.size
            edit = null
            for (i in 0 until size) {
                edit = list[i] as BufferEdit
                edit.applyTo(second as EditBuffer)
            }
        } catch (e: Exception) {
            // Any exception from an edit is rethrown with a message giving the buffer length,
            // composition, selection and at most 60 of the commands.
            val builder = StringBuilder()
            val length = (second as EditBuffer).content.size()
            val composition = (second as EditBuffer).composition()
            val buffer = second as EditBuffer
            val selection = TextSpan.format(UiHelpers.rangeOf(buffer.selectionStart, buffer.selectionEnd))
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition
                        + ", selection=" + selection + "):"
            )
            builder.append('\n')
            list.joinTo(builder, "\n", limit = 60, transform = CommandDescriber(edit, this))
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val buffer = second as EditBuffer
        val text = buffer.content.toString()
        val richText = RichText(text)
        val updated = second as EditBuffer
        val range = UiHelpers.rangeOf(updated.selectionStart, updated.selectionEnd)
        val rangeBox = TextSpan(range)
        // The direction of the previous selection carries over: if it was reversed, the new range
        // is swapped, so a buffer selection of 2..5 becomes 5..2.
        if (!TextSpan.isReversed((first as FieldValue).selection)) {
            candidate = rangeBox
        }
        val selection = if (candidate != null) candidate.packed else UiHelpers.rangeOf(TextSpan.upper(range), TextSpan.lower(range))
        val composition = (second as EditBuffer).composition()
        val value = FieldValue(richText, selection, composition)
        first = value
        return value
    }

    /**
     * Appends an item and its float; when the array is full it grows to size + 2, so a sixth item
     * with five slots gives eight slots.
     */
    fun add(o: Any?, f: Float) {
        val items = first as ArrayList<Any?>
        items.add(o)
        if ((second as FloatArray).size < items.size) {
            second = Arrays.copyOf(second as FloatArray, items.size + 2)
        }
        (second as FloatArray)[items.size - 1] = f
    }

    /**
     * Sorts the pending nodes by layout order, moves them into a reusable array, empties the
     * pending list, then dispatches from the last sorted node back to the first.
     */
    fun dispatch() {
        val pending = first as GrowableArray<UiNode>
        val comparator = Comparators.layoutOrder
        val content = pending.content
        val size = pending.size
        var i = 0
        Arrays.sort(content, 0, size, comparator)
        var count = pending.size
        var nodes = second as Array<UiNode?>?
        if (nodes == null || nodes.size < count) {
            nodes = arrayOfNulls(Math.max(16, count))
        }
        // second is null while the array is in use and is restored at the end; if a dispatch
        // throws, the array is not restored and the next call allocates a new one.
        second = null
        while (i < count) {
            nodes[i] = pending.content[i] as UiNode?
            i++
        }
        // Clearing the list before the callbacks means nodes added during them wait for the next
        // call.
        pending.clear()
        count--
        while (-1 < count) {
            val m = nodes[count]!!
            if (m.needsPositionDispatch) {
                dispatchPositioned(m)
            }
            // Each slot is nulled after use, so the retained array keeps no node references.
            nodes[count] = null
            count--
        }
        second = nodes
    }

    fun serializerFor(type: ClassRef): TypeSerializer {
        when (kind.toInt()) {
            5 -> {
                // The slot for the class must already exist (!!); the garbage collector can clear
                // the soft reference, and then the entry is rebuilt.
                val slot = (second as PerClassCache).get(ClassOps.javaClassOf(type))!! as SoftSlot
                var cached: Any? = slot.ref.get()
                if (cached == null) {
                    // The second read under the slot lock ensures that only one thread calls the
                    // factory after the reference is cleared.
                    synchronized(slot) {
                        cached = slot.ref.get()
                        if (cached == null) {
                            cached = CacheEntry((first as UnaryFunction).call(type) as TypeSerializer)
                            slot.ref = SoftReference(cached)
                        }
                    }
                }
                return (cached as CacheEntry).value
            }
            else -> {
                val map = second as ConcurrentHashMap<Any, Any>
                val typeClass = ClassOps.javaClassOf(type)
                var cached: Any? = map.get(typeClass)
                // Without a lock, two threads may both call the factory; putIfAbsent keeps the
                // first stored entry and the other result is discarded.
                if (cached == null) {
                    cached = CacheEntry((first as UnaryFunction).call(type) as TypeSerializer)
                    val previous = map.putIfAbsent(typeClass, cached)
                    if (previous != null) {
                        cached = previous
                    }
                }
                return (cached as CacheEntry).value
            }
        }
    }

    /**
     * Two-level cache: a ParamCache per class, then a map inside it keyed by the list of argument
     * keys.
     */
    fun parameterizedSerializerFor(type: ClassRef, list: ArrayList<*>): Any? {
        var i = 0
        when (kind.toInt()) {
            6 -> {
                val slot = (second as PerClassCache).get(ClassOps.javaClassOf(type))!! as SoftSlot
                var cached: Any? = slot.ref.get()
                if (cached == null) {
                    synchronized(slot) {
                        cached = slot.ref.get()
                        if (cached == null) {
                            cached = ParamCache()
                            slot.ref = SoftReference(cached)
                        }
                    }
                }
                val cache = cached as ParamCache
                val keys = ArrayList<Any?>(SizeOps.sizeOrDefault(list, 10))
                val size = list.size
                while (i < size) {
                    val item = list[i]
                    i++
                    val key = item as TypeKey
                    // Each argument key is wrapped in a new TypeKey before it goes into the lookup
                    // list.
                    keys.add(TypeKey(key))
                }
                val map = cache.map
                var existing: Any? = map.get(keys)
                if (existing == null) {
                    var result: Any?
                    try {
                        // A throwing factory is cached as a FailureBox, so later calls with the
                        // same arguments get that stored failure without calling the factory
                        // again.
                        result = (first as BinaryFunction).call(type, list) as TypeSerializer
                    } catch (e1: Throwable) {
                        result = FailureBox(e1)
                    }
                    val boxed = ResultBox(result)
                    existing = map.putIfAbsent(keys, boxed)
                    if (existing == null) {
                        existing = boxed
                    }
                }
                // The result may be a serializer or a FailureBox, which is why the return type is
                // Any?.
                return (existing as ResultBox).value
            }
            else -> {
                val classes = second as ConcurrentHashMap<Any, Any>
                val typeClass = ClassOps.javaClassOf(type)
                var cached: Any? = classes.get(typeClass)
                if (cached == null) {
                    cached = ParamCache()
                    val previous = classes.putIfAbsent(typeClass, cached)
                    if (previous != null) {
                        cached = previous
                    }
                }
                val cache = cached as ParamCache
                val keys = ArrayList<Any?>(SizeOps.sizeOrDefault(list, 10))
                val size = list.size
                while (i < size) {
                    val item = list[i]
                    i++
                    val key = item as TypeKey
                    keys.add(TypeKey(key))
                }
                val map = cache.map
                var existing: Any? = map.get(keys)
                if (existing == null) {
                    var result: Any?
                    try {
                        result = (first as BinaryFunction).call(type, list) as TypeSerializer
                    } catch (e1: Throwable) {
                        result = FailureBox(e1)
                    }
                    val boxed = ResultBox(result)
                    existing = map.putIfAbsent(keys, boxed)
                    if (existing == null) {
                        existing = boxed
                    }
                }
                return (existing as ResultBox).value
            }
        }
    }

    fun clipboard(): ClipboardManager {
        var manager = second as ClipboardManager?
        if (manager == null) {
            // The manager is looked up once and cached in `second`.
            val systemService = (first as Context).getSystemService(Context.CLIPBOARD_SERVICE)
            // Throws if no clipboard service is returned.
            manager = systemService!! as ClipboardManager
            second = manager
        }
        return manager
    }

    fun inputMethodManager(): InputMethodManager {
        return (second as LazyValue).getValue() as InputMethodManager
    }

    /**
     * Always throws, with first as the message head and then second, passed through
     * TextOps.truncate with 64, in quotes.
     */
    final override fun toInstant(): InstantValue {
        throw InstantParseException(
            StringBuilder(first as String).append(" when parsing an Instant from \"")
                .append(TextOps.truncate(second as String, 64)).append('"').toString()
        )
    }

    fun decoration(): NodeDecoration {
        return (second as MutableHolder).getValue() as NodeDecoration
    }

    suspend fun removeItem(id: String) {
        val repository = first as RecordStore
        // The query runs before the remover is notified, so if it throws the remover is not
        // called.
        QueryOps.execute(repository.database, false, true, AlbumDaoQuery(id, 1))
        val remover = second as ItemRemover
        remover.remove(id)
    }

    fun newAutofillId(l: Long): AutofillId {
        // Derives a child id under the view's autofill id, with l distinguishing children of that
        // view.
        return (second as ContentCaptureSession).newAutofillId((first as View).autofillId, l)
    }

    fun onFontResult(result: FontResult) {
        val executor = second as CallbackExecutor
        val callback = first as FontCallback
        val reason = result.reason
        // A reason of 0 posts the typeface to the callback; any other reason posts a failure that
        // carries the value.
        if (reason == 0) {
            val typeface: Typeface = result.typeface
            executor.execute(TypefaceReady(callback, typeface, 0))
            return
        }
        executor.execute(TypefaceFailed(callback, reason))
    }

    /**
     * Cancels any job in first and restarts the state at 0; first still refers to the cancelled
     * job.
     */
    fun reset() {
        val job: Task? = first as TaskHandle?
        job?.cancel(null)
        second = AnimatedState(Converters.floatConverter, 0.0f, null, 60)
    }

    fun animateOffset(f: Float, density: ScreenDensity, scope: TaskScope) {
        // Offsets of 1 dp or less, after density conversion, are ignored.
        if (f <= density.toPixels(1.0f)) {
            return
        }
        val snapshot = SnapshotOps.current()
        val readObserver: UnaryFunction?
        if (snapshot != null) {
            readObserver = snapshot.readObserver()
        } else {
            readObserver = null
        }
        // The value is read and the job launched inside this snapshot; the finally block restores
        // the previous one even if the launch throws.
        val previous = SnapshotOps.enter(snapshot)
        try {
            val floatValue = ((second as AnimatedState).valueHolder.getValue() as Number).toFloat()
            val job: Task? = first as TaskHandle?
            job?.cancel(null)
            val state = second as AnimatedState
            // A running animation continues from the current value minus f, so 10 with f = 4
            // restarts at 6; an idle one starts fresh at -f.
            if (state.running) {
                second = CoroutineOps.copyState(state, floatValue - f, 0.0f, 30)
            } else {
                second = AnimatedState(Converters.floatConverter, -f, null, 60)
            }
            // The new job is kept in first so that the next call or reset can cancel it.
            first = CoroutineOps.launchIn(scope, null, null, AnimationJob(this, null, 7), 3)
        } finally {
            SnapshotOps.exit(snapshot, previous, readObserver)
        }
    }

    companion object {
        // Notifies position-aware modifier nodes of this node, then recurses into its children.
        @JvmStatic
        fun dispatchPositioned(m: UiNode) {
            // A node of depth 0 is skipped together with all its children.
            if (m.depth > 0) {
                val state = m.layoutDelegate.layoutState
                val idle = LayoutPhase.Idle
                var i = 0
                // Callbacks run only for an idle, measured, laid-out, active and placed node; the
                // flag is still cleared and the children are still visited when this check fails.
                if (state == idle && !m.hasPendingMeasure() && !m.hasPendingLayout() && !m.isDeactivated && m.isPlaced()) {
                    val head = m.nodeChain.head as ModifierNode
                    // The aggregate bit on head lets the walk skip chains in which no node carries
                    // kind bit 0x100.
                    if ((head.aggregateChildKinds and 0x100) != 0) {
                        var node: ModifierNode? = head
                        while (node != null) {
                            if ((node.kinds and 0x100) != 0) {
                                var current: ModifierNode? = node
                                var stack: GrowableArray<ModifierNode>? = null
                                // Depth-first walk over delegates without recursion: a single
                                // matching delegate is followed directly, and several are pushed
                                // onto a stack.
                                while (current != null) {
                                    if (current is PositionAwareNode) {
                                        current.onPositioned(NodeOps.requireCoordinator(current, 256))
                                    } else if ((current.kinds and 0x100) != 0 && current is DelegatingModifierNode) {
                                        var delegate: ModifierNode? = current.delegate
                                        var matches = 0
                                        while (delegate != null) {
                                            if ((delegate.kinds and 0x100) != 0) {
                                                // Example: with matching delegates A, B and C, A
                                                // becomes current, then at B both A and B are
                                                // pushed, and C is pushed; all three are later
                                                // popped.
                                                if (++matches == 1) {
                                                    current = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = GrowableArray(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (current != null) {
                                                        stack.add(current)
                                                        current = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        // Continues with the single matching delegate as current
                                        // instead of popping.
                                        if (matches == 1) {
                                            continue
                                        }
                                    }
                                    current = NodeOps.popOrNull(stack)
                                }
                            }
                            // The walk stops once no later node in the chain carries the bit.
                            if ((node.aggregateChildKinds and 0x100) == 0) {
                                break
                            }
                            node = node.child
                        }
                    }
                }
                m.needsPositionDispatch = false
                val children = m.children()
                val content = children.content
                val size = children.size
                while (i < size) {
                    // Recursion depth follows tree depth.
                    dispatchPositioned(content[i] as UiNode)
                    i++
                }
            }
        }
    }
}
