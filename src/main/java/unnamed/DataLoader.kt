/*
 * Calls owner.load with source and index 0 when kind is 0, and index 1 for any other kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DataLoader(val owner: DataSource, val source: DataSourceHolder, val kind: Byte) : suspend (CoroutineScope) -> Any? {

    override suspend operator fun invoke(scope: CoroutineScope): Any? {
        return when (kind.toInt()) {
            0 -> owner.load(source, 0)
            else -> owner.load(source, 1)
        }
    }
}
