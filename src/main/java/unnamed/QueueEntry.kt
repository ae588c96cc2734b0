package unnamed

import unnamed.StateStore.Companion.fromEnum


/** One place of a screen's rotation queue for an album ([source]): the wallpaper URI [entry] at [pos]. */
class QueueEntry(val source: String, val entry: String, val screen: ScreenType, val pos: Int)

class EntryRecord(val entry: String)

/** kind 0: the queue's first position (null when empty); 1: its first entry; 2: empties it. */
class EntryQuery(private val source: String, private val store: StateStore, private val screen: ScreenType, private val kind: Int) :
    ValueFunction {
    override fun run(arg: Any?): Any? {
        val db = arg as SqlDatabase
        // The leading space lets the clause follow each statement head directly.
        val where = " FROM wallpaper_queue WHERE albumId = ? AND screenType = ?"
        val statement = db.prepare(
            when (kind) {
                0 -> "SELECT MIN(position)$where"
                1 -> "SELECT wallpaperId$where ORDER BY position LIMIT 1"
                else -> "DELETE$where"
            }
        )
        try {
            statement.bindText(source, 1)
            statement.bindText(screen.fromEnum(), 2)
            val found = statement.step()
            return when {
                // MIN over no rows still gives one row holding NULL, hence the isNull check. LIMIT
                // 1 over no rows gives no row at all, so found is false. DELETE always gives null.
                kind == 2 || !found || statement.isNull(0) -> null
                kind == 0 -> statement.getLong(0).toInt()
                else -> EntryRecord(statement.getText(0))
            }
        } finally {
            // The statement is closed even when a bind or read throws.
            statement.close()
        }
    }
}

/** kind 28: takes [entry] out of the queue. */
class EntryCommand(
    private val source: String, private val store: StateStore, private val screen: ScreenType, private val entry: String, kind: Int,
) : ValueFunction {
    override fun run(arg: Any?): Any? {
        (arg as SqlDatabase).exec(
            "DELETE FROM wallpaper_queue WHERE albumId = ? AND screenType = ? AND wallpaperId = ?", source, screen.fromEnum(), entry
        )
        return UnitValue
    }
}

/** kind 4: puts the entries in their places with the store's adapter. */
class EntityInsert(private val store: StateStore, private val entries: List<QueueEntry>, kind: Int) : ValueFunction {
    override fun run(arg: Any?): Any? {
        // Entries are written one by one in list order; no transaction is opened here.
        entries.forEach { store.entryAdapter.insert(arg as SqlDatabase, it) }
        return UnitValue
    }
}

/** kind 7: writes a queue entry, replacing what held its place. */
class EntityAdapter(private val store: StateStore, kind: Int) {
    /**
     * OR REPLACE removes any row that conflicts with the new one on a unique key before inserting.
     */
    fun insert(db: SqlDatabase, entry: QueueEntry) = db.exec(
        "INSERT OR REPLACE INTO wallpaper_queue (albumId, screenType, wallpaperId, position) VALUES (?, ?, ?, ?)",
        entry.source, entry.screen.fromEnum(), entry.entry, entry.pos
    )
}
