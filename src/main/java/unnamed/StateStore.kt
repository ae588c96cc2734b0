/*
 * Keeps string entries in a SqlDatabase, queued per source and screen, and sends each read and
 * write through QueryOps as a numbered query object. replaceEntries runs rewriteEntries inside
 * TransactionOps.run, which executes one query and then inserts every entry with its list index as
 * position. takeFirstEntry reads one record and removes it. moveEntryToFront removes an entry,
 * reads a count and reinserts the entry at that count minus one. Conversion between ScreenType and
 * strings lives in the companion.
 */
package unnamed

class StateStore(@JvmField val repository: SqlDatabase) {
    suspend fun removeEntry(source: String, screen: ScreenType, entry: String) {
        // Write call with the same flag pair (false, true) as the other writes in this class; the
        // reads pass (true, false).
        QueryOps.execute(repository, false, true, EntryCommand(source, this, screen, entry, 28))
    }

    suspend fun replaceEntries(source: String, screen: ScreenType, entries: List<String>) {
        TransactionOps.run(repository) {
            rewriteEntries(this@StateStore, source, screen, entries)
        }
    }

    @JvmField
    val entryAdapter = EntityAdapter(this, 7)

    companion object {

        @JvmStatic
        suspend fun takeFirstEntry(store: StateStore, source: String, screen: ScreenType): EntryRecord? {
            // A found entry is taken out of the queue before it is returned; null returns
            // without any write.
            val result = QueryOps.execute(store.repository, true, false, EntryQuery(source, store, screen, 1)) as EntryRecord?
            if (result != null) {
                store.removeEntry(source, screen, result.entry)
            }
            return result
        }

        @JvmStatic
        suspend fun rewriteEntries(store: StateStore, source: String, screen: ScreenType, entries: List<String>) {
            // Executed before the inserts below, so when reached through replaceEntries both run
            // inside the same transaction block.
            QueryOps.execute(store.repository, false, true, EntryQuery(source, store, screen, 2))

            // Position follows list order: entries ["a", "b"] become pos 0 and 1.
            val wallpapers = entries.mapIndexed { pos, entry ->
                QueueEntry(
                    source = source,
                    entry = entry,
                    screen = screen,
                    pos = pos
                )
            }
            QueryOps.execute(store.repository, false, true, EntityInsert(store, wallpapers, 4))
        }

        @JvmStatic
        suspend fun moveEntryToFront(store: StateStore, source: String, screen: ScreenType, entry: String) {
            // The entry is taken out before the count is read, so the count query runs after that
            // delete.
            store.removeEntry(source, screen, entry)

            val count = QueryOps.execute(store.repository, true, false, EntryQuery(source, store, screen, 0)) as Int?

            // Placed one before the queried position, or at -1 when the query gives nothing
            val wallpaper = QueueEntry(
                source = source,
                entry = entry,
                screen = screen,
                pos = (count ?: 0) - 1
            )
            // For example, a count of 3 gives pos 2. The entry is inserted as a one-element list
            // through the same EntityInsert form that rewriteEntries uses.
            QueryOps.execute(store.repository, false, true, EntityInsert(store, listOf(wallpaper), 4))
        }

        @JvmStatic
        fun ScreenType.fromEnum() = when (this) {
            ScreenType.HOME -> "HOME"
            ScreenType.LIVE -> "LIVE"
            ScreenType.LOCK -> "LOCK"
            ScreenType.BOTH -> "BOTH"
        }

        @JvmStatic
        fun String.toEnum() = when (this) {
            "HOME" -> ScreenType.HOME
            "LIVE" -> ScreenType.LIVE
            "LOCK" -> ScreenType.LOCK
            "BOTH" -> ScreenType.BOTH
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $this")
        }
    }
}
