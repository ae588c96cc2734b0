/*
 * Wraps an upstream flow so that each collection hands upstream a MappedCollector around the
 * caller's collector; type only picks that collector's second argument: 0 gives 4, 1 gives 6, and
 * anything else gives 8.
 */
package unnamed

class MappedFlow(val upstream: ValueFlow, val type: Byte) :
    ValueFlow {
    override suspend fun collect(collector: Collector) {
        when (type) {
            0.toByte() -> upstream.collect(
                MappedCollector(
                    collector,
                    4
                )
            )

            1.toByte() -> upstream.collect(
                MappedCollector(
                    collector,
                    6
                )
            )

            else -> upstream.collect(
                MappedCollector(
                    collector,
                    8
                )
            )
        }
    }
}
