package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// What SingleCaptureLambda's cases use: the privacy section, the add button's icon and toggle, a
// text field's selection, measuring through the bodies' measure types.

/** kind 8's section of the privacy notice: its title, then its text. */
object PrivacySections {
    @Composable
    fun Section(title: String, content: String) {
        Column {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(content, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Each factory runs its lambda inside Modifier.composed, so the modifier is built once per
 * composition site rather than once per call.
 */
object ModifierFactories {
    /** Modifier.composed: [factory] (modifier, composer, changed) makes the modifier in the composition. */
    @JvmStatic
    fun composed(modifier: Modifier, factory: ComposableContent) = modifier.composed { factory.invoke(this, currentComposer(), 0) as Modifier }
}

/** Places the child at the origin of a layout its own size, whatever the alignment. */
class AlignedPlacement(private val item: MeasuredItem, private val alignment: androidx.compose.ui.Alignment, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        item.place(0, 0)
        return UnitValue
    }
}

/** The constraints last measured with. */
class ConstraintsHolder {
    /**
     * Stays null until something stores the constraints of a measure pass.
     */
    @JvmField var constraints: ConstraintsBox? = null
}

/** A pointer's positions over time, for its velocity. */
class PositionTracker {
    @JvmField val positions = ArrayList<Pair<Long, Long>>()
    fun addPosition(position: Long, time: Long) {
        // Stored as (time, position), the reverse of the parameter order, so readers take first as
        // the time.
        positions.add(time to position)
    }
}

class DragTracker(@JvmField val velocity: PositionTracker)
class PointerChange(@JvmField val position: Long, @JvmField val uptime: Long)

/** kind 0: the magnifier's size handed in dp (packed), kept in px. */
class MagnifierSizeSetter(private val density: Density, private val size: ObservableValue, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        val packed = p1 as Long
        // The high 32 bits hold the width's Float bits and the low 32 the height's, both in dp;
        // for example, 100 dp at density 2 gives 200 px.
        val width = with(density) { Float.fromBits((packed shr 32).toInt()).dp.roundToPx() }
        val height = with(density) { Float.fromBits(packed.toInt()).dp.roundToPx() }
        // The height is masked to its low 32 bits so that its sign bits cannot spill into the
        // width half.
        size.setValue(PackedSize((width.toLong() shl 32) or (height.toLong() and 0xffffffffL)))
        return UnitValue
    }
}

// kind 12: an item in its colours.

class ItemColors(@JvmField val content: Long)
class ItemLabel(@JvmField val text: String)

object ItemViews {
    /** The item's text in the colours' content colour. */
    @JvmStatic @Composable
    fun itemText(item: ItemLabel, modifier: Modifier?, colors: ItemColors, leading: Any?, trailing: Any?, x: Float, y: Float) {
        Text(item.text, modifier ?: Modifier, color = colorOf(colors.content))
    }
}

// kind 2: a text field's selection set from offsets.

enum class HandleState { None, Selection, Cursor }

fun interface OffsetMap {
    fun toOriginal(offset: Int): Int
}

/** The field's selection handles: the toolbar, the handle shown, the magnifier. */
interface FieldUi {
    fun showToolbar(show: Boolean)
    fun showHandle(handle: HandleState)
    fun showMagnifier(show: Boolean)
}

fun interface ValueSink {
    fun send(value: Any?)
}

class FieldHolder(@JvmField val onValueChange: ValueSink)

/** A text field's [value] (its text and selection, start in the high 32 bits, end in the low). */
class SelectionField(@JvmField val offsets: OffsetMap, @JvmField val enabled: Boolean, @JvmField val value: FieldValue, @JvmField val ui: FieldUi, @JvmField val holder: FieldHolder)

/** The add button's scope: how far it is open, from 0 (closed) to 1 (open). */
interface ToggleButtonScope {
    val checkedProgress: Float
}

/** kind 0: the icon (close once more than half open, add otherwise); kind 1: how far the button is open. */
class ToggleButtonValue(private val scope: ToggleButtonScope, private val kind: Byte) : Action {
    /**
     * Exactly 0.5 still shows Add; only progress strictly above one half switches to Close.
     */
    override fun invoke(): Any =
        if (kind.toInt() == 0) (if (scope.checkedProgress > 0.5f) Icons.Filled.Close else Icons.Filled.Add) else scope.checkedProgress
}

/** kind 1: draws the button's circle in [first] with a ring of [second]. */
class CircleBackground(private val first: Long, private val second: Long, private val kind: Byte) : ValueCallback {
    override fun invoke(p1: Any?): Any {
        val scope = p1 as DrawScope
        // The full circle in [second] goes first and [first] is drawn over it, leaving a 2 px
        // ring. On a 56 px square the inner radius is 26.
        scope.drawCircle(colorOf(second))
        scope.drawCircle(colorOf(first), radius = scope.size.minDimension / 2 - 2f)
        return UnitValue
    }
}

/** kind 6: the button's size, 56 dp, whatever the key. */
class ButtonSizeLookup(private val kind: Byte) : Lookup {
    /**
     * The key is never read, so every lookup gets the same 56 dp.
     */
    override fun material(key: Any?): Any = DpValue(56f)
}

object LayoutModifiers {
    /** Modifier.layout through the bodies' measure types: [measure] (scope, measurable, constraints). */
    @JvmStatic
    fun layout(modifier: Modifier, measure: ComposableContent) = modifier.layout { measurable, constraints ->
        var placement: Placeable.PlacementScope? = null
        val scope = object : MeasureContext {
            override fun roundToPx(dp: Float) = dp.dp.roundToPx()
            // The placement scope is recorded before placementBlock runs, because a measured
            // item's place reads it.
            override fun layout(width: Int, height: Int, alignmentLines: Map<*, *>, placementBlock: ValueCallback): Any? =
                layout(width, height) { placement = this; placementBlock.invoke(this) }
        }
        // The packed constraints hold four 16-bit fields, high to low: minWidth, maxWidth,
        // minHeight and maxHeight, where 0xffff stands for Infinity. For example,
        // 0x0000_00C8_0000_FFFF gives width 0..200 and height 0..Infinity.
        val item = MeasurableItem { packed ->
            fun bound(v: Long) = (v and 0xffff).toInt().let { if (it == 0xffff) Constraints.Infinity else it }
            val placeable = measurable.measure(Constraints(bound(packed shr 48), bound(packed shr 32), bound(packed shr 16), bound(packed)))
            object : MeasuredItem(placeable.width, placeable.height) {
                // This works only from inside a placement block; before the first layout call,
                // placement is null and this throws.
                override fun place(x: Int, y: Int) = with(placement!!) { placeable.place(x, y) }
            }
        }
        // This is the reverse of bound: Infinity goes back to 0xffff. Only the max bounds pass
        // through it, since Compose never gives Infinity as a minimum.
        val bounds = { v: Int -> if (v == Constraints.Infinity) 0xffff else v }
        measure.invoke(scope, item, ConstraintsBox(ConstraintsFactory.create(constraints.minWidth, bounds(constraints.maxWidth), constraints.minHeight, bounds(constraints.maxHeight))))
            as androidx.compose.ui.layout.MeasureResult
    }
}
