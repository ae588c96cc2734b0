/*
 * Holds three untyped slots and a kind byte, and invoke switches on kind to run one body with the
 * slots cast to the types that body expects. Most bodies are composable content: an album picker
 * column, a scrollable sort menu, an album summary row, a pair of action buttons, a toolbar with
 * refresh and more buttons, and a settings column of switches plus a slider. Kind 4 instead adds a
 * rounded rectangle to an outline builder. The composable bodies share one pattern: skip when the
 * change flags allow it, emit a layout node, and keep click lambdas in remembered slots that are
 * rebuilt only when their inputs change.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;

import com.jalletec.paperize.R;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import java.util.List;

/**
 * What first, second and third hold depends on kind, so each slot must carry the type its branch
 * casts to or invoke throws ClassCastException.
 */
public final class ComposeLambdaSlot implements ComposableContent {

    public final Object first;

    public final Object second;
    public final Object third;
    /**
     * Values 0 to 5 have their own branches, and any other value falls through to the settings
     * branch; 6 is what the MutableState constructor sets.
     */
    public final byte kind;

    /**
     * Parameters come in the order second, third, first, unlike the field order, so callers must
     * pass the slots that way; the kind is stored as given.
     */
    public ComposeLambdaSlot(Object secondValue, Object thirdValue, Object firstValue, byte kind) {
        this.kind = kind;
        this.second = secondValue;
        this.third = thirdValue;
        this.first = firstValue;
    }

    /**
     * Builds the settings branch: first is the update callback shared by the three toggles, second
     * the parallax strength callback, and third the settings state.
     */
    public ComposeLambdaSlot(ValueFunction firstFunction, ValueFunction secondFunction, MutableState state) {
        this.kind = (byte) 6;
        this.first = firstFunction;
        this.second = secondFunction;
        this.third = state;
    }

    /**
     * Builds the sort menu: second is the selected option, first the change callback and third the
     * dismiss action, matching the casts in case 1.
     */
    public ComposeLambdaSlot(SortOption sortOption, ValueFunction onSortChange, Action onDismiss) {
        this.kind = (byte) 1;
        this.second = sortOption;
        this.first = onSortChange;
        this.third = onDismiss;
    }

