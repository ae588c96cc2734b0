package unnamed

/** A layout node: its modifier chain, children and layout state. */
open class UiNode(@JvmField val depth: Int) {
    @JvmField var needsPositionDispatch = false
    @JvmField var isDeactivated = false
    @JvmField val layoutDelegate = LayoutDelegate()
    @JvmField val nodeChain = NodeChain()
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
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = item
    }

    fun clear() {
        content.fill(null, 0, size)
        size = 0
    }
}

object UiHelpers {
    /** The two buttons of a dialog: dismiss, then confirm. */
    @JvmField val FIRST_BUTTON_LABEL = LabelContent(android.R.string.cancel)
    @JvmField val SECOND_BUTTON_LABEL = LabelContent(android.R.string.ok)

    /** CompositionLocalProvider of one value around [content]. */
    @JvmStatic
    fun provideLocal(value: androidx.compose.runtime.ProvidedValue<*>, content: ComposableBlock, composer: androidx.compose.runtime.Composer, changed: Int) =
        composer.compose { androidx.compose.runtime.CompositionLocalProvider(value) { content.invoke(currentComposer(), 0) } }

    @JvmStatic fun mutableHolderOf(value: Any?) = MutableHolder(value)
    @JvmStatic fun rangeOf(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}
