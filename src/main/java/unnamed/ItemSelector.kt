/*
 * Follows one selected pointer through touch events, awaiting a Main pass and then a Final pass in
 * each round. When the selected pointer lifts, selection moves to the first pressed change;
 * otherwise pendingRef gets the change with the selected id. Several conditions end the loop, and
 * event kind 2 also sets flagHolder.
 */
package unnamed

class ItemSelector(
    private val flagHolder: FlagRef,
    private val selectedRef: ValueRef,
    private val pendingRef: ValueRef
) : PointerBlock {

    override suspend fun invoke(scope: EventScope) {
        // The flag is only checked at the top of the loop, so a round that sets it still awaits
        // the Final pass and updates the refs before the loop ends.
        var hasLegacy = false
        while (!hasLegacy) {
            val snapshot: TouchEvent = scope.awaitEvent(EventPass.Main)

            if (snapshot.changes.all { ChangedBits.changedToUp(it) }) {
                hasLegacy = true
            }

            if (snapshot.changes.any { it.isConsumed() || ChangedBits.isOutOfBounds(it, scope.node.size, scope.touchPadding()) }) {
                hasLegacy = true
            }

            if (snapshot.kind == 2) {
                flagHolder.value = true
                hasLegacy = true
            }

            val finalSnapshot: TouchEvent = scope.awaitEvent(EventPass.Final)

            // Stop when any change of the final pass is already consumed
            if (finalSnapshot.changes.any { it.isConsumed() }) {
                hasLegacy = true
            }

            // Requires selectedRef to hold a PointerChange; the same cast is made again below for
            // the id match.
            val indexValid = CoroutineHelper.isPointerUp(snapshot, (selectedRef.value as PointerChange).id)

            if (indexValid) {
                // Switch to the first pressed change, or stop if there is none
                val defaultItem = snapshot.changes.firstOrNull { item -> item.pressed }
                if (defaultItem != null) {
                    selectedRef.value = defaultItem
                    pendingRef.value = defaultItem
                } else {
                    hasLegacy = true
                }
            } else {
                // Keep the change with the same id as the selected one
                val liveSelection = snapshot.changes.firstOrNull { item ->
                    ContextUtils.sameId(item.id, (selectedRef.value as PointerChange).id)
                }
                // Null when no change in this event carries the selected id.
                pendingRef.value = liveSelection
            }
        }
    }
}
