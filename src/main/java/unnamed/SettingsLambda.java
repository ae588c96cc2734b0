/*
 * Holds one two-capture, three-argument callback whose byte kind picks one of seventeen bodies:
 * kinds 0 to 16 each have their own branch, and any other value runs the default padded-screen
 * branch. Each body casts the two captured objects and the three arguments to the types it
 * expects, so the kind and the captures must match or a ClassCastException follows. The bodies
 * include composable settings content, layout measure blocks, a pager snap-target choice,
 * navigation route building, a typeface span and modifier factories. The composable bodies keep
 * their remembered values in Composer slots, so their rememberedValue and changed calls must run
 * in the same order on every recomposition.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;
import androidx.compose.ui.unit.LayoutDirection;

import com.jalletec.paperize.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Shared three-argument lambda; {@link #kind} selects which body runs. */
public final class SettingsLambda implements ComposableContent {
    /**
     * Fixed at construction. It alone decides which branch of invoke runs and how first and second
     * are cast.
     */
    public final byte kind;
    /**
     * Its type depends on kind. For example, kind 0 reads it as a MutableState, kind 8 as a Map
     * and kind 13 as a Spannable.
     */
    public final Object first;
    public final Object second;

    /**
     * Generic constructor. The caller must pair kind with captures of the types that branch casts
     * to.
     */
    public SettingsLambda(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Always builds kind 11. The settings state goes into first and the actions into second, which
     * is the reverse of the parameter order.
     */
    public SettingsLambda(SettingsActions actions, MutableState settingsState) {
        this.kind = 11;
        this.second = actions;
        this.first = settingsState;
    }

    /**
     * The result type depends on kind: UnitValue.UNIT for the composable and route bodies, a
     * layout result for kinds 4, 5 and 16, a Float for kind 7, and a Modifier for kinds 10 and 15.
     */
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        byte kind = this.kind;
        // An empty alignment-line map. It is passed to every layout call in the measure branches.
        Map noLines = Collections.emptyMap();
        Modifier baseModifier = Modifier.Companion;
        Boolean darkMode = null;
        Object result = null;
        // The composer returns this sentinel for a slot that has never been written. Each remember
        // block compares against it by identity to decide whether to create its value.
        Object empty = Composer.Companion.getEmpty();
        // Changed-mask value for a parameter the composer reports as equal to last time. The
        // branches use 4 for a parameter that differs.
        int unchangedBits = 2;
        UnitValue unit = UnitValue.UNIT;
        int one = 1;
        // Scratch value reused across branches. It stays 0 in the composable branches, so their `?
        // true : flag != 0` tests reduce to the mask comparison. Kind 7 uses it to record fling
        // direction, kind 16 uses it in the size check, and kinds 11 and 13 use it as a default.
        int flag = 0;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    MutableState targetState = (MutableState) first;
                    State modeState = (MutableState) second;
                    RowScope scope = (RowScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    scope.getClass();
                    // The body runs unless the masked changed bits equal 16 and the composer
                    // allows skipping. On a skip, skipToGroupEnd keeps the previous output.
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16, changed & 1)) {
                        // In STATIC mode the body shows a full-width button. In any other mode it
                        // shows a hint text instead.
                        if ((ScreenMode) modeState.getValue() == ScreenMode.STATIC) {
                            // Each branch opens its own replace group key, so switching mode
                            // discards the slots of the branch that is no longer shown.
                            composer.startReplaceGroup(763341475);
                            // The click callback is rebuilt only when targetState compares unequal
                            // or the slot is new. This keeps the button's callback instance stable
                            // across recompositions.
                            boolean stateChanged = composer.changed(targetState);
                            Object onClick = composer.rememberedValue();
                            if (stateChanged || onClick == empty) {
                                onClick = new BooleanSetter(targetState, (byte) 0);
                                composer.updateRememberedValue(onClick);
                            }
                            SettingsWidgets.button((Action) onClick,
                                    PaddingModifiers.paddingSymmetric(SizeModifiers.FILL_WIDTH, 20.0F, 0.0F, 2), false,
                                    null, null, null, null, SettingsLambdas.STATIC_BUTTON_CONTENT, composer,
                                    805306368, 508);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(763786263);
                            // The message is the localized static-only notice. Its color comes
                            // from the theme's hint color.
                            String message = StringResources.stringResource(R.string.individual_wallpaper_static_only,
                                    composer);
                            long color = ((ThemeValues) composer.consume(ThemeLocals.THEME)).colors.hintColor;
                            TextUtil.show(message,
                                    PaddingModifiers.paddingSymmetric(SizeModifiers.FILL_WIDTH, 20.0F, 0.0F, 2), color,
                                    0L, null, 0L, new TextSettings(3), 0L, 0, false, 0, 0, null, composer, 0, 0,
                                    261112);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    // Shows two setting buttons in the row, first then second, each with its own
                    // fixed label.
                    Action firstAction = (Action) first;
                    Action secondAction = (Action) second;
                    RowScope scope = (RowScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    scope.getClass();
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16 ? true : flag != 0, changed & 1)) {
                        SettingButton.show(firstAction, null, false, null, null, UiHelpers.FIRST_BUTTON_LABEL,
                                composer, 1572864, 62);
                        SettingButton.show(secondAction, null, false, null, null, UiHelpers.SECOND_BUTTON_LABEL,
                                composer, 1572864, 62);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    // Wraps the captured content so that everything inside the box sees the
                    // captured layout direction in place of the inherited one.
                    LayoutDirection direction = (LayoutDirection) first;
                    ComposableBlock content = (ComposableBlock) second;
                    BoxScope scope = (BoxScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16 ? true : flag != 0, changed & 1)) {
                        UiHelpers.provideLocal(UiLocals.LAYOUT_DIRECTION.provides(direction), content, composer, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    // Builds a configuration list and hands it to a layout content block.
                    ValueCallback configure = (ValueCallback) first;
                    LayoutContent content = (LayoutContent) second;
                    LayoutScope scope = (LayoutScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16, changed & 1)) {
                        // The ConfigList is created once per composition position and then reused.
                        Object remembered = composer.rememberedValue();
                        if (remembered == empty) {
                            remembered = new ConfigList();
                            composer.updateRememberedValue(remembered);
                        }
                        ConfigList configList = (ConfigList) remembered;
                        // It is emptied before configure runs, so items from the previous
                        // recomposition do not pile up. The order clear, configure, Update must
                        // hold for Update to see only the current items.
                        configList.items.clear();
                        configure.invoke(configList);
                        configList.Update(content, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    // Measures the child with the incoming constraints, then lays out a square
                    // whose side comes from the looked-up Dp size. For example, a 24 dp value at
                    // density 2 rounds to 48, which gives a 48 by 48 layout whatever the child
                    // measured.
                    Lookup lookup = (Lookup) first;
                    Action sizeProvider = (Action) second;
                    MeasureContext measureScope = (MeasureContext) p0;
                    MeasuredItem placeable = ((MeasurableItem) p1).measure(((ConstraintsBox) p2).packed);
                    int size = measureScope.roundToPx(((DpValue) lookup.material(sizeProvider.run())).value);
                    return measureScope.layout(size, size, noLines, new PlaceBlock(placeable, size, (byte) 2));
                }
            case 5:
                {
                    // Reveals the child horizontally in proportion to an animated progress value.
                    State progressState = (MutableState) first;
                    PlacementSource source = (PlacementSource) second;
                    MeasureContext measureScope = (MeasureContext) p0;
                    MeasuredItem placeable = ((MeasurableItem) p1).measure(((ConstraintsBox) p2).packed);
                    float fullWidth = placeable.width;
                    AnimatableValue progress = (AnimatableValue) progressState.getValue();
                    // The width is round(max(progress, 0) times the child width). For example,
                    // progress 0.25 on a 200 px child gives 50 px. A null animatable or a negative
                    // progress gives 0 px. The height stays the child's full height.
                    int width = Math.round(
                            Math.max(progress != null ? ((Number) progress.currentValue()).floatValue() : 0.0F, 0.0F)
                                    * fullWidth);
                    return measureScope.layout(width, placeable.height, noLines,
                            new OffsetPlacement(source, placeable, width, measureScope, (byte) 1));
                }
            case 6:
                {
                    // Shows an album grid, or an empty state when the list has no albums.
                    List albums = (List) first;
                    ValueCallback itemsContent = (ValueCallback) second;
                    PaddingValues padding = (PaddingValues) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    padding.getClass();
                    // If the caller did not report whether padding changed (bits 1 and 2 clear),
                    // the composer is asked. It sets 4 when padding differs and 2 when it is
                    // equal.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(padding) ? 4 : unchangedBits;
                    }
                    if (Composers.shouldExecute(composer, (changed & 0x13) != 18, changed & 1)) {
                        // With no albums, the empty-state message and hint are padded by the
                        // scaffold padding.
                        if (albums.isEmpty()) {
                            composer.startReplaceGroup(-1262367357);
                            ComposeUtils.emptyState(StringResources.stringResource(R.string.no_albums_found, composer),
                                    StringResources.stringResource(R.string.create_first_album_hint, composer),
                                    PaddingModifiers.padding(baseModifier, padding), null, composer, 0, 8);
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(-1262083490);
                            Modifier gridModifier = PaddingModifiers.padding(SizeModifiers.fill(baseModifier, 1.0F),
                                    padding);
                            // The grid gets 16 dp of content padding on every side and 16 dp of
                            // spacing between both rows and columns.
                            GridColumns columns = new GridColumns();
                            FixedPadding contentPadding = new FixedPadding(16.0F, 16.0F, 16.0F, 16.0F);
                            AlignmentLambda columnAlignment = new AlignmentLambda((byte) 3);
                            SpacedArrangement columnSpacing = new SpacedArrangement(16.0F, true, columnAlignment);
                            AlignmentLambda rowAlignment = new AlignmentLambda((byte) 3);
                            SpacedArrangement rowSpacing = new SpacedArrangement(16.0F, true, rowAlignment);
                            // Non-short-circuit `|` makes both comparisons run every time, which
                            // keeps the composer's slot order fixed. The list is compared by
                            // identity, so a new list instance with equal contents still rebuilds
                            // the item content.
                            boolean inputsChanged = composer.changedInstance(albums) | composer.changed(itemsContent);
                            Object content = composer.rememberedValue();
                            if (inputsChanged || content == empty) {
                                content = new ItemsContent(albums, itemsContent, (byte) 1);
                                composer.updateRememberedValue(content);
                            }
                            GridLayouts.verticalGrid(columns, gridModifier, null, contentPadding, rowSpacing,
                                    columnSpacing, null, false, null, (ValueCallback) content, composer, 0, 0);
                            composer.endReplaceGroup();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    // Picks the snap target from the fling velocity and the current page offset.
                    PagerStateHolder pagerState = (PagerStateHolder) first;
                    LayoutDirection direction = (LayoutDirection) second;
                    // The three arguments are the fling velocity and the two candidate offsets.
                    // The result is always either lowerBound or upperBound.
                    float velocity = (Float) p0;
                    float lowerBound = (Float) p1;
                    float upperBound = (Float) p2;
                    boolean forward = ComposeUtils.isForwardFling(pagerState, velocity);
                    // For horizontal pagers in a layout direction other than left-to-right, the
                    // forward sense is inverted. This flip affects only the slow-fling rules
                    // below.
                    if (pagerState.layoutInfo().orientation != Orientation.Vertical
                            && direction != LayoutDirection.Ltr) {
                        if (!forward) {
                            forward = true;
                        } else {
                            forward = false;
                        }
                    }
                    int pageSize = pagerState.layoutInfo().pageSize;
                    float pageOffset;
                    // A page size of 0 yields offset 0 and avoids dividing by zero.
                    if (pageSize == 0) {
                        pageOffset = 0.0F;
                    } else {
                        pageOffset = ComposeUtils.currentOffset(pagerState) / pageSize;
                    }
                    // The fractional part keeps the sign, because the int cast truncates toward
                    // zero. For example, 1.7 gives 0.7 and -1.7 gives -0.7.
                    float fraction = pageOffset - (int) pageOffset;
                    DensityScale density = pagerState.density;
                    // Velocities at or above 400 dp per unit, converted to pixels, count as fast.
                    // At density 2 that is 800 px, so a velocity of 1000 sets flag 1 and -1000
                    // sets flag 2.
                    if (!(Math.abs(velocity) < density.toPx(400.0F))) {
                        if (velocity > 0.0F) {
                            flag = 1;
                        } else {
                            flag = 2;
                        }
                    }
                    // Slow fling. Past half a page in the fractional part, forward keeps
                    // upperBound and backward takes lowerBound.
                    if (flag == 0) {
                        if (Math.abs(fraction) > 0.5F) {
                            if (!forward) {
                                upperBound = lowerBound;
                            }
                        } else {
                            float absOffset = Math.abs(pageOffset);
                            DensityScale densityScale = pagerState.density;
                            // Otherwise the threshold is min(56 dp in px, pageSpan / 2) /
                            // pageSpan. With pageSpan 1000 at density 2, that is 112 / 1000 =
                            // 0.112. At or beyond it, a forward fling takes lowerBound. Below it,
                            // whichever bound is nearer zero is chosen.
                            if (absOffset >= Math.abs(Math.min(densityScale.toPx(56.0F), pagerState.pageSpan() / 2.0F)
                                    / pagerState.pageSpan()) ? forward
                                    : Math.abs(lowerBound) < Math.abs(upperBound)) {
                                upperBound = lowerBound;
                            }
                        }
                    } else if (flag != 1) {
                        // A fast negative fling takes lowerBound. A fast positive fling (flag 1)
                        // falls through and keeps upperBound.
                        if (flag == 2) {
                            upperBound = lowerBound;
                        } else {
                            upperBound = 0.0F;
                        }
                    }
                    return upperBound;
                }
            case 8:
                {
                    // Adds the argument either as a path segment or as query parameters.
                    Map arguments = (Map) first;
                    // The map is keyed by argument name and holds that argument's string values.
                    // The index is the argument's element position in the serializer's descriptor.
                    RouteBuilder builder = (RouteBuilder) second;
                    int index = (Integer) p0;
                    String name = (String) p1;
                    NavArgType type = (NavArgType) p2;
                    name.getClass();
                    type.getClass();
                    Object values = arguments.get(name);
                    // Throws NullPointerException when the map has no entry for this argument's
                    // name.
                    values.getClass();
                    List valueList = (List) values;
                    // List-typed arguments and optional descriptor elements become query
                    // parameters. All others become path segments. Ordinal 0 is PATH and 1 is
                    // QUERY.
                    int ordinal = (!(type instanceof ListArgType)
                            && !((SerializerRef) builder.serializer).descriptor().isElementOptional(index)
                                    ? ParamKind.PATH
                                    : ParamKind.QUERY).ordinal();
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            Failures.unreachable();
                            return result;
                        }
                        // Each value is added as its own query parameter under the same name. An
                        // empty list adds nothing.
                        Iterator iterator = valueList.iterator();
                        while (iterator.hasNext()) {
                            builder.addQuery(name, (String) iterator.next());
                        }
                    } else {
                        // A path argument must carry exactly one value. Zero or several values
                        // throw IllegalArgumentException.
                        if (valueList.size() != 1) {
                            String message = ("Expected one value for argument " + name + ", found " + valueList.size()
                                    + "values instead.").toString();
                            throw new IllegalArgumentException(message);
                        }
                        String value = (String) CollectionUtils.first(valueList);
                        // The existing path, a "/" separator and the single value are joined to
                        // form the new path.
                        builder.path = StringUtils.join((String) builder.path, "/", value);
                    }
                    result = unit;
                    return result;
                }
            case 9:
                {
                    // Composes one of two content blocks depending on a boolean argument.
                    ComposableBlock whenTrue = (ComposableBlock) first;
                    BiCallback whenFalse = (BiCallback) second;
                    boolean condition = (Boolean) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    Integer noChanges = 0;
                    // Like the padding check above, the condition's changed bits are filled in
                    // only when the caller left them unknown.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(condition) ? 4 : unchangedBits;
                    }
                    if (Composers.shouldExecute(composer, (changed & 0x13) != 18, changed & 1)) {
                        // Each branch uses its own group key, so flipping the condition replaces
                        // the old branch's slots. Both blocks receive a changed mask of 0.
                        if (condition) {
                            composer.startReplaceGroup(1815547362);
                            whenTrue.invoke(composer, noChanges);
                        } else {
                            composer.startReplaceGroup(1815548036);
                            whenFalse.invoke(composer, noChanges);
                        }
                        composer.endReplaceGroup();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 10:
                {
                    // Returns a modifier driven by a color that animates toward the provider's
                    // derived value.
                    Action colorProvider = (Action) first;
                    ValueCallback modifierFactory = (ValueCallback) second;
                    Modifier modifier = (Modifier) p0;
                    Composer composer = (Composer) p1;
                    ((Integer) p2).getClass();
                    composer.startReplaceGroup(759876635);
                    // The derived state is created only in the first composition at this position.
                    // Its value tracks whatever snapshot state colorProvider reads.
                    Object stateValue = composer.rememberedValue();
                    if (stateValue == empty) {
                        stateValue = SnapshotStateKt.derivedStateOf(colorProvider);
                        composer.updateRememberedValue(stateValue);
                    }
                    State colorState = (State) stateValue;
                    Object animatableValue = composer.rememberedValue();
                    // The animatable starts from the current derived color and uses the color
                    // vector converter and the given visibility threshold. It is also created
                    // once.
                    if (animatableValue == empty) {
                        ColorValue initial = (ColorValue) colorState.getValue();
                        long packedColor = initial.packed;
                        ValueConverter converter = VectorConverters.COLOR;
                        ColorValue threshold = new ColorValue(4333543705419175690L);
                        animatableValue = new AnimatableValue(initial, converter, threshold, 8);
                        composer.updateRememberedValue(animatableValue);
                    }
                    AnimatableValue animatable = (AnimatableValue) animatableValue;
                    boolean animatableChanged = composer.changedInstance(animatable);
                    Object effect = composer.rememberedValue();
                    // The effect block captures the derived color state and the animatable. It is
                    // rebuilt only when a different animatable instance appears.
                    if (animatableChanged || effect == empty) {
                        effect = new EffectBlock(colorState, animatable, null, (byte) 28);
                        composer.updateRememberedValue(effect);
                    }
                    // The constant unit value is passed as the effect key, and it never changes
                    // between recompositions.
                    Effects.launchedEffect((BiCallback) effect, composer, unit);
                    AnimationState state = animatable.state;
                    boolean stateChanged = composer.changed(state);
                    Object provider = composer.rememberedValue();
                    if (stateChanged || provider == empty) {
                        provider = new AnimatedModifierLambda(state, (byte) 0);
                        composer.updateRememberedValue(provider);
                    }
                    // The factory receives a remembered lambda over the animation state, not a raw
                    // color. It is rebuilt only when that state object changes.
                    Modifier animated = (Modifier) modifierFactory.invoke((Action) provider);
                    composer.endReplaceGroup();
                    return animated;
                }
            case 11:
                {
                    // Shows three theme switch rows: dark mode, dynamic theming and animation.
                    SettingsActions actions = (SettingsActions) second;
                    State settingsState = (MutableState) first;
                    ColumnScope scope = (ColumnScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    scope.getClass();
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16, changed & 1)) {
                        String darkTitle = StringResources.stringResource(R.string.dark_mode, composer);
                        String darkSummary = StringResources.stringResource(R.string.easier_on_the_eyes, composer);
                        ThemeSettings settings = (ThemeSettings) settingsState.getValue();
                        // A null settings value or a null stored dark-mode choice leaves result
                        // null, which selects the system fallback below.
                        if (settings != null) {
                            darkMode = settings.darkMode;
                            result = darkMode;
                        }
                        boolean darkEnabled;
                        if (result == null) {
                            // No stored choice: follow the system night mode.
                            composer.startReplaceGroup(396356817);
                            // Night mode counts as on only when the masked uiMode bits equal
                            // UI_MODE_NIGHT_YES. Any other value, including undefined, shows the
                            // switch off.
                            darkEnabled = (((Configuration) composer.consume(LocalConfig.CURRENT)).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                            composer.endReplaceGroup();
                        } else {
                            // An empty group is opened and closed so this branch occupies its own
                            // keyed group, just as the fallback branch does.
                            composer.startReplaceGroup(396356042);
                            composer.endReplaceGroup();
                            darkEnabled = darkMode;
                        }
                        boolean actionsChanged = composer.changedInstance(actions);
                        Object onDarkChange = composer.rememberedValue();
                        if (actionsChanged || onDarkChange == empty) {
                            // SettingsCallback kind 0, 1 and 2 go to the dark, dynamic and
                            // animation switches. Each callback is rebuilt only when the actions
                            // instance changes.
                            onDarkChange = new SettingsCallback(actions, (byte) 0);
                            composer.updateRememberedValue(onDarkChange);
                        }
                        SettingsWidgets.switchRow(0, (ValueCallback) onDarkChange, composer, darkTitle, darkSummary,
                                darkEnabled);
                        String dynamicTitle = StringResources.stringResource(R.string.dynamic_theming, composer);
                        String dynamicSummary = StringResources.stringResource(R.string.material_you, composer);
                        ThemeSettings dynamicSettings = (ThemeSettings) settingsState.getValue();
                        // With no settings loaded, dynamic theming shows off (flag is 0).
                        int dynamicEnabled = dynamicSettings != null ? dynamicSettings.dynamicTheming ? 1 : 0 : flag;
                        boolean dynamicActionsChanged = composer.changedInstance(actions);
                        Object onDynamicChange = composer.rememberedValue();
                        if (dynamicActionsChanged || onDynamicChange == empty) {
                            onDynamicChange = new SettingsCallback(actions, (byte) 1);
                            composer.updateRememberedValue(onDynamicChange);
                        }
                        SettingsWidgets.switchRow(0, (ValueCallback) onDynamicChange, composer, dynamicTitle,
                                dynamicSummary, dynamicEnabled != 0);
                        String animationTitle = StringResources.stringResource(R.string.animation, composer);
                        String animationSummary = StringResources.stringResource(R.string.increase_visual_appeal,
                                composer);
                        ThemeSettings animationSettings = (ThemeSettings) settingsState.getValue();
                        // With no settings loaded, animation shows on (one is 1).
                        int animationEnabled = animationSettings != null ? animationSettings.animationEnabled ? 1 : 0
                                : one;
                        boolean animationActionsChanged = composer.changedInstance(actions);
                        Object onAnimationChange = composer.rememberedValue();
                        if (animationActionsChanged || onAnimationChange == empty) {
                            onAnimationChange = new SettingsCallback(actions, (byte) 2);
                            composer.updateRememberedValue(onAnimationChange);
                        }
                        SettingsWidgets.switchRow(0, (ValueCallback) onAnimationChange, composer, animationTitle,
                                animationSummary, animationEnabled != 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 12:
                {
                    // Draws the slider thumb with the captured interaction source and color
                    // scheme, using the theme's default size.
                    InteractionHolder interactions = (InteractionHolder) first;
                    SliderColorScheme colors = (SliderColorScheme) second;
                    SliderPosition position = (SliderPosition) p0;
                    Composer composer = (Composer) p1;
                    ((Integer) p2).getClass();
                    SliderParts.INSTANCE.thumb(interactions, null, colors, 0L, composer, 196608);
                    return unit;
                }
            case 13:
                {
                    // Applies a resolved typeface over the range from start to end of the
                    // spannable.
                    Spannable spannable = (Spannable) first;
                    ParagraphHolder holder = (ParagraphHolder) second;
                    TextSpanStyle style = (TextSpanStyle) p0;
                    int start = (Integer) p1;
                    int end = (Integer) p2;
                    FontFamilyRef fontFamily = style.fontFamily;
                    FontWeightValue styleWeight = style.fontWeight;
                    // A missing weight becomes normal and a missing style becomes 0. A missing
                    // synthesis becomes 65535. These defaults are passed to the font resolver
                    // together with the family.
                    FontWeightValue weight = styleWeight == null ? FontWeightValue.NORMAL : styleWeight;
                    FontStyleValue fontStyle = style.fontStyle;
                    int styleValue = fontStyle != null ? fontStyle.value : flag;
                    FontSynthesisValue synthesis = style.fontSynthesis;
                    int synthesisValue = synthesis != null ? synthesis.value : 65535;
                    TextIntrinsics intrinsics = (TextIntrinsics) holder.intrinsics;
                    TypefaceResult resolved = ((FontResolver) intrinsics.fontResolver).resolve(fontFamily, weight,
                            styleValue, synthesisValue);
                    Typeface typeface;
                    if (!(resolved instanceof TypefaceResult)) {
                        TypefaceNode previous = intrinsics.typefaceRefs;
                        Object value = (intrinsics.typefaceRefs = new TypefaceNode(resolved, previous)).value;
                        value.getClass();
                        typeface = (Typeface) value;
                    } else {
                        Object resolvedTypeface = resolved.typeface;
                        resolvedTypeface.getClass();
                        typeface = (Typeface) resolvedTypeface;
                    }
                    // Text inserted at either edge does not pick up the typeface.
                    spannable.setSpan(new TypefaceSpanCompat(typeface, (byte) 1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return unit;
                }
            case 14:
                {
                    // Places the two captured content blocks side by side with the two-pane layout
                    // inside the column.
                    ComposableBlock firstContent = (ComposableBlock) first;
                    ComposableBlock secondContent = (ComposableBlock) second;
                    ColumnScope scope = (ColumnScope) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    if (Composers.shouldExecute(composer, (changed & 0x11) != 16, changed & 1)) {
                        Layouts.twoPane(firstContent, secondContent, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 15:
                {
                    // Builds a pointer-input modifier that reports drags to the captured
                    // callbacks.
                    PointerCallbacks callbacks = (PointerCallbacks) first;
                    InteractionHolder interactions = (InteractionHolder) second;
                    Modifier modifier = (Modifier) p0;
                    Composer composer = (Composer) p1;
                    ((Integer) p2).getClass();
                    composer.startReplaceGroup(-102778667);
                    // The coroutine scope and the active-interaction state are each created once.
                    // The state starts as null and uses structural equality.
                    Object scopeValue = composer.rememberedValue();
                    if (scopeValue == empty) {
                        scopeValue = Effects.coroutineScope(composer);
                        composer.updateRememberedValue(scopeValue);
                    }
                    ScopeHolder scope = (ScopeHolder) scopeValue;
                    Object activeValue = composer.rememberedValue();
                    if (activeValue == empty) {
                        activeValue = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                        composer.updateRememberedValue(activeValue);
                    }
                    MutableState activeState = (MutableState) activeValue;
                    // rememberUpdated lets the handler read the latest callbacks without being
                    // rebuilt when only the callbacks change.
                    MutableState callbacksState = StateUtils.rememberUpdated(callbacks, composer);
                    boolean interactionsChanged = composer.changed(interactions);
                    Object disposable = composer.rememberedValue();
                    // The disposable effect is keyed on the interaction source. A new source
                    // disposes the old effect and builds one capturing the same active state.
                    if (interactionsChanged || disposable == empty) {
                        disposable = new DisposableEffectLambda(activeState, interactions, (byte) 21);
                        composer.updateRememberedValue(disposable);
                    }
                    Effects.disposableEffect(interactions, (ValueCallback) disposable, composer);
                    // Non-short-circuit `|` keeps all three changed checks running in a fixed slot
                    // order. The handler is rebuilt when the scope, the interaction source or the
                    // callbacks holder changes.
                    boolean inputsChanged = composer.changedInstance(scope) | composer.changed(interactions)
                            | composer.changed(callbacksState);
                    Object handler = composer.rememberedValue();
                    if (inputsChanged || handler == empty) {
                        handler = new DragPointerHandler(scope, activeState, interactions, callbacksState);
                        composer.updateRememberedValue(handler);
                    }
                    // pointerInput is keyed on the interaction source, so swapping sources
                    // restarts the gesture handling.
                    Modifier pointerModifier = SuspendingPointerInputFilterKt.pointerInput(baseModifier, interactions,
                            (PointerInputEventHandler) handler);
                    composer.endReplaceGroup();
                    return pointerModifier;
                }
            case 16:
                {
                    Lookup lookup = (Lookup) first;
                    Action sizeProvider = (Action) second;
                    MeasureContext measureScope = (MeasureContext) p0;
                    MeasurableItem measurable = (MeasurableItem) p1;
                    ConstraintsBox constraints = (ConstraintsBox) p2;
                    // Measures the child at an exact square size taken from the looked-up Dp
                    // value.
                    int size = measureScope.roundToPx(((DpValue) lookup.material(sizeProvider.run())).value);
                    // flag & one is 1 only when size is at least 0. A negative size clears both,
                    // and requirementFailed reports the error message.
                    if (size >= 0) {
                        flag = 1;
                    } else {
                        one = 0;
                    }
                    if ((flag & one) == 0) {
                        Failures.requirementFailed("width and height must be >= 0");
                    }
                    // Minimum and maximum both equal size. For example, size 48 forces the child
                    // to exactly 48 by 48, and the layout reports the same square.
                    MeasuredItem placeable = measurable.measure(ConstraintsFactory.create(size, size, size, size));
                    return measureScope.layout(size, size, noLines, new PlaceAction(placeable, (byte) 18));
                }
            default:
                {
                    // Fills the screen with a surface in the theme's surface color and puts the
                    // screen body inside it, padded by the incoming padding.
                    ScreenState state = (ScreenState) first;
                    ScreenActions actions = (ScreenActions) second;
                    PaddingValues padding = (PaddingValues) p0;
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    padding.getClass();
                    // Fills in the padding's changed bits in the same way as the album grid.
                    if ((changed & 6) == 0) {
                        changed |= composer.changed(padding) ? 4 : unchangedBits;
                    }
                    if (Composers.shouldExecute(composer, (changed & 0x13) != 18 ? true : flag != 0, changed & 1)) {
                        // The body lambda is remembered under a fixed key. It captures padding,
                        // state and actions, so the composable lambda instance is kept across
                        // recompositions.
                        SurfaceLayouts.surface(SizeModifiers.fill(baseModifier, 1.0F), null,
                                ((ThemeValues) composer.consume(ThemeLocals.THEME)).colors.surfaceColor, 0L, 0.0F,
                                0.0F,
                                ComposableLambdaKt.rememberComposableLambda(-1717461220, true,
                                        new ScreenBody(padding, state, actions, (byte) 19), composer, 54),
                                composer, 12582918, 122);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
