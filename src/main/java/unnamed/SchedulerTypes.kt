package unnamed

import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.SystemFonts
import android.net.Uri
import kotlinx.coroutines.flow.SharingCommand

// The snapshot, font, sharing and scroll types Scheduler's cases use.

/** A snapshot of state that a thread can enter; reads and writes go through the one it is in. */
abstract class SnapshotContext {
    /** Makes this the thread's snapshot and gives back the one it replaces. */
    fun enter(): SnapshotContext? {
        // The previous snapshot is returned so the caller can hand it to restore. Because the
        // snapshot is thread-local, enter and restore must run on the same thread.
        val previous = Snapshots.threadSnapshot.get()
        Snapshots.threadSnapshot.set(this)
        return previous
    }

    open fun dispose() {}

    /** A read-only snapshot inside this one, telling [readObserver] of each read. */
    fun takeNestedSnapshot(readObserver: SnapshotBlock?): SnapshotContext = TransparentReadSnapshot(this, readObserver)

    companion object {
        @JvmStatic
        fun restore(snapshot: SnapshotContext?) = Snapshots.threadSnapshot.set(snapshot)
    }
}

/** A snapshot that can be written to. */
open class ParentSnapshot : SnapshotContext()

/** A writable snapshot that only adds observers over its [parent]; [ownerId] is the thread that made it. */
class TransparentSnapshot(
    @JvmField val parent: ParentSnapshot?, @JvmField var secondaryObserver: ValueFunction?, @JvmField var writeObserver: ValueFunction?,
    @JvmField val mergeParentObservers: Boolean, @JvmField val ownsParent: Boolean,
) : ParentSnapshot() {
    /**
     * This records the thread that built the snapshot, not the one that later enters it.
     */
    @JvmField val ownerId = SnapshotIds.current()

    override fun dispose() {
        // The parent is disposed only when this snapshot owns it; otherwise the parent outlives
        // it.
        if (ownsParent) parent?.dispose()
    }
}

/** A read-only snapshot that only adds observers over [parent]. */
class TransparentReadSnapshot(@JvmField val parent: SnapshotContext?, @JvmField val readObserver: ValueFunction?) : SnapshotContext() {
    @JvmField val ownerId = SnapshotIds.current()
    @JvmField var writeObserver: ValueFunction? = null
}

/** An observer of the states a block reads. */
interface SnapshotBlock : ValueFunction

object Snapshots {
    @JvmField val threadSnapshot = ThreadLocal<SnapshotContext?>()

    /**
     * A null or writable parent gets a writable TransparentSnapshot, with readObserver as its
     * secondary observer. A read-only parent gets a read-only one.
     */
    @JvmStatic
    fun createNested(snapshot: SnapshotContext?, readObserver: SnapshotBlock?, ownsParent: Boolean): SnapshotContext =
        if (snapshot == null || snapshot is ParentSnapshot) TransparentSnapshot(snapshot as ParentSnapshot?, readObserver, null, false, ownsParent)
        else TransparentReadSnapshot(snapshot, readObserver)

    /** An observer telling [block] and then [previous]; either alone when the other is missing or [merge] is false. */
    @JvmStatic
    fun takeNewSnapshot(block: SnapshotBlock?, previous: ValueFunction?, merge: Boolean): ValueFunction? =
        if (block == null || previous == null || !merge) block ?: previous
        else ValueFunction { value -> block.run(value); previous.run(value) }
}

object SnapshotIds {
    @JvmStatic fun current() = Thread.currentThread().id
}

/** A font file or system font; systemfont://family names a system family. */
class FontSpec(
    @JvmField val uri: Uri, @JvmField val weight: Int, @JvmField val italic: Boolean,
    @JvmField val ttcIndex: Int, @JvmField val variationSettings: String?,
)

object FontCompat {
    /** The system font closest to [typeface]'s weight and slant, or null when there is none. */
    @JvmStatic
    fun fontFromTypeface(typeface: Typeface): Font? = SystemFonts.getAvailableFonts().minByOrNull {
        // The score is the weight gap plus 1000 for the wrong slant, so slant outweighs weight.
        // For an italic 400, an italic 700 scores 300 and an upright 400 scores 1000. Slant 1 is
        // italic, and ties keep the first font listed.
        Math.abs(it.style.weight - typeface.weight) + if ((it.style.slant == 1) == typeface.isItalic) 0 else 1000
    }
}

/** Makes the command stream a shared flow follows. */
interface CommandFactory {
    fun command(upstream: CommandSource): CommandStream
}

/** How many collectors a shared flow has. */
fun interface CommandSource {
    fun subscriptionCount(): Int
}

/** The next command for a shared flow: start or stop sharing. */
fun interface CommandStream {
    fun next(): SharingCommand
}

/** kind 1: always [source], the command it was given; 3: what the [source] action says. */
class StartedStrategy(private val source: Any, private val kind: Byte) : CommandStream {
    /**
     * Kinds other than 1 assume source is a CollectAction, and any other type throws a
     * ClassCastException.
     */
    override fun next() = if (kind.toInt() == 1) source as SharingCommand else (source as CollectAction).next()
}

/** Sharing runs while [upstream] has collectors. */
class CollectAction(private val upstream: CommandSource, continuation: Any?, kind: Byte) : CommandStream {
    /**
     * The count is read anew on each next(), so sharing follows collectors as they come and go.
     */
    override fun next() = if (upstream.subscriptionCount() > 0) SharingCommand.START else SharingCommand.STOP
}

interface ScrollObserver {
    fun onScrollProgress(visiblePosition: Int, scrollRange: Int, totalScrollRange: Int, delta: Int)
}

interface ScrollSink {
    fun onScrollLimit(visiblePosition: Int, scrollRange: Int, totalScrollRange: Int, delta: Boolean)
}

/** A key of a context element. */
interface ContextKey

class EntryIterator(entries: Iterable<*>, kind: Byte) : Iterator<Any?> by entries.iterator()

object Strings {
    /**
     * Only separator is used; prefix, postfix, transform and defaults are ignored.
     */
    @JvmStatic fun joinToString(items: Iterable<*>, separator: String, prefix: Any?, postfix: Any?, transform: Any?, defaults: Int) = items.joinToString(separator)
    @JvmStatic fun equalsIgnoreCase(a: String?, b: String?, ignoreCase: Boolean) = a.equals(b, ignoreCase)
}

object Radix {
    /**
     * Accepted radixes are 2 through 36.
     */
    @JvmStatic fun check(radix: Int) = require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range" }
}

object TypeInfo {
    @JvmStatic fun of(type: Class<*>) = type.kotlin
}
