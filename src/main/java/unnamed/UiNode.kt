package unnamed

import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete

/** A layout node: its modifier chain, children and layout state. */
open class UiNode(@JvmField val depth: Int) {
    @JvmField var needsPositionDispatch = false
    @JvmField var isDeactivated = false
    @JvmField val layoutDelegate = LayoutDelegate()
    @JvmField val nodeChain = NodeChain()
    /**
     * Starts with room for 16 children.
     */
    private val children = GrowableArray(arrayOfNulls<UiNode>(16))
    var placed = false

    fun hasPendingMeasure() = layoutDelegate.measurePending
    fun hasPendingLayout() = layoutDelegate.layoutPending
    fun isPlaced() = placed
    fun children() = children
}

class LayoutDelegate {
    @JvmField var layoutState = LayoutPhase.Idle
    @JvmField var measurePending = false
    @JvmField var layoutPending = false
}

enum class LayoutPhase { Measuring, LayingOut, Idle }

class NodeChain {
    @JvmField var head: ModifierNode = ModifierNode()
    /**
     * tail starts as head: a chain of one node.
     */
    @JvmField var tail: ModifierNode = head
}

/** One node of a modifier chain; [kinds] has a bit for each kind of node it is. */
open class ModifierNode {
    @JvmField var kinds = 0
    @JvmField var aggregateChildKinds = 0
    @JvmField var child: ModifierNode? = null
    @JvmField var next: ModifierNode? = null
    @JvmField var isAttached = false
}

/** A modifier node told where its layout was placed. */
interface PositionAwareNode {
    fun onPositioned(coordinates: Any)
}

open class DelegatingModifierNode : ModifierNode() {
    @JvmField var delegate: ModifierNode? = null
}

class NodeDecoration

class MutableHolder(private var value: Any?) {
    fun getValue() = value
    fun setValue(value: Any?) {
        this.value = value
    }
}

/** An array that grows as items are added. */
class GrowableArray<T>(@JvmField var content: Array<T?>) {
    @JvmField var size = 0

    fun add(item: T) {
        // A full array doubles, for example from 16 slots to 32.
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = item
    }

    fun clear() {
        // The used slots are nulled so removed items are not held; the capacity is kept.
        content.fill(null, 0, size)
        size = 0
    }
}

object UiHelpers {
    @JvmField val rectShape = androidx.compose.ui.graphics.RectangleShape
    @JvmField val primaryIcon = androidx.compose.material.icons.Icons.Filled.Add
    @JvmField val primaryAltIcon = androidx.compose.material.icons.Icons.Filled.Add
    @JvmField val secondaryIcon = androidx.compose.material.icons.Icons.Filled.Delete
    @JvmField val secondaryAltIcon = androidx.compose.material.icons.Icons.Filled.Delete

    /** An action row's button: an icon button of [icon]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun actionButton(scope: ActionScope, onClick: Action, icon: androidx.compose.ui.graphics.vector.ImageVector, altIcon: androidx.compose.ui.graphics.vector.ImageVector, contentDescription: String?, color: Long, pressedColor: Long) {
        androidx.compose.material3.IconButton({ onClick.invoke() }) { androidx.compose.material3.Icon(icon, contentDescription) }
    }

    /** The parallax-like setting: a switch row and, while on, the strength slider. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun sliderSetting(
        titleRes: Int, summaryRes: Int, enabled: Boolean, onToggle: ValueFunction, p4: Boolean, strength: Int, p6: Int,
        onStrength: ContextOperation, p8: Boolean, p9: Boolean, p10: Any?, p11: Any?,
    ) = SliderSettingRow(androidx.compose.ui.res.stringResource(titleRes), androidx.compose.ui.res.stringResource(summaryRes), enabled, { onToggle.run(it) }, strength) { onStrength.invoke(it, null) }
    /** The two buttons of a dialog: dismiss, then confirm. */
    @JvmField val FIRST_BUTTON_LABEL = LabelContent(android.R.string.cancel)
    @JvmField val SECOND_BUTTON_LABEL = LabelContent(android.R.string.ok)

    /** CompositionLocalProvider of one value around [content]. */
    @JvmStatic
    fun provideLocal(value: androidx.compose.runtime.ProvidedValue<*>, content: ComposableBlock, composer: androidx.compose.runtime.Composer, changed: Int) =
        composer.compose { androidx.compose.runtime.CompositionLocalProvider(value) { content.invoke(currentComposer(), 0) } }

    @JvmStatic fun mutableHolderOf(value: Any?) = MutableHolder(value)
    /**
     * Start goes in the high 32 bits and end in the low. The mask stops a negative end from
     * filling the high bits. rangeOf(2, 5) is 0x0000000200000005, the packing TextRanges reads.
     */
    @JvmStatic fun rangeOf(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}
