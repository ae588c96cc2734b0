/*
 * Supplies six composable bodies, picked by type, that all share one MutableState. Cases 0 and 2
 * render the composable stored in the state. Case 3 lays out a column with a hint and two
 * screen-mode options. Cases 1, 4 and the default draw buttons whose actions are built around the
 * state. Every case first asks Composers.shouldExecute, and when it declines, skipToGroupEnd skips
 * the group. Remembered objects are created when their slot still holds Composer's empty marker.
 * The button cases also rebuild theirs when a different state object is passed.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SpacerKt;

import com.jalletec.paperize.R;

import kotlin.jvm.functions.Function0;

public final class SettingsContent implements ContextOperation {

    public final byte type;
    /**
     * What it holds depends on the case. It is a ContextOperation in cases 0 and 2 and is compared
     * with ScreenMode values in case 3. The other cases only hand the state to their actions.
     */
    public final MutableState modeState;

    public SettingsContent(MutableState modeState, byte type) {
        this.type = type;
        this.modeState = modeState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte type = this.type;
        // The node factory handed to createNode when a layout node is inserted for the first time.
        Function0 switchable = ComposeUiNode.Companion.getConstructor();
        Modifier modProvider = Modifier.Companion;
        UnitValue unitValue = UnitValue.INSTANCE;
        // The marker that rememberedValue returns when nothing has yet been stored in the slot.
        Object composerDescriptor = Composer.Companion.getEmpty();
        MutableState mode = modeState;

        switch (type) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Under Compose's convention, changed & 3 equal to 2 marks the parameters as
                // unchanged, which lets shouldExecute allow a skip. changed & 1 is passed on as
                // its last argument.
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    Object block = composer.rememberedValue();
                    // The semantics block does not capture mode, so it is created on first
                    // composition and reused afterwards.
                    if (block == composerDescriptor) {
                        block = new TraversalGroup((byte) 18);
                        composer.updateRememberedValue(block);
                    }

                    // Renders whatever composable the state holds at this moment inside content
                    // carrying those semantics. Reading mode here means a change of its value
                    // recomposes this body.
                    ContentBox.render(Semantics.semantics(modProvider, false, (KeySelector) block), (ContextOperation) mode.getValue(), composer, 0);
                    return unitValue;
                }

                // Skipping still has to close the group, so that the composer's group structure
                // stays aligned.
                composer.skipToGroupEnd();
                return unitValue;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    ProvidableCompositionLocal configHolder = ThemeLocals.theme;
                    // Three separate reads of the same theme local supply the primary color, the
                    // onPrimary color and the large shape.
                    long primary = ((ThemeValues) composer.consume(configHolder)).colors.primary;
                    long onPrimary = ((ThemeValues) composer.consume(configHolder)).colors.onPrimary;
                    Shape shape = ((ThemeValues) composer.consume(configHolder)).shapes.large;
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    // The action captures mode, so it is rebuilt when a different state object
                    // arrives as well as on first use.
                    if (modeChanged || action == composerDescriptor) {
                        action = new StateToggleAction(mode, (byte) 15);
                        composer.updateRememberedValue(action);
                    }

                    // The action button gets the remembered action with the theme colors and shape
                    // read above.
                    CoroutineRunner.actionButton((Action) action, null, shape, primary, onPrimary, null, composer, 12582912);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    Object block = composer.rememberedValue();
                    if (block == composerDescriptor) {
                        block = new TraversalGroup((byte) 26);
                        composer.updateRememberedValue(block);
                    }

                    // Emits one box layout node that centers its content, with the state's
                    // composable as its child.
                    Modifier modifier = Semantics.semantics(modProvider, false, (KeySelector) block);
                    MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                    int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
                    ComposeUiNode.Companion.getClass();
                    // Node emission follows a fixed order: start the reusable node, create or
                    // reuse it, apply each setter, run the child content, then close with endNode.
                    // Running the content after the setters makes it a child of this node.
                    composer.startReusableNode();
                    // getInserting is true on first composition, so a node is created. Later
                    // recompositions reuse the existing node.
                    if (composer.getInserting()) {
                        composer.createNode(switchable);
                    } else {
                        composer.useNode();
                    }

                    NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, policy);
                    NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                    Integer keyHash = hashCode;
                    NodeUpdater.update(LayoutConstants.setKeyHash, composer, keyHash);
                    NodeUpdater.refresh(composer);
                    NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                    ((ContextOperation) mode.getValue()).invoke(composer, 0);
                    composer.endNode();
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 3: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    Alignment.Horizontal alignment = LayoutConstants.alignCenter;
                    // The column measure policy uses a SpacedArrangement of 16 and the center
                    // horizontal alignment, with 48 passed as its changed flags.
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(new SpacedArrangement(16.0F, true, new AlignmentLambda((byte) 3)), alignment, composer, 48);
                    int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, modProvider);
                    // The same emission order as case 2, but the node uses the column policy and
                    // carries the hint and both options as children.
                    ComposeUiNode.Companion.getClass();
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(switchable);
                    } else {
                        composer.useNode();
                    }

                    NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, columnPolicy);
                    NodeUpdater.update(LayoutConstants.setLocalMap, composer, locals);
                    Integer keyHash = hashCode;
                    NodeUpdater.update(LayoutConstants.setKeyHash, composer, keyHash);
                    NodeUpdater.refresh(composer);
                    NodeUpdater.update(LayoutConstants.setModifier, composer, materialized);
                    // The hint text is drawn in the theme's muted color and body style, followed
                    // by a 12-unit spacer before the options.
                    String hint = StringResources.string(R.string.change_later_in_settings, composer);
                    ProvidableCompositionLocal themeKey = ThemeLocals.theme;
                    TextStyle style = ((ThemeValues) composer.consume(themeKey)).typography.body;
                    TextViews.text(hint, null, ((ThemeValues) composer.consume(themeKey)).colors.muted, 0L, null, 0L, new TextSettings(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 130042);
                    SpacerKt.Spacer(SizeModifiers.height(modProvider, 12.0F), composer, 0);
                    String staticTitle = StringResources.string(R.string.static_mode, composer);
                    String staticDescription = StringResources.string(R.string.static_mode_description, composer);
                    ImageVector staticIcon = ComposeUtils.wallpaperIcon();
                    // Each option shows as selected when the state's value equals its ScreenMode.
                    // Choosing it goes through a remembered StateToggleAction.
                    boolean isStatic = mode.getValue() == ScreenMode.STATIC;
                    Object selectStatic = composer.rememberedValue();
                    // Built on first composition and reused afterwards.
                    if (selectStatic == composerDescriptor) {
                        selectStatic = new StateToggleAction(mode, (byte) 22);
                        composer.updateRememberedValue(selectStatic);
                    }

                    AppHelpers.modeOption(staticTitle, staticDescription, staticIcon, isStatic, (Action) selectStatic, composer, 24576);
                    String liveTitle = StringResources.string(R.string.live_wallpaper_mode, composer);
                    String liveDescription = StringResources.string(R.string.live_wallpaper_mode_description, composer);
                    ImageVector liveIcon = ScreenHelpers.liveTvIcon;
                    // The static field caches the vector, so the path below is built only while
                    // the field is still null. Every later composition reuses the stored icon.
                    if (liveIcon == null) {
                        // Build and cache the LiveTv icon on first use
                        IconBuilder iconBuilder = new IconBuilder("Filled.LiveTv", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = FillTypes.nonZero;
                        SolidFill fill = new SolidFill(Colors.black);
                        // The coordinates use the 24-unit space given to the builder. Three moveTo
                        // calls each start a subpath that close() ends.
                        PathBuilder path = new PathBuilder();
                        path.moveTo(21.0F, 6.0F);
                        path.horizontalLineToRelative(-7.59F);
                        path.lineToRelative(3.29F, -3.29F);
                        path.lineTo(16.0F, 2.0F);
                        path.lineToRelative(-4.0F, 4.0F);
                        path.lineToRelative(-4.0F, -4.0F);
                        path.lineToRelative(-0.71F, 0.71F);
                        path.lineTo(10.59F, 6.0F);
                        path.lineTo(3.0F, 6.0F);
                        path.curveToRelative(-1.1F, 0.0F, -2.0F, 0.89F, -2.0F, 2.0F);
                        path.verticalLineToRelative(12.0F);
                        path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.horizontalLineToRelative(18.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        path.lineTo(23.0F, 8.0F);
                        path.curveToRelative(0.0F, -1.11F, -0.9F, -2.0F, -2.0F, -2.0F);
                        path.close();
                        path.moveTo(21.0F, 20.0F);
                        path.lineTo(3.0F, 20.0F);
                        path.lineTo(3.0F, 8.0F);
                        path.horizontalLineToRelative(18.0F);
                        path.verticalLineToRelative(12.0F);
                        path.close();
                        path.moveTo(9.0F, 10.0F);
                        path.verticalLineToRelative(8.0F);
                        path.lineToRelative(7.0F, -4.0F);
                        path.close();
                        // The path is added with a solid black fill, then the builder produces the
                        // ImageVector that is stored in the cache.
                        IconBuilder.addPath(iconBuilder, path.getNodes(), fill);
                        liveIcon = iconBuilder.build();
                        ScreenHelpers.liveTvIcon = liveIcon;
                    }

                    // Same pattern as the static option, but compared with ScreenMode.LIVE and
                    // using a toggle built with tag 23.
                    boolean isLive = mode.getValue() == ScreenMode.LIVE;
                    Object selectLive = composer.rememberedValue();
                    if (selectLive == composerDescriptor) {
                        selectLive = new StateToggleAction(mode, (byte) 23);
                        composer.updateRememberedValue(selectLive);
                    }

                    AppHelpers.modeOption(liveTitle, liveDescription, liveIcon, isLive, (Action) selectLive, composer, 24576);
                    composer.endNode();
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 4: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    // The remembered action is a StateToggleAction with tag 26. It is rebuilt when
                    // a different state object is passed.
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    if (modeChanged || action == composerDescriptor) {
                        action = new StateToggleAction(mode, (byte) 26);
                        composer.updateRememberedValue(action);
                    }

                    // ToolbarContent.moreContent is the content drawn inside the icon button.
                    IconButtons.iconButton((Action) action, null, false, null, null, null, ToolbarContent.moreContent, composer, 805306368, 510);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                if (Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    if (modeChanged || action == composerDescriptor) {
                        // Same pattern as case 4, but the action is a BooleanSetter over the state
                        // and the button content is ComposeHelpers.buttonContent.
                        action = new BooleanSetter(mode, (byte) 2);
                        composer.updateRememberedValue(action);
                    }

                    IconButtons.iconButton((Action) action, null, false, null, null, null, ComposeHelpers.buttonContent, composer, 805306368, 510);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
        }
    }
}
