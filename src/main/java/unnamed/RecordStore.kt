package unnamed

import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext


/**
 * The albums, their folders and wallpapers in the app's database. Reads are flows that give the
 * stored state again after each write.
 */
class RecordStore(val database: SqlDatabase, private val source: ItemSource) : ItemRemover {
    private val changes = MutableStateFlow(0)

    fun changed() {
        // Each increment changes the value, so collectors always see a new state. They may skip
        // intermediate counts but always reread once for the latest.
        changes.value++
    }

    /**
     * The StateFlow gives its current value on collection, so every collector reads once at start,
     * then again after each change, on the database thread.
     */
    private fun <T> watch(read: (SqlDatabase) -> T): Flow<T> =
        changes.map { read(database) }.flowOn(TransactionOps.dispatcher)

    suspend fun addAlbum(name: String): Album {
        val now = System.currentTimeMillis()
        val album = Album(UUID.randomUUID().toString(), name, null, now, now)
        TransactionOps.run(database) {
            database.exec("INSERT INTO albums (id, name, coverUri, createdAt, modifiedAt) VALUES (?, ?, ?, ?, ?)",
                album.id, album.name, null, now, now)
        }
        // The signal comes after the transaction has committed, so readers never reread before the
        // write is visible.
        changed()
        return album
    }

    fun getAlbums(): Flow<List<Album>> = watch { db ->
        db.texts("SELECT id FROM albums ORDER BY createdAt, id").map { AlbumDaoQuery(it, 0).run(db) as Album }
    }

    /** The album with its folders and wallpapers, or null when there is no such album. */
    fun getFolders(albumId: String): Flow<EntryGroup?> = watch { db ->
        (AlbumDaoQuery(albumId, 0).run(db) as Album?)?.let { album ->
            val wallpapers = ArrayList<Wallpaper>()
            // Pages of 500 continue after the last id read. A full page may mean more rows, so
            // 1200 wallpapers come as 500, 500, then 200.
            do {
                val page = AlbumFolderQuery(albumId, wallpapers.lastOrNull()?.id, 3).apply(db) as List<*>
                page.mapTo(wallpapers) { it as Wallpaper }
            } while (page.size == 500)
            // Pages come keyed by id, so the list is sorted again by displayOrder, with ties
            // broken by id.
            wallpapers.sortWith(compareBy({ it.displayOrder }, { it.id }))
            // Each folder gets the wallpapers carrying its id. Wallpapers with no folder appear
            // only in the group's full list.
            val folders = (AlbumDaoQuery(albumId, 10).run(db) as List<*>).map { row ->
                (row as Folder).copy(wallpapers = wallpapers.filter { it.folderId == row.id })
            }
            EntryGroup(album, folders, wallpapers)
        }
    }

    fun find(folderId: String): Flow<Folder?> = watch { db -> AlbumDaoQuery(folderId, 11).run(db) as Folder? }

    /** Drops the album's single images whose files can no longer be read, and sets its covers anew. */
    suspend fun validateAlbum(albumId: String) {
        // Files are checked before the transaction opens; only the deletes and the cover update
        // run inside it.
        val singles = AlbumFolderQuery(albumId, null, 4).apply(database) as List<*>
        val gone = singles.filterNot { source.exists(it as String) }
        TransactionOps.run(database) {
            gone.forEach { database.exec("DELETE FROM wallpapers WHERE albumId = ? AND folderId IS NULL AND uri = ?", albumId, it) }
            SaveCallback(0).afterStore(database, albumId)
        }
        changed()
    }

    /** Empties every rotation queue; with [signalForService], readers of the albums read them again. */
    suspend fun clearCaches(signalForService: Boolean) {
        TransactionOps.run(database) { database.exec("DELETE FROM wallpaper_queue") }
        // Without the signal, readers keep their last read until the next write.
        if (signalForService) changed()
    }

    /** Removes folders (with their wallpapers) and single wallpapers from an album, and sets its covers anew. */
    suspend fun removeFromAlbum(albumId: String, ids: List<String>) {
        TransactionOps.run(database) {
            for (id in ids) {
                // Each id is removed both as a folder and as a single wallpaper; an id matching
                // neither changes nothing.
                AlbumFolderQuery(id, albumId, 0).apply(database)
                database.exec("DELETE FROM wallpapers WHERE id = ? AND albumId = ?", id, albumId)
            }
            SaveCallback(0).afterStore(database, albumId)
        }
        changed()
    }

    /** Empties the rotation queues of a removed album. */
    override suspend fun remove(id: String) {
        QueryOps.execute(database, false, true, AlbumDaoQuery(id, 27))
    }

    fun insert(wallpaper: Wallpaper) = database.exec(
        "INSERT INTO wallpapers (id, albumId, folderId, uri, fileName, dateModified, displayOrder, sourceType, addedAt, mediaType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        wallpaper.id, wallpaper.albumId, wallpaper.folderId, wallpaper.uri, wallpaper.fileName, wallpaper.dateModified,
        wallpaper.displayOrder, wallpaper.sourceType, wallpaper.addedAt, wallpaper.mediaType
    )

    /** Inserts the wallpapers after the album's last one, in the order given. */
    fun append(albumId: String, wallpapers: List<*>) {
        // Numbering continues after the album's highest order. With a last order of 7, three
        // wallpapers get 8, 9 and 10.
        val next = (AlbumDaoQuery(albumId, 25).run(database) as Int) + 1
        wallpapers.forEachIndexed { i, it -> insert((it as Wallpaper).copy(displayOrder = next + i)) }
    }
}

