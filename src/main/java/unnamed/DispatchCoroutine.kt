/*
 * Three suspend helpers: one passes a holder's packed long to a handler, one copies a source value
 * into synced state under a lock and wakes any waiter, and one merges the flows of accepting
 * filters into a sink.
 */
package unnamed

import kotlin.coroutines.resume

internal suspend fun dispatchToHandler(
    handler: suspend (EventTarget, Long) -> Unit,
    target: EventTarget,
    position: PackedHolder
) {
    handler(target, position.packedValue)
}

internal suspend fun syncState(target: Syncable) {
    // The cast throws ClassCastException for any Syncable that is not a SyncedState.
    val state = target as SyncedState
    state.observer?.onEvent(state, StateEvent.SYNC, state.tag)
    val lock = state.lock
    lock.lock()
    try {
        state.current = state.source.getValue()
        // The waiter is resumed with the value and then cleared, so it cannot be resumed a second
        // time; the unlock sits in finally, so the lock is released even if getValue or resume
        // throws.
        state.waiter?.resume(state.source.getValue())
        state.waiter = null
    } finally {
        lock.unlock(null)
    }
}

// Collects the flows of every filter that accepts the query and forwards them to the sink.
internal suspend fun forwardMatches(registry: FilterRegistry, query: MatchQuery, sink: Sink) {
    val flows = registry.filters
        .filter { (it as Filter).matches(query) }
        .map { (it as Filter).flowFor(query.key) }
        .toList()
        .toTypedArray()
    val flow = FlowOps.adapt(CombinedFlow(flows, 5))
    flow.collect(ForwardingCollector(sink, query, 9))
}