    @Override
    public final Object invoke(Object receiver, Object composerValue, Object changedValue) {
        byte kind = this.kind;
        Arrangement.Vertical top = Arrangement.INSTANCE.getTop();
        // Recorded for the receiver scope in case 3 when it changed; 2 is recorded when it did
        // not.
        int changedFlag = 4;
        Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
        Modifier modifier = Modifier.Companion;
        // This is the Composer's empty marker. A remembered slot equal to it has never been
        // written, so the lambda for that slot is created on first composition.
        Object empty = Composer.Companion.getEmpty();
        UnitValue unitValue = UnitValue.instance;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        String text = null;
        // Reused wherever a false argument is passed below, including the selected test in the
        // sort loop.
        boolean off = false;
        switch (kind) {
            case 0: {
                List list = (List) second;
                String selectedAlbum = (String) third;
                ValueFunction onSelect = (ValueFunction) first;
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                // Touching the scope makes a null receiver fail here with NullPointerException.
                columnScope.getClass();
                // shouldExecute receives two things: whether the flags under mask 17 differ from
                // 16, and the lowest flag bit. When it returns false, skipToGroupEnd keeps the
                // group's previous output and nothing below runs.
                if (!Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                Modifier padded = PaddingModifiers.padding(SizeModifiers.fillWidth, 0.0f, 0.0f, 0.0f, 20.0f, 7);
                MeasurePolicy policy = ColumnKt.columnMeasurePolicy(top, LayoutConstants.alignStart, composer, 0);
                // The composer's long compound key hash is folded to an int and stored on the node
                // below.
                int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
                ComposeUiNode.Companion.getClass();
                // A reusable node is created from the ComposeUiNode constructor while inserting,
                // or reused on recomposition. It stays open for every child emitted below until
                // endNode, so each path through this branch after this point must reach endNode.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                // Measure policy, composition locals and key hash are set first, then refresh
                // runs, then the materialized modifier is applied.
                NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
                NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                Integer keyHash = hashCode;
                NodeUpdater.update(LayoutConstants.setKeyHash, composer, keyHash);
                NodeUpdater.refresh(composer);
                NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                String title = StringResources.string(R.string.select_album, composer);
                ProvidableCompositionLocal themeLocal = ThemeLocals.theme;
                TextStyle titleStyle = ((ThemeValues) composer.consume(themeLocal)).typography.title;
                TextViews.text(title, PaddingModifiers.paddingXY(modifier, 28.0f, 20.0f), 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, titleStyle, composer, 0, 24960, 110588);
                // The | operators evaluate every changed call instead of stopping at the first
                // true, so each argument is compared and recorded on every pass.
                boolean argsChanged = composer.changedInstance(list) | composer.changed(selectedAlbum) | composer.changed(onSelect);
                Object remembered = composer.rememberedValue();
                // The item lambda is rebuilt when the list instance, the selected album or the
                // callback changed, or when the slot still holds the empty marker. Otherwise the
                // cached one is handed to the lazy column.
                if (argsChanged || remembered == empty) {
                    remembered = new AlbumListLambda(list, selectedAlbum, onSelect, (byte) 1);
                    composer.updateRememberedValue(remembered);
                }
                ListViews.lazyColumn(null, null, null, null, null, null, false, null, (ValueFunction) remembered, composer, 0);
                // An empty list adds a centered, muted message between two spacers of height 28
                // below the lazy column. The non-empty case still opens and closes its own replace
                // group, so both outcomes occupy a group here, told apart by key.
                if (list.isEmpty()) {
                    composer.startReplaceGroup(-1772337525);
                    SpacerKt.Spacer(SizeModifiers.height(modifier, 28.0f), composer, 0);
                    String emptyText = StringResources.string(R.string.no_albums_found, composer);
                    Modifier emptyPadding = PaddingModifiers.paddingAll(modifier, 28.0f);
                    Alignment.Horizontal center = LayoutConstants.alignCenter;
                    // HorizontalAlignModifier centers the message within the column, after padding
                    // of 28 on every side.
                    Modifier centered = emptyPadding.then(new HorizontalAlignModifier(center));
                    TextStyle bodyStyle = ((ThemeValues) composer.consume(themeLocal)).typography.body;
                    TextViews.text(emptyText, centered, ((ThemeValues) composer.consume(themeLocal)).colors.muted, 0L, null, 0L, null, 0L, 2, false, 2, 0, bodyStyle, composer, 0, 24960, 110584);
                    SpacerKt.Spacer(SizeModifiers.height(modifier, 28.0f), composer, 0);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1771709992);
                    composer.endReplaceGroup();
                }
                composer.endNode();
                return unitValue;
            }
            case 1: {
                SortOption current = (SortOption) second;
                ValueFunction onSortChange = (ValueFunction) first;
                Action onDismiss = (Action) third;
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                columnScope.getClass();
                if (!Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                // The column fills the width, scrolls vertically with a remembered scroll state,
                // and carries semantics built by SemanticsLambda kind 0.
                Modifier scrolled = SemanticsModifiers.semantics(CommonViews.verticalScroll(SizeModifiers.fillWidth, CommonViews.rememberScroll(composer), false, 14), false, new SemanticsLambda((byte) 0));
                MeasurePolicy policy = ColumnKt.columnMeasurePolicy(top, LayoutConstants.alignStart, composer, 0);
                int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, scrolled);
                ComposeUiNode.Companion.getClass();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
                NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                Integer keyHash = hashCode;
                NodeUpdater.update(LayoutConstants.setKeyHash, composer, keyHash);
                NodeUpdater.refresh(composer);
                NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                String title = StringResources.string(R.string.sort, composer);
                TextStyle titleStyle = ((ThemeValues) composer.consume(ThemeLocals.theme)).typography.title;
                TextViews.text(title, PaddingModifiers.paddingAll(modifier, 20.0f), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131068);
                Dividers.divider(null, 0.0f, 0L, composer, 0);
                // The whole option loop sits in one replace group, and each item's divider choice
                // gets its own inner group, so the divider decision is tracked per item.
                composer.startReplaceGroup(787804178);
                Iterator iterator = SortOption.all.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = index + 1;
                    // The index can only turn negative after passing Integer.MAX_VALUE. In that
                    // case indexOverflow runs, and throw null throws if it returns.
                    if (index >= 0) {
                        SortOption option = (SortOption) next;
                        // a divider before every second option after the first
                        if (index <= 0 || index % 2 != 0) {
                            // With five options, dividers appear before indices 2 and 4, so the
                            // items group as 0–1, 2–3 and 4. Index 0 and odd indices get an empty
                            // group.
                            composer.startReplaceGroup(2040556556);
                        } else {
                            composer.startReplaceGroup(1174202473);
                            Dividers.divider(null, 0.0f, 0L, composer, 0);
                        }
                        composer.endReplaceGroup();
                        // Selection uses reference equality, so only the very instance held in
                        // second is marked selected.
                        boolean selected = current == option ? true : off;
                        RoleSpec role = new RoleSpec(3);
                        // The click is keyed on the option's ordinal rather than the option, plus
                        // both callbacks. SortSelectLambda receives the change callback, this
                        // option and the dismiss action.
                        boolean argsChanged = composer.changed(onSortChange) | composer.changed(option.ordinal()) | composer.changed(onDismiss);
                        Object onClick = composer.rememberedValue();
                        if (argsChanged || onClick == empty) {
                            onClick = new SortSelectLambda(onSortChange, option, onDismiss, (byte) 15);
                            composer.updateRememberedValue(onClick);
                        }
                        // Three composable lambdas are remembered under fixed keys; two take only
                        // the option and one also takes the current option. The click goes through
                        // a selectable modifier with the selected flag and RoleSpec(3).
                        MenuViews.menuItem(Selectables.selectable(selected, role, (Action) onClick), off, ComposableLambdaKt.rememberComposableLambda(2054021238, true, new SortLabelLambda(option, (byte) 0), composer, 54), ComposableLambdaKt.rememberComposableLambda(721222037, true, new PairedLambda(current, option, (byte) 1), composer, 54), null, null, null, null, null, ComposableLambdaKt.rememberComposableLambda(-1770565408, true, new SortLabelLambda(option, (byte) 1), composer, 54), composer, 3456);
                        index = nextIndex;
                    } else {
                        Lambdas.indexOverflow();
                        throw null;
                    }
                }
                composer.endReplaceGroup();
                SpacerKt.Spacer(SizeModifiers.height(modifier, 16.0f), composer, 0);
                composer.endNode();
                return unitValue;
            }
            case 2: {
                String selectedAlbum = (String) third;
                String subtitle = (String) first;
                AlbumItem album = (AlbumItem) second;
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                columnScope.getClass();
                if (!Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                Modifier fillWidth = SizeModifiers.fillWidth;
                // Children are spaced 16 apart, positioned by AlignmentLambda kind 3 and centered
                // vertically.
                SpacedArrangement spacing = new SpacedArrangement(16.0f, true, new AlignmentLambda((byte) 3));
                MeasurePolicy policy = RowKt.rowMeasurePolicy(spacing, LayoutConstants.alignCenterVertically, composer, 48);
                int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ComposedModifierKt.materializeModifier(composer, fillWidth);
                ComposeUiNode.Companion.getClass();
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
                NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                Integer keyHash = hashCode;
                NodeUpdater.update(LayoutConstants.setKeyHash, composer, keyHash);
                NodeUpdater.refresh(composer);
                NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                // A loaded album shows its cover at 48 square, clipped to the small theme shape
                // over a surface-colored background. Its displayName then becomes the row title.
                if (album != null) {
                    composer.startReplaceGroup(-68561218);
                    ProvidableCompositionLocal themeLocal = ThemeLocals.theme;
                    CommonViews.albumCover(album, 150, ((ThemeValues) composer.consume(themeLocal)).colors.muted,
                            BackgroundModifiers.background(BackgroundModifiers.clip(SizeModifiers.size(modifier, 48.0f), ((ThemeValues) composer.consume(themeLocal)).shapes.small), ((ThemeValues) composer.consume(themeLocal)).colors.surface, UiHelpers.rectShape),
                            null, composer, 48, 16);
                    composer.endReplaceGroup();
                    text = album.displayName;
                } else {
                    composer.startReplaceGroup(-68099938);
                    composer.endReplaceGroup();
                }
                // With no album, or a null displayName, the title falls back to a string resource.
                // It is no_album_selected when selectedAlbum is null and the loading placeholder
                // otherwise; for example, a non-null selectedAlbum with album null shows the
                // placeholder.
                if (text == null) {
                    composer.startReplaceGroup(274900069);
                    text = StringResources.string(selectedAlbum == null ? R.string.no_album_selected : R.string.loading_placeholder, composer);
                } else {
                    composer.startReplaceGroup(274899604);
                }
                composer.endReplaceGroup();
                // Weight 1 with fill gives the title all the width left after the cover and the
                // icon, so the expand icon follows it.
                SettingViews.titleWithSubtitle(text, subtitle, new WeightModifier(1.0f, true), composer, 0, 0);
                IconViews.icon(ListViews.expandIcon(), null, null, ((ThemeValues) composer.consume(ThemeLocals.theme)).colors.muted, composer, 48, 4);
                composer.endNode();
                return unitValue;
            }
            case 3: {
                Action onFirst = (Action) second;
                MutableState state = (MutableState) third;
                Action onSecond = (Action) first;
                ActionScope actionScope = (ActionScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                actionScope.getClass();
                // Flags under mask 6 being zero means the caller gave no change state for the
                // scope. It is then checked directly, by instance when flag 8 is set, and recorded
                // as 4 when changed or 2 when the same.
                if ((changed & 6) == 0) {
                    boolean scopeChanged;
                    if ((changed & 8) == 0) {
                        scopeChanged = composer.changed(actionScope);
                    } else {
                        scopeChanged = composer.changedInstance(actionScope);
                    }
                    changed |= scopeChanged ? changedFlag : 2;
                }
                // Mask 19 includes the scope bits just computed, unlike the mask 17 used by the
                // other branches.
                if (!Composers.shouldExecute(composer, (changed & 19) != 18, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                // Each button's click is rebuilt when its action or the shared state changes. Both
                // ActionLambda instances take the state, and kinds 0 and 1 tell them apart.
                boolean firstChanged = composer.changed(onFirst) | composer.changed(state);
                Object firstClick = composer.rememberedValue();
                if (firstChanged || firstClick == empty) {
                    firstClick = new ActionLambda(onFirst, state, (byte) 0);
                    composer.updateRememberedValue(firstClick);
                }
                // The scope's change bits under mask 14 are forwarded to both actionButton calls,
                // combined with the constant 3456.
                int scopeBits = changed & 14;
                UiHelpers.actionButton(actionScope, (Action) firstClick, UiHelpers.primaryIcon, UiHelpers.primaryAltIcon, null, 0L, 0L, composer, scopeBits | 3456);
                boolean secondChanged = composer.changed(onSecond) | composer.changed(state);
                Object secondClick = composer.rememberedValue();
                if (secondChanged || secondClick == empty) {
                    secondClick = new ActionLambda(onSecond, state, (byte) 1);
                    composer.updateRememberedValue(secondClick);
                }
                UiHelpers.actionButton(actionScope, (Action) secondClick, UiHelpers.secondaryIcon, UiHelpers.secondaryAltIcon, null, 0L, 0L, composer, scopeBits | 3456);
                return unitValue;
            }
            case 4: {
                UnitConverter converter = (UnitConverter) second;
                ValueLookup lookup = (ValueLookup) third;
                Action sizeKey = (Action) first;
                OutlineBuilder outline = (OutlineBuilder) receiver;
                DrawSize drawSize = (DrawSize) composerValue;
                Direction direction = (Direction) changedValue;
                // The radius is sizeKey's value looked up in lookup and converted to pixels. The
                // rect starts at offset 0 and spans the full draw size.
                float radius = converter.toPx(((SizeValue) lookup.get(sizeKey.invoke())).value);
                Measured rect = MeasuredRects.rectOf(0L, drawSize.size);
                // the same radius packed into both halves of a corner value
                long packed = (((long) Float.floatToRawIntBits(radius)) << 32) | (4294967295L & ((long) Float.floatToRawIntBits(radius)));
                // Splitting and repacking gives back the same bits, so cornerRadius equals packed
                // and all four corners share one radius. For example, radius 12.0 puts 12.0 in
                // both the x and y halves.
                float intBitsToFloat = Float.intBitsToFloat((int) (packed >> 32));
                float intBitsToFloat2 = Float.intBitsToFloat((int) (packed & 4294967295L));
                float right = rect.right;
                float bottom = rect.bottom;
                long cornerRadius = (((long) Float.floatToRawIntBits(intBitsToFloat)) << 32) | (4294967295L & ((long) Float.floatToRawIntBits(intBitsToFloat2)));
                long cornerRadius2 = cornerRadius;
                OutlineBuilder.addRoundRect(outline, new RoundedRect(rect.left, rect.top, right, bottom, cornerRadius, cornerRadius2, cornerRadius2, cornerRadius2));
                return unitValue;
            }
            case 5: {
                RefreshableModel model = (RefreshableModel) second;
                MutableState menuState = (MutableState) third;
                State refreshing = (MutableState) first;
                RowScope rowScope = (RowScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                rowScope.getClass();
                if (!Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                // The refresh method reference is rebuilt only when a different model instance
                // arrives.
                boolean modelChanged = composer.changedInstance(model);
                Object refresh = composer.rememberedValue();
                if (modelChanged || refresh == empty) {
                    refresh = new MethodReference(0, model, RefreshableModel.class, "refresh", "refresh()V", 0, (byte) 9);
                    composer.updateRememberedValue(refresh);
                }
                // The refresh button is enabled only while refreshing holds false. Its value must
                // be a Boolean, or the cast throws.
                ButtonViews.iconButton((Action) ((FunctionRef) refresh), null, !((Boolean) refreshing.getValue()).booleanValue(), null, null, ToolbarContent.refreshContent, composer, 1572864, 58);
                boolean stateChanged = composer.changed(menuState);
                Object onMore = composer.rememberedValue();
                if (stateChanged || onMore == empty) {
                    // StateToggleLambda kind 10 acts on menuState and is rebuilt when that state
                    // object changes.
                    onMore = new StateToggleLambda(menuState, (byte) 10);
                    composer.updateRememberedValue(onMore);
                }
                ButtonViews.iconButton((Action) onMore, null, false, null, null, ToolbarContent.moreContent, composer, 1572864, 62);
                return unitValue;
            }
            default: {
                ValueFunction onUpdate = (ValueFunction) first;
                ValueFunction onParallaxChange = (ValueFunction) second;
                MutableState settings = (MutableState) third;
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                columnScope.getClass();
                if (!Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
                    composer.skipToGroupEnd();
                    return unitValue;
                }
                String doubleTapTitle = StringResources.string(R.string.double_tap_to_change, composer);
                // The hint line under the switch appears only while double tap is off; when it is
                // on, text is null.
                if (((SettingsSnapshot) settings.getValue()).effects.doubleTapEnabled) {
                    composer.startReplaceGroup(-747824550);
                    composer.endReplaceGroup();
                    text = null;
                } else {
                    composer.startReplaceGroup(-439764995);
                    text = StringResources.string(R.string.double_tap_wallpaper_to_change_it, composer);
                    composer.endReplaceGroup();
                }
                boolean doubleTap = ((SettingsSnapshot) settings.getValue()).effects.doubleTapEnabled;
                // The three toggle lambdas are keyed only on onUpdate. Each holds the settings
                // state itself, and they differ only by kinds 3, 4 and 5.
                boolean doubleTapChanged = composer.changed(onUpdate);
                Object onDoubleTap = composer.rememberedValue();
                if (doubleTapChanged || onDoubleTap == empty) {
                    onDoubleTap = new SettingToggleLambda(settings, onUpdate, (byte) 3);
                    composer.updateRememberedValue(onDoubleTap);
                }
                SettingViews.switchRow(0, (ValueFunction) onDoubleTap, composer, doubleTapTitle, text, doubleTap);
                String screenOffTitle = StringResources.string(R.string.change_on_screen_off, composer);
                // text is reset to null here because it may still hold the double-tap hint from
                // above.
                if (((SettingsSnapshot) settings.getValue()).effects.screenOffEnabled) {
                    composer.startReplaceGroup(-747128166);
                    composer.endReplaceGroup();
                    text = null;
                } else {
                    composer.startReplaceGroup(-439742526);
                    text = StringResources.string(R.string.change_wallpaper_when_screen_turns_off, composer);
                    composer.endReplaceGroup();
                }
                boolean screenOff = ((SettingsSnapshot) settings.getValue()).effects.screenOffEnabled;
                boolean screenOffChanged = composer.changed(onUpdate);
                Object onScreenOff = composer.rememberedValue();
                if (screenOffChanged || onScreenOff == empty) {
                    onScreenOff = new SettingToggleLambda(settings, onUpdate, (byte) 4);
                    composer.updateRememberedValue(onScreenOff);
                }
                SettingViews.switchRow(0, (ValueFunction) onScreenOff, composer, screenOffTitle, text, screenOff);
                boolean parallax = ((SettingsSnapshot) settings.getValue()).effects.parallaxEnabled;
                boolean parallaxChanged = composer.changed(onUpdate);
                Object onParallax = composer.rememberedValue();
                if (parallaxChanged || onParallax == empty) {
                    onParallax = new SettingToggleLambda(settings, onUpdate, (byte) 5);
                    composer.updateRememberedValue(onParallax);
                }
                ValueFunction onParallaxToggle = (ValueFunction) onParallax;
                // Strength is read from the current settings on each composition. Its handler is a
                // PairedLambda of settings and onParallaxChange, keyed on onParallaxChange alone.
                int strength = ((SettingsSnapshot) settings.getValue()).effects.parallaxStrength;
                boolean strengthChanged = composer.changed(onParallaxChange);
                Object onStrength = composer.rememberedValue();
                if (strengthChanged || onStrength == empty) {
                    onStrength = new PairedLambda(settings, onParallaxChange, (byte) 7);
                    composer.updateRememberedValue(onStrength);
                }
                // sliderSetting receives the parallax title and description resources, the
                // parallax flag with its toggle, and the strength with its handler.
                UiHelpers.sliderSetting(R.string.parallax_effect, R.string.wallpaper_moves_with_screen_scroll, parallax, onParallaxToggle, false, strength, 0, (ContextOperation) onStrength, false, false, null, null, composer, 1597440, 3840);
                return unitValue;
            }
        }
    }
}