/** Runs a write statement with its values bound in order. */
fun SqlDatabase.exec(sql: String, vararg values: Any?) {
    val statement = prepare(sql)
    try {
        values.forEachIndexed { i, value ->
            when (value) {
                // Parameters are 1-based. Every Number is bound as a long, so a fraction is
                // dropped (2.7 becomes 2); anything else, such as a Boolean, is bound as its text.
                null -> statement.bindNull(i + 1)
                is Number -> statement.bindLong(i + 1, value.toLong())
                else -> statement.bindText(value.toString(), i + 1)
            }
        }
        // A single step, enough for a write; any rows a query would return are not read.
        statement.step()
    } finally {
        statement.close()
    }
}

/** The first column of each row of a query without values. */
fun SqlDatabase.texts(sql: String): List<String> {
    val statement = prepare(sql)
    try {
        val list = ArrayList<String>()
        while (statement.step()) list.add(statement.getText(0))
        return list
    } finally {
        statement.close()
    }
}

/** What is done after wallpapers are stored in an album. */
interface StoreHint {
    fun afterStore(db: SqlDatabase, albumId: String)
}

/** kind 0: sets the covers of the album and of its folders from their first wallpapers. */
class SaveCallback(private val kind: Int) : StoreHint {
    override fun afterStore(db: SqlDatabase, albumId: String) {
        // Folder covers are set first, then the album cover is read and stored with a fresh
        // modifiedAt.
        AlbumDaoQuery(albumId, 9).run(db)
        db.exec("UPDATE albums SET coverUri = ?, modifiedAt = ? WHERE id = ?",
            AlbumDaoQuery(albumId, 23).run(db), System.currentTimeMillis(), albumId)
    }
}

/** Database work runs on one thread, a transaction whole on it. */
object TransactionOps {
    /**
     * One daemon thread runs all database work in turn, so a transaction's statements never
     * interleave with others, and the thread does not keep the process alive.
     */
    val dispatcher = Executors.newSingleThreadExecutor { Thread(it, "database").apply { isDaemon = true } }
        .asCoroutineDispatcher()

    suspend fun <T> run(db: SqlDatabase, block: suspend () -> T): T = withContext(dispatcher) {
        db.db.beginTransaction()
        try {
            // Marked successful only if the block returns; if it throws, endTransaction rolls
            // back.
            block().also { db.db.setTransactionSuccessful() }
        } finally {
            db.db.endTransaction()
        }
    }
}

object QueryOps {
    /**
     * With inTransaction false, the block runs on the database thread without a transaction.
     */
    suspend fun execute(db: SqlDatabase, readOnly: Boolean, inTransaction: Boolean, block: ValueFunction): Any? =
        if (inTransaction) TransactionOps.run(db) { block.run(db) } else withContext(TransactionOps.dispatcher) { block.run(db) }
}

/** Adds a scanned folder and its wallpapers to an album; false when the album already holds it. */
class InsertTask(
    private val store: RecordStore, private val albumId: String, private val folder: Folder,
    private val hint: StoreHint, continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val db = store.database
        // A folder with the same uri already in the album means nothing is written.
        if (AlbumFolderQuery(albumId, folder.uri, 2).apply(db) as Boolean) return false
        val order = (AlbumDaoQuery(albumId, 12).run(db) as Int) + 1
        db.exec("INSERT INTO folders (id, albumId, name, uri, coverUri, dateModified, displayOrder, addedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
            folder.id, albumId, folder.name, folder.uri, folder.coverUri, folder.dateModified, order, folder.addedAt)
        // Order matters: the folder row first, then its wallpapers, then the covers they feed,
        // then the signal. No transaction is opened here.
        store.append(albumId, folder.wallpapers)
        hint.afterStore(db, albumId)
        store.changed()
        return true
    }
}

/** Adds single wallpapers to an album; gives how many were inserted. */
class InsertAllTask(
    private val store: RecordStore, private val albumId: String, private val records: List<*>,
    private val hint: StoreHint, continuation: Any?, kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        store.append(albumId, records)
        hint.afterStore(store.database, albumId)
        store.changed()
        return records.size
    }
}

/**
 * Brings a folder's wallpapers up to date with what was found in it: those no longer there are
 * deleted, new ones are added after the album's last; the others keep their place. Gives how many
 * changed.
 */
class SaveTask(
    private val store: RecordStore, private val folderId: String, private val records: List<*>,
    private val hint: StoreHint, continuation: Any?, kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val db = store.database
        // A folder that is not found changes nothing and gives 0.
        val albumId = (AlbumDaoQuery(folderId, 11).run(db) as Folder? ?: return 0).albumId
        val found = records.map { it as Wallpaper }
        val stored = (AlbumFolderQuery(albumId, folderId, 5).apply(db) as List<*>).toSet()
        // Matching is by uri. With stored {a, b, c} and found {b, c, d}: a is deleted, d is added,
        // and the result is 2.
        val gone = stored - found.map { it.uri }.toSet()
        gone.forEach { db.exec("DELETE FROM wallpapers WHERE folderId = ? AND uri = ?", folderId, it) }
        // Found wallpapers whose uri is already stored keep their stored row unchanged.
        val added = found.filter { it.uri !in stored }
        store.append(albumId, added)
        hint.afterStore(db, albumId)
        store.changed()
        return gone.size + added.size
    }
}

/** What else goes when an album is removed. */
interface ItemRemover {
    suspend fun remove(id: String)
}
