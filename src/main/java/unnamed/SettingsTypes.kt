@file:OptIn(InternalComposeApi::class)

package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

// What the changer's settings bodies call (DurationSummary, ScheduleUpdateContinuation,
// SettingsContent, ActionRunner) and no file holds, from their callers.

/** A value ScheduleUpdateContinuation reads: a Compose state. */

/** An interval in whole days, hours and minutes. */
class DurationParts(@JvmField val days: Any, @JvmField val hours: Any, @JvmField val minutes: Any)

/** kinds 0, 1 and 2: the days, hours or minutes field's new text (its digits); the interval counts as edited. */
class DurationKeySelector(private val text: MutableState<Any?>, private val edited: MutableState<Any?>, private val kind: Byte) : KeySelector {
    /**
     * Non-digits are dropped, so "1a2" becomes "12"; edited is set even when the filtered text is
     * unchanged.
     */
    override fun invoke(arg: Any?): Any {
        text.value = (arg as String).filter(Char::isDigit)
        edited.value = true
        return UnitValue
    }
}

object TextHelpers {
    /**
     * 1440 minutes make a day: 1565 gives 1 day, 2 hours, 5 minutes. A negative total gives
     * negative parts, since / and % truncate toward zero.
     */
    @JvmStatic fun splitDuration(totalMinutes: Int) = DurationParts(totalMinutes / 1440, totalMinutes % 1440 / 60, totalMinutes % 60)

    /** A number field of at most [maxLength] digits, labelled with [labelRes]. */
    @JvmStatic @Composable
    fun labeledText(value: String, maxLength: Int, labelRes: Int, onValueChange: KeySelector) {
        // Input longer than maxLength is dropped whole, so the field keeps its previous text
        // instead of a truncated one.
        OutlinedTextField(
            value, { if (it.length <= maxLength) onValueChange.invoke(it) }, Modifier.width(104.dp),
            label = { Text(stringResource(labelRes)) }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
    }
}

// SettingsContent

/** kinds 15 and 26: flips a boolean state; kind 22: chooses static mode, kind 23: live mode. */
class StateToggleAction(private val state: MutableState<Any?>, private val kind: Byte) : Action {
    override fun invoke(): Any {
        // Every kind except 22 and 23 needs a Boolean state; a null or other value throws on the
        // cast.
        state.value = when (kind.toInt()) {
            22 -> ScreenMode.STATIC
            23 -> ScreenMode.LIVE
            else -> !(state.value as Boolean)
        }
        return UnitValue
    }
}

/** kinds 18 and 26: the box of SettingsContent type 0 or 2 is one group for accessibility services. */
class TraversalGroup(private val kind: Byte) : KeySelector {
    /**
     * Only the traversal-group flag is set; other semantics of the node are left as they are.
     */
    override fun invoke(arg: Any?): Any {
        (arg as SemanticsPropertyReceiver).isTraversalGroup = true
        return UnitValue
    }
}

object Semantics {
    @JvmStatic fun semantics(modifier: Modifier, mergeDescendants: Boolean, properties: KeySelector) =
        modifier.semantics(mergeDescendants) { properties.invoke(this) }
}

object ContentBox {
    /** A Box with [content]. */
    @JvmStatic @Composable
    fun render(modifier: Modifier, content: ContextOperation) {
        // content always receives 0 as its changed flags.
        Box(modifier) { content.invoke(currentComposer(), 0) }
    }
}

object IconButtons {
    /** An IconButton. */
    @JvmStatic @Composable
    fun iconButton(
        onClick: Action, modifier: Modifier? = null, enabled: Boolean = true, colors: Any? = null, interactions: Any? = null,
        shape: Any? = null, content: ComposableBlock,
    ) {
        // A null modifier falls back to the plain Modifier.
        IconButton({ onClick.invoke() }, modifier ?: Modifier, enabled) { content.invoke(currentComposer(), 0) }
    }
}

/** ImageVector.Builder, made from Java: its sizes in dp; [defaults] leaves the tint at its default. */
class IconBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int, autoMirror: Boolean, defaults: Int) {
    /**
     * Width and height become dp while the viewport stays in path units: 24 x 24 dp over a 24 x 24
     * viewport maps one path unit to one dp.
     */
    private val builder = ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun build() = builder.build()

    companion object {
        @JvmStatic fun addPath(icon: IconBuilder, nodes: List<PathNode>, fill: SolidFill) {
            // Paths draw in the order added, so each later one paints over the earlier ones.
            icon.builder.addPath(nodes, fill = fill.brush)
        }
    }
}

object FillTypes {
    /** PathFillType.NonZero. */
    @JvmField val nonZero = 0
}

/** A fill of one packed colour. */
class SolidFill(color: Long) {
    /**
     * The Long goes to Color(ULong), so it must be a packed Compose colour value; an ARGB number
     * passed here would be read as different bits.
     */
    val brush = SolidColor(Color(color.toULong()))
}

/** A mode to choose: its icon, title and description, and a radio button that shows whether it is chosen. */
@Composable
fun ModeOption(title: String, description: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // The whole card is the click target with radio-button semantics, so screen readers announce
    // it as one selectable option.
    Card(Modifier.fillMaxWidth().padding(horizontal = 20.dp).selectable(selected, role = Role.RadioButton, onClick = onClick)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // No content description: the title beside it names the option.
            Icon(icon, null, Modifier.padding(end = 16.dp))
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(description, style = MaterialTheme.typography.bodyMedium)
            }
            // A null onClick leaves the button showing state only, so a tap is handled once, by
            // the card.
            RadioButton(selected, null)
        }
    }
}

/** A FloatingActionButton of [shape] and colours, its [content] inside. */
@Composable
fun ActionFab(onClick: Action, modifier: Modifier?, shape: Shape, containerColor: Long, contentColor: Long, content: ComposableBlock?) {
    FloatingActionButton({ onClick.invoke() }, modifier ?: Modifier, shape, colorOf(containerColor), colorOf(contentColor)) {
        // A null content leaves the button empty.
        content?.invoke(currentComposer(), 0)
    }
}

// ActionRunner's other kind: copying a text field's selection.

/** A text field's selection: the value, its change, the handles and the clipboard. */
abstract class TextSelectionManager(@JvmField val clipboard: Any?) {
    abstract fun value(): FieldValue
    abstract fun onValueChange(value: FieldValue)
    abstract fun setHandleState(state: HandleState)

    companion object {
        // selection packs start into the high 32 bits and end into the low 32.
        @JvmStatic fun createValue(text: RichText, selection: Long) = FieldValue(text, selection, null)
    }
}

object SelectedText {
    /** The selected part of [value]'s text. */
    @JvmStatic fun of(value: FieldValue): RichText {
        // Start may exceed end, hence min and max: packed (7 << 32) | 3 yields the characters from
        // 3 to 7. Offsets past the text length throw.
        val start = (value.selection shr 32).toInt()
        val end = value.selection.toInt()
        return RichText(value.text.text.substring(minOf(start, end), maxOf(start, end)))
    }
}

class ClipEntry(@JvmField val clipData: ClipData)

object ClipEntries {
    /**
     * The label describes the clip to the user; it is not part of the copied text.
     */
    @JvmStatic fun toClipEntry(text: RichText) = ClipEntry(ClipData.newPlainText("plain text", text.text))
}

/** The system clipboard of a context. */
class ClipboardAccess(private val context: Context) {
    /**
     * The !! throws if the service is not available rather than returning null.
     */
    fun systemClipboard(): ClipboardManager = context.getSystemService(ClipboardManager::class.java)!!
}

class AndroidClipboardHost(@JvmField val manager: ClipboardAccess)
