/*
 * Refreshes a stored folder by name: it looks up its record, fetches its items on the IO
 * dispatcher, and maps each item to a record tagged with the entry's album id and the name. It
 * then saves the list in one database transaction.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ResourceResolver(
    val store: RecordStore,
    val fetcher: ItemSource
) : FolderRefresher {
    override suspend fun refresh(path: String) = loadItems(path)

    suspend fun loadItems(name: String): Any? {
        // With no matching entry the result is 0, and nothing is fetched or saved.
        val entry = store.find(name).first() ?: return 0

        val location = entry.uri
        val collected = withContext(Dispatchers.IO, FetchTask(location, fetcher, ImageFilter(17), null, 0))

        val key = entry.id
        val list = collected.items.map { item -> NodeOps.toRecord(item, entry.albumId, name) }

        return TransactionOps.run(store.database, SaveTask(store, key, list, SaveCallback(0), null, 0))
    }
}

/** Re-reads a stored folder and saves what is in it now. */
interface FolderRefresher {
    suspend fun refresh(path: String): Any?
}
