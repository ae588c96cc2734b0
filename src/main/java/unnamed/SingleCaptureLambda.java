/*
 * Runs one of thirteen numbered behaviours or a default from a single invoke. These include
 * Compose content for a column of privacy sections and for an icon whose description follows an
 * expanded flag, measure blocks that measure one child and report a layout, and a route step that
 * appends path or query placeholders. Others update a text selection, feed pointer samples to a
 * velocity tracker, unlock a mutex, cancel a job, or run an action. Each branch casts captured and
 * the three arguments to its own types. Composer branches reuse a remembered value unless its key
 * changed or the slot still holds the empty marker.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;

import com.jalletec.paperize.R;

import java.util.Collections;
import java.util.Map;

/**
 * One class serves several lambdas: kind picks the branch in invoke, and captured holds that branch's
 * single input.
 */
public final class SingleCaptureLambda implements ComposableContent
{
    public final byte kind;
    public final Object captured;
    
    /**
     * Fixes kind at 6, the branch that unlocks the captured mutex.
     */
    public SingleCaptureLambda(final CoroutineMutex captured, final Object source) {
        this.kind = 6;
        this.captured = captured;
    }
    
    @Override
    public final Object invoke(final Object first, final Object second, final Object third) {
        final byte kind = this.kind;
        final EmptyMap emptyMap = EmptyMap.INSTANCE;
        final Modifier baseModifier = Modifier.Companion;
        final Object empty = Composer.Companion.getEmpty();
        final UnitValue unit = UnitValue.INSTANCE;
        final Object captured = this.captured;
        // Kinds 0 to 12 have their own branch; any other kind falls to default, which casts
        // captured to SelectionManager.
        switch (kind) {
            default: {
                final SelectionManager state = (SelectionManager)captured;
                final Modifier modifier = (Modifier)first;
                final Composer composer = (Composer)second;
                ((Integer)third).getClass();
                // The replace group keeps this branch's three remembered slots at stable positions
                // across recompositions.
                composer.startReplaceGroup(1980580247);
                final Density density = (Density)composer.consume(CompositionLocalsKt.getLocalDensity());
                // offset starts as a PackedSize of 0 and is remembered with no key. Both callbacks
                // below receive this same instance.
                Object offsetState = composer.rememberedValue();
                if (offsetState == empty) {
                    offsetState = new ObservableValue(new PackedSize(0L));
                    composer.updateRememberedValue(offsetState);
                }
                final ObservableValue offset = (ObservableValue)offsetState;
                // The DispatchTask is rebuilt when state is a different instance, and the
                // MagnifierSizeSetter when density changes; otherwise the earlier callbacks are
                // reused.
                final boolean stateChanged = composer.changedInstance(state);
                Object startState = composer.rememberedValue();
                if (stateChanged || startState == empty) {
                    startState = new DispatchTask(state, offset, (byte)16);
                    composer.updateRememberedValue(startState);
                }
                final Action onStart = (Action)startState;
                final boolean densityChanged = composer.changed(density);
                Object dragState = composer.rememberedValue();
                if (densityChanged || dragState == empty) {
                    dragState = new MagnifierSizeSetter(density, offset, (byte)0);
                    composer.updateRememberedValue(dragState);
                }
                final ValueCallback onDrag = (ValueCallback)dragState;
                // Both callbacks go into one SettingsLambda attached with
                // ModifierFactories.composed, so the result is the incoming modifier plus that
                // composed element.
                final Modifier result = ModifierFactories.composed(modifier, new SettingsLambda(onStart, onDrag, (byte)10));
                composer.endReplaceGroup();
                return result;
            }
            case 12: {
                final ItemColors colors = (ItemColors)captured;
                final ItemLabel item = (ItemLabel)first;
                final Composer composer = (Composer)second;
                final int changed = (Integer)third;
                // Only the item and captured colors are real inputs. changed is masked to its 0xE
                // bits, then 0x6000000 is added before the call.
                ItemViews.itemText(item, null, colors, null, null, 0.0f, 0.0f, composer, (changed & 0xE) | 0x6000000);
                return unit;
            }
            case 11: {
                final Orientation orientation = (Orientation)captured;
                final MeasureContext scope = (MeasureContext)first;
                // The child is measured once with the incoming packed constraints, and the layout
                // reports exactly the placeable's size.
                final MeasuredItem placeable = ((MeasurableItem)second).measure(((ConstraintsBox)third).packed);
                int alignmentLine;
                // The Dp comparison decides whether the line falls back to half the placeable size:
                // for 100 x 40, 50 when Vertical, 20 otherwise.
                if (Float.floatToIntBits(Float.NaN) == Float.floatToIntBits(Float.NaN)) {
                    if (orientation == Orientation.Vertical) {
                        alignmentLine = placeable.width / 2;
                    }
                    else {
                        alignmentLine = placeable.height / 2;
                    }
                }
                else {
                    alignmentLine = scope.roundToPx(Float.NaN);
                }
                final int width = placeable.width;
                final int height = placeable.height;
                // The single alignment entry is keyed by the first baseline.
                final Map alignments = Collections.singletonMap(androidx.compose.ui.layout.AlignmentLineKt.getFirstBaseline(), alignmentLine);
                alignments.getClass();
                return scope.layout(width, height, alignments, new PlaceAction(placeable, (byte)14));
            }
            case 10: {
                final Action task = (Action)captured;
                // Runs the captured action and ignores all three arguments.
                task.invoke();
                return unit;
            }
            case 9: {
                final RouteBuilder builder = (RouteBuilder)captured;
                final int index = (Integer)first;
                final String name = (String)second;
                final NavArgType type = (NavArgType)third;
                // A null name or type throws NullPointerException here, before builder is touched.
                name.getClass();
                type.getClass();
                // The ParamKind is chosen from two tests: a ListArgType, or an index the
                // serializer's descriptor marks optional, picks QUERY; anything else picks PATH.
                // Its ordinal selects the branch below.
                final int ordinal = ((type instanceof ListArgType || ((SerializerRef)builder.serializer).descriptor().isElementOptional(index)) ? ParamKind.QUERY : ParamKind.PATH).ordinal();
                if (ordinal == 0) {
                    // With builder.path "home" and name "id", the path becomes "home/{id}".
                    // Ordinal 1 instead calls addQuery("id", "{id}").
                    final String placeholder = StringUtils.join("{", name, "}");
                    builder.path = StringUtils.join((String)builder.path, "/", placeholder);
                }
                else if (ordinal == 1) {
                    builder.addQuery(name, "{" + name + "}");
                }
                else {
                    Assertions.unreachable();
                }
                return unit;
            }
            case 8: {
                final Modifier modifier = (Modifier)captured;
                final PaddingValues padding = (PaddingValues)first;
                final Composer composer = (Composer)second;
                int changed = (Integer)third;
                padding.getClass();
                // Padding's 0x6 bits are filled only when the caller left them clear: 4 if
                // changed, 2 if not. For example, 0x10 with unchanged padding becomes 0x12, so
                // shouldExecute's first argument is false; with changed padding it becomes 0x14,
                // which is true.
                if ((changed & 0x6) == 0x0) {
                    changed |= (composer.changed(padding) ? 4 : 2);
                }
                // When shouldExecute returns false, only skipToGroupEnd() runs and the section is not emitted.
                if (Composers.shouldExecute(composer, (changed & 0x13) != 0x12, changed & 0x1)) {
                    // Applied in order: fill at fraction 1.0f, the passed padding, 20 on every
                    // side, then vertical scrolling with a remembered scroll state.
                    final Modifier scrolled = CommonViews.verticalScroll(PaddingModifiers.paddingAll(PaddingModifiers.padding(SizeModifiers.fill(modifier, 1.0f), padding), 20.0f), CommonViews.rememberScroll(composer), false, 14);
                    final androidx.compose.ui.layout.MeasurePolicy column = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), LayoutConstants.alignStart, composer, 0);
                    // The steps that follow build a Column node by hand. They create or reuse the
                    // node, then set the measure policy, locals, key hash and modifier before any
                    // child is emitted.
                    final int hashKey = Long.valueOf(composer.getCompoundKeyHash()).hashCode();
                    final androidx.compose.runtime.CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    final Modifier materialized = ComposedModifierKt.materializeModifier(composer, scrolled);
                    ComposeUiNode.Companion.getClass();
                    composer.startReusableNode();
                    // A new node is created only while the composer is inserting; otherwise the
                    // existing node is reused through useNode.
                    if (composer.getInserting()) {
                        composer.createNode(ComposeUiNode.Companion.getConstructor());
                    }
                    else {
                        composer.useNode();
                    }
                    NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, column);
                    NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                    final Integer key = hashKey;
                    NodeUpdater.update(LayoutConstants.setKeyHash, composer, key);
                    NodeUpdater.refresh(composer);
                    NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                    // Four sections follow, each a title plus a body formatted with the app name,
                    // separated by 20-high spacers. endNode must close the node opened by
                    // startReusableNode.
                    ChangedBits.privacySection(StringResources.stringResource(R.string.privacy_intro_title, composer), StringResources.format(R.string.privacy_intro_content, new Object[] { StringResources.stringResource(R.string.app_name, composer) }, composer), composer, 0);
                    SpacerKt.Spacer(SizeModifiers.height(baseModifier, 20.0f), composer, 0);
                    ChangedBits.privacySection(StringResources.stringResource(R.string.privacy_data_collection_title, composer), StringResources.format(R.string.privacy_data_collection_content, new Object[] { StringResources.stringResource(R.string.app_name, composer) }, composer), composer, 0);
                    SpacerKt.Spacer(SizeModifiers.height(baseModifier, 20.0f), composer, 0);
                    ChangedBits.privacySection(StringResources.stringResource(R.string.privacy_information_usage_title, composer), StringResources.format(R.string.privacy_information_usage_content, new Object[] { StringResources.stringResource(R.string.app_name, composer) }, composer), composer, 0);
                    SpacerKt.Spacer(SizeModifiers.height(baseModifier, 20.0f), composer, 0);
                    ChangedBits.privacySection(StringResources.stringResource(R.string.privacy_data_security_title, composer), StringResources.format(R.string.privacy_data_security_content, new Object[] { StringResources.stringResource(R.string.app_name, composer) }, composer), composer, 0);
                    composer.endNode();
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 7: {
                final BiCallback content = (BiCallback)captured;
                final Composer composer = (Composer)second;
                final int changed = (Integer)third;
                // The mask here is 0x11 against 0x10: changed 0x10 gives false, and 0x11 gives
                // true. When the block runs, content is invoked with the composer and change bits
                // 0.
                if (Composers.shouldExecute(composer, (changed & 0x11) != 0x10, changed & 0x1)) {
                    content.invoke(composer, 0);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 6: {
                final CoroutineMutex mutex = (CoroutineMutex)captured;
                // Passes null to unlock and ignores all three arguments.
                mutex.unlock(null);
                return unit;
            }
            case 5: {
                final Alignment alignment = (Alignment)captured;
                final MeasureContext scope = (MeasureContext)first;
                final MeasuredItem placeable = ((MeasurableItem)second).measure(((ConstraintsBox)third).packed);
                // Reports the child's own size with no alignment lines; AlignedPlacement receives
                // the captured alignment together with the placeable.
                return scope.layout(placeable.width, placeable.height, emptyMap, new AlignedPlacement(placeable, alignment, (byte)25));
            }
            case 4: {
                final ConstraintsHolder holder = (ConstraintsHolder)captured;
                final MeasureContext scope = (MeasureContext)first;
                final MeasurableItem measurable = (MeasurableItem)second;
                final ConstraintsBox constraints = (ConstraintsBox)third;
                // Constraints are stored in holder before measuring, so holder already holds them
                // even if measure throws.
                holder.constraints = constraints;
                final MeasuredItem placeable = measurable.measure(constraints.packed);
                return scope.layout(placeable.width, placeable.height, emptyMap, new PlaceAction(placeable, (byte)7));
            }
            case 3: {
                final DragTracker tracker = (DragTracker)captured;
                final PointerChange current = (PointerChange)second;
                final long position = current.position;
                // Only the second argument is read; its position and uptime go into
                // tracker.velocity.
                tracker.velocity.addPosition(position, current.uptime);
                return unit;
            }
            case 2: {
                final SelectionField field = (SelectionField)captured;
                int start = (Integer)first;
                int end = (Integer)second;
                final boolean raw = (Boolean)third;
                // Non-raw offsets are mapped through field.offsets first; raw ones are used as given.
                if (!raw) {
                    start = field.offsets.toOriginal(start);
                    end = field.offsets.toOriginal(end);
                }
                // A disabled field rejects the change after mapping; FALSE means no new value was
                // sent.
                if (!field.enabled) {
                    return Boolean.FALSE;
                }
                final long selection = field.value.selection;
                // selection packs start in the high 32 bits and end in the low 32. A selection of
                // (2,5) with start 2 and end 5 returns FALSE with no UI change.
                if (start == (int)(selection >> 32) && end == (int)(selection & 0xFFFFFFFFL)) {
                    return Boolean.FALSE;
                }
                final int min = Math.min(start, end);
                final HandleState none = HandleState.None;
                // Bounds are checked after mapping. With text length 4, range (1,6) hides the
                // toolbar and handle and returns FALSE, while (1,4) passes.
                if (min < 0 || Math.max(start, end) > field.value.text.text.length()) {
                    field.ui.showToolbar(false);
                    field.ui.showHandle(none);
                    return Boolean.FALSE;
                }
                // Only a non-raw, non-empty range shows the magnifier; raw or collapsed ranges take the
                // reset path.
                if (!raw && start != end) {
                    field.ui.showMagnifier(true);
                }
                else {
                    field.ui.showToolbar(false);
                    field.ui.showHandle(none);
                }
                // The new value keeps the current text, takes the range from
                // UiHelpers.rangeOf(start, end), and passes null as the third argument. TRUE
                // reports that it was sent.
                field.holder.onValueChange.send(new FieldValue(field.value.text, UiHelpers.rangeOf(start, end), null));
                return Boolean.TRUE;
            }
            case 1: {
                final kotlinx.coroutines.Job job = (kotlinx.coroutines.Job)captured;
                final Throwable cause = (Throwable)first;
                // The received Throwable becomes the cause of a CancellationException with message
                // "cancelled", so the job's cancellation carries it.
                job.cancel(kotlinx.coroutines.ExceptionsKt.CancellationException("cancelled", cause));
                return unit;
            }
            case 0: {
                final MutableState expanded = (MutableState)captured;
                final ToggleButtonScope scope = (ToggleButtonScope)first;
                final Composer composer = (Composer)second;
                int changed = (Integer)third;
                scope.getClass();
                // As in case 8, scope's 0x6 bits are filled only when the caller left them clear:
                // 4 if changed, 2 if not.
                if ((changed & 0x6) == 0x0) {
                    // Bit 8 of changed selects whether changed or changedInstance checks scope.
                    final boolean scopeChanged = ((changed & 0x8) == 0x0) ? composer.changed(scope) : composer.changedInstance(scope);
                    changed |= (scopeChanged ? 4 : 2);
                }
                if (Composers.shouldExecute(composer, (changed & 0x13) != 0x12, changed & 0x1)) {
                    // The icon is a derived state remembered once with no key, so it stays bound
                    // to the first scope it was created with.
                    Object iconState = composer.rememberedValue();
                    if (iconState == empty) {
                        iconState = androidx.compose.runtime.SnapshotStateKt.derivedStateOf(new ToggleButtonValue(scope, (byte)0));
                        composer.updateRememberedValue(iconState);
                    }
                    final ImageVector icon = (ImageVector)((State)iconState).getValue();
                    String description;
                    // expanded picks one of two string resources, each inside its own replace
                    // group with a distinct key so the two branches keep separate slots.
                    if ((Boolean)expanded.getValue()) {
                        composer.startReplaceGroup(1131058747);
                        description = StringResources.stringResource(R.string.content_desc_collapse, composer);
                        composer.endReplaceGroup();
                    }
                    else {
                        composer.startReplaceGroup(1131157730);
                        description = StringResources.stringResource(R.string.add_wallpapers, composer);
                        composer.endReplaceGroup();
                    }
                    // Rebuilds the toggle when scope's bits read 4, or when bit 8 is set and changedInstance
                    // reports a change.
                    final boolean scopeMatches = (changed & 0xE) == 4 || ((changed & 0x8) != 0 && composer.changedInstance(scope));
                    Object toggleState = composer.rememberedValue();
                    if (scopeMatches || toggleState == empty) {
                        toggleState = new ToggleButtonValue(scope, (byte)1);
                        composer.updateRememberedValue(toggleState);
                    }
                    final Action onToggle = (Action)toggleState;
                    final androidx.compose.runtime.ProvidableCompositionLocal colorSchemeLocal = ThemeLocals.THEME;
                    // Both theme colors are read on every run, and the CircleBackground is rebuilt
                    // when either value changes.
                    final long firstColor = ((ThemeValues)composer.consume(colorSchemeLocal)).colors.surface;
                    final long secondColor = ((ThemeValues)composer.consume(colorSchemeLocal)).colors.muted;
                    final boolean colorsChanged = composer.changed(firstColor) | composer.changed(secondColor);
                    Object drawState = composer.rememberedValue();
                    if (colorsChanged || drawState == empty) {
                        drawState = new CircleBackground(firstColor, secondColor, (byte)1);
                        composer.updateRememberedValue(drawState);
                    }
                    final ValueCallback drawBackground = (ValueCallback)drawState;
                    // A new ButtonSizeLookup is created on each run and checked with
                    // composer.changed, which, together with onToggle, decides whether the
                    // SettingsLambda is rebuilt.
                    final ButtonSizeLookup interaction = new ButtonSizeLookup((byte)6);
                    final boolean interactionChanged = composer.changed(interaction) | composer.changed(onToggle);
                    Object inputState = composer.rememberedValue();
                    if (interactionChanged || inputState == empty) {
                        inputState = new SettingsLambda(interaction, onToggle, (byte)16);
                        composer.updateRememberedValue(inputState);
                    }
                    // The SettingsLambda is the measure block for LayoutModifiers.layout on the
                    // base modifier. drawBehind then adds the PaddingDrawAction, which holds
                    // drawBackground and onToggle.
                    final Modifier inputModifier = LayoutModifiers.layout(baseModifier, (ComposableContent)inputState);
                    final boolean drawChanged = composer.changed(drawBackground) | composer.changed(onToggle);
                    Object drawModifierState = composer.rememberedValue();
                    if (drawChanged || drawModifierState == empty) {
                        drawModifierState = new PaddingDrawAction(drawBackground, onToggle, (byte)23);
                        composer.updateRememberedValue(drawModifierState);
                    }
                    // IconViews.icon draws the derived icon with the chosen description on that
                    // layout-plus-draw modifier.
                    IconViews.icon(icon, description, AppHelpers.drawBehind(inputModifier, (ValueCallback)drawModifierState), 0L, composer, 0, 8);
                }
                else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
    
    /**
     * No check ties kind to captured's type; a mismatch shows up only as ClassCastException when
     * invoke runs.
     */
    public SingleCaptureLambda(final Object captured, final byte kind) {
        this.kind = kind;
        this.captured = captured;
    }
}
