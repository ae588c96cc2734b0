/*
 * Performs one read-transform-commit update: it reads the current stored state, runs a transform
 * step built from the transform and that state in the caller's context, and commits the result
 * only if it differs from the value read.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class DataStoreUpdater(
    val store: DataStoreHolder,
    val callerContext: CoroutineContext,
    val transform: suspend (Any?) -> Any?
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val current = store.readCurrent(true, ReadStep(store, null, 3))
        val handle: StoreHandle? = null
        val next = withContext(callerContext, TransformStep(store, handle, transform, current, null))

        val value = current.value
        // A null value counts as hash 0. If the hash no longer matches the checksum taken at read
        // time, the read value was changed in place, so the update fails instead of committing.
        return if ((value?.hashCode() ?: 0) == current.checksum) {
            if (current.value != next) {
                store.commit(next, true)
            }
            next
        } else {
            throw IllegalStateException(
                "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
            )
        }
    }
}
