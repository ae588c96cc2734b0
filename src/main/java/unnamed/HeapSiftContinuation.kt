package unnamed

/**
 * Walks the set's elements from its head along the next links, keeping
 * [cursor]'s current index on the element last yielded.
 */
fun orderedIterator(
    view: OrderedSetView,
    cursor: OrderedSetCursor
): Iterator<Any?> = iterator {
    val links = view.set.links
    var index = view.set.head
    // Int.MAX_VALUE marks the end of the chain.
    while (index != Int.MAX_VALUE) {
        // The next link is packed into bits 31..61 of the node.
        val next = (links[index] shr 31 and 0x7fffffffL).toInt()
        // The cursor is set before yield so it points at the element the caller now holds.
        cursor.current = index
        yield(view.set.elements[index])
        index = next
    }
}
