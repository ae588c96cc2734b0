/*
 * Serves as both a layout modifier and a size resolver. Each measure pass stores its constraints
 * in budget, and size() converts the latest budget into a pixel size. Calls to size() made while
 * the budget is zero suspend in the waiters list, which the next non-zero measure empties and
 * resumes.
 */
package unnamed

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import coil3.size.Dimension
import coil3.size.Size
import coil3.size.SizeResolver
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolves a size from the latest layout constraints; callers wait while the constraints are zero.
 */
class TimedGate : SizeResolver, LayoutModifier {
    /**
     * Starts as zero constraints, so any size() call before the first non-zero measure waits.
     */
    var budget: Constraints = Constraints(0L)
    var waiters = ArrayList<Continuation<Unit>>()

    override suspend fun size(): Size {
        if (budget.isZero) {
            var waiter: Continuation<Unit>? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    waiter = continuation
                    waiters.add(continuation)
                }
            } finally {
                // Removing in finally drops a cancelled waiter from the list. After a normal
                // resume the list was already swapped out, so this removal finds nothing.
                waiters.remove(waiter)
            }
        }

        val constraints = budget
        val maxWidth = constraints.maxWidth
        // Unbounded sides become Undefined; e.g. maxWidth 800 with infinite height gives Size(800
        // px, Undefined).
        val width = if (maxWidth != Constraints.Infinity) Dimension.Pixels(maxWidth) else Dimension.Undefined
        val maxHeight = constraints.maxHeight
        val height = if (maxHeight != Constraints.Infinity) Dimension.Pixels(maxHeight) else Dimension.Undefined
        return Size(width, height)
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        updateBudget(constraints)

        val placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height

        val placement = PlaceAction(placeable, 5)
        return layout(width, height, emptyMap(), placement)
    }

    fun updateBudget(constraints: Constraints) {
        budget = constraints
        val isZero = constraints.isZero
        if (!isZero) {
            val pending = waiters
            if (pending.isNotEmpty()) {
                // The field is replaced before resuming, so removals in resumed waiters' finally
                // blocks touch the new list, not the one being iterated.
                waiters = ArrayList()
                for (waiter in pending) waiter.resume(Unit)
            }
        }
    }
}
