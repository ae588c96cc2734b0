package unnamed

import androidx.emoji2.text.EmojiCompat
import java.util.concurrent.ThreadFactory
import kotlin.sequences.filter
import kotlin.sequences.map
import kotlin.sequences.toList
import java.util.concurrent.ThreadPoolExecutor

/** Started once with the callback told when the work it starts is done. */
interface Initializer {
    fun initialize(callback: EmojiCompat.MetadataRepoLoaderCallback)
}

/** Makes the threads of one pool, each under [name]. */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    /**
     * Every thread of the pool gets the same name.
     */
    override fun newThread(runnable: Runnable) = Thread(runnable, name)
}

/** kind 2: the initializer's work on its pool's thread; the pool is shut down after it. */
class InitTask(
    private val owner: EmojiInitializer, private val callback: EmojiCompat.MetadataRepoLoaderCallback, private val executor: ThreadPoolExecutor,
    private val kind: Byte,
) : Runnable {
    /**
     * shutdown lets tasks already submitted run, but refuses new ones.
     */
    override fun run() = executor.shutdown()
}

/** A pair with its two values. */
interface PairLike {
    fun first(): Any?
    fun second(): Any?
}

/** A lazily read run of values. */
interface ItemSequence : kotlin.sequences.Sequence<Any?>

object EmptyItemSequence : ItemSequence {
    override fun iterator(): Iterator<Any?> = emptyList<Any?>().iterator()
}

/** kind 0: the values of [array], in order. */
class ArrayItemSequence(private val array: Array<*>, private val kind: Byte) : ItemSequence {
    override fun iterator(): Iterator<Any?> = array.iterator()
}

/** The values of [source] for which [predicate] gives [keep]. */
class FilteringItemSequence(source: ItemSequence, keep: Boolean, predicate: UnaryFunction) :
    ItemSequence, kotlin.sequences.Sequence<Any?> by source.filter({ predicate.call(it) == keep })

/** The values of [source], each through [transform]. */
class MappingItemSequence(source: ItemSequence, transform: UnaryFunction) :
    ItemSequence, kotlin.sequences.Sequence<Any?> by source.map({ transform.call(it) })

object SequenceLists {
    // Reads the whole sequence at once, so the filters and mappings in it run now.
    @JvmStatic fun toList(sequence: ItemSequence): List<Any?> = sequence.toList()
}

/**
 * compareValues puts null before any value, and treats two nulls as equal.
 */
object ComparisonUtils {
    /** Compares two values, null first. */
    @JvmStatic fun compareValues(a: Comparable<*>?, b: Comparable<*>?) = kotlin.comparisons.compareValues(a, b)

    /** [content] laid out in [modifier]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun content(modifier: androidx.compose.ui.Modifier, config: ViewConfig, content: androidx.compose.runtime.internal.ComposableLambda) =
        androidx.compose.foundation.layout.Box(modifier) { invokeBlock(content, currentComposer()) }
}
