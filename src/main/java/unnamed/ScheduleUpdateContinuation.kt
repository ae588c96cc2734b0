/*
 * When enabled, waits 500 ms, then turns the day, hour and minute text into total minutes and
 * passes the clamped result to the callback held in the last state.
 */
package unnamed

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ScheduleUpdateContinuation(
    val sizeUnit: Int,
    val enabledFlow: State<*>,
    val dayFlow: State<*>,
    val hourFlow: State<*>,
    val minuteFlow: State<*>,
    val offsetFlow: State<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val enabled = enabledFlow.value as Boolean
        if (!enabled) return
        delay(500)

        val days = (dayFlow.value as String).toIntOrNull() ?: 0
        val hours = (hourFlow.value as String).toIntOrNull() ?: 0
        val minutes = (minuteFlow.value as String).toIntOrNull() ?: 0
        // Non-numeric text counts as 0; e.g. "1", "2", "x" give 1440 + 120 + 0 = 1560, computed in
        // Long.
        val totalMinutes = days * 24L * 60L + hours * 60L + minutes

        // Bounded below by sizeUnit and above by 43200 minutes (30 days), so 50000 becomes 43200.
        val clamped = totalMinutes.coerceIn(sizeUnit.toLong(), 43200L).toInt()

        @Suppress("UNCHECKED_CAST")
        val onChange = offsetFlow.value as (Int) -> Unit
        onChange(clamped)
    }
}
