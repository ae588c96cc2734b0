package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ResourceResolver(
    val store: Store,
    val fetcher: Fetcher
) {
    suspend fun loadItems(name: String): Any? {
        // When no entry matches the name, returns 0 and nothing is fetched or saved.
        val entry = (store as StoreImpl).find(name).first() ?: return 0

        val location = entry.location
        // The fetch runs on the IO dispatcher. The resolved list is then saved in a single
        // database transaction.
        val collected = withContext(Dispatchers.IO, FetchTask(location, fetcher, FetchCallback(17), null, 0))

        val key = entry.key
        val list = collected.items.map { item -> Utils.resolve(item, entry.key, name) }

        val impl = store as StoreImpl
        return runInTransaction(impl.database, SaveTask(impl, key, list, SaveCallback(0), null, 0))
    }
}
