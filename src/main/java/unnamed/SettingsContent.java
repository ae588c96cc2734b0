package unnamed;

import com.jalletec.paperize.R;

public final class SettingsContent implements ContextOperation {

    public final byte type;
    public final ObservableValue modeState;

    public SettingsContent(ObservableValue modeState, byte type) {
        this.type = type;
        this.modeState = modeState;
    }

    /**
     * Draws one of several settings pieces chosen by type; each checks whether it must run and
     * otherwise skips its group.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte type = this.type;
        LocalDefaultFactory switchable = Callback.nodeFactory;
        EmptyModifier modProvider = EmptyModifier.INSTANCE;
        UnitValue unitValue = UnitValue.INSTANCE;
        WorkSpecUpdater composerDescriptor = ComposerSentinels.EMPTY;
        ObservableValue mode = modeState;

        switch (type) {
            case 0: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                // Bit 0 and the low two bits of changed decide whether this group needs to be
                // recomposed.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Object block = composer.rememberedValue();
                    // The remembered block is created once on first composition and reused after
                    // that.
                    if (block == composerDescriptor) {
                        block = new SignalAction((byte) 18);
                        composer.updateRememberedValue(block);
                    }

                    ContentBox.render(Semantics.semantics(modProvider, false, (KeySelector) block), (ContextOperation) mode.getValue(), composer, 0);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 1: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    LocalKey configHolder = ThemeLocals.theme;
                    long primary = ((ThemeValues) composer.consume(configHolder)).colorScheme.primary;
                    long onPrimary = ((ThemeValues) composer.consume(configHolder)).colorScheme.onPrimary;
                    ShapeSpec shape = ((ThemeValues) composer.consume(configHolder)).shapes.large;
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    // The action is rebuilt whenever the mode state object changes, so it never
                    // toggles an old state.
                    if (modeChanged || action == composerDescriptor) {
                        action = new StateToggleAction(mode, (byte) 15);
                        composer.updateRememberedValue(action);
                    }

                    CoroutineRunner.actionButton((Action) action, null, shape, primary, onPrimary, null, composer, 12582912);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 2: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Object block = composer.rememberedValue();
                    if (block == composerDescriptor) {
                        block = new SemanticsBlock((byte) 26);
                        composer.updateRememberedValue(block);
                    }

                    ElementModifier modifier = Semantics.semantics(modProvider, false, (KeySelector) block);
                    LayoutPolicy policy = BoxLayouts.measurePolicy(UiConstants.center, false);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    ElementModifier materialized = ComposeHelpers.materializeModifier(composer, modifier);
                    UiNodeFactory.INSTANCE.getClass();
                    composer.startReusableNode();
                    // A new node is created only when inserting; otherwise the existing node is
                    // reused and updated.
                    if (composer.inserting) {
                        composer.createNode(switchable);
                    } else {
                        composer.useNode();
                    }

                    ComposeUtils.updateNode(UiConstants.setMeasurePolicy, composer, policy);
                    ComposeUtils.updateNode(UiConstants.setLocals, composer, locals);
                    Integer keyHash = hashCode;
                    ComposeUtils.updateNode(UiConstants.setCompositeKeyHash, composer, keyHash);
                    // The composite key is applied after its hash is set and before the modifier.
                    ComposeUtils.applyCompositeKey(composer);
                    ComposeUtils.updateNode(UiConstants.setModifier, composer, materialized);
                    ((ContextOperation) mode.getValue()).invoke(composer, 0);
                    composer.end(true);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 3: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    HorizontalAlign alignment = UiConstants.centerHorizontally;
                    ColumnPolicy columnPolicy = ColumnLayouts.columnPolicy(new Spacing(16.0F, true, new Assertions((byte) 3)), alignment, composer, 48);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalsMap locals = composer.currentLocals();
                    ElementModifier materialized = ComposeHelpers.materializeModifier(composer, modProvider);
                    UiNodeFactory.INSTANCE.getClass();
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(switchable);
                    } else {
                        composer.useNode();
                    }

                    ComposeUtils.updateNode(UiConstants.setMeasurePolicy, composer, columnPolicy);
                    ComposeUtils.updateNode(UiConstants.setLocals, composer, locals);
                    Integer keyHash = hashCode;
                    ComposeUtils.updateNode(UiConstants.setCompositeKeyHash, composer, keyHash);
                    ComposeUtils.applyCompositeKey(composer);
                    ComposeUtils.updateNode(UiConstants.setModifier, composer, materialized);
                    String hint = ResourceStrings.string(R.string.change_later_in_settings, composer);
                    LocalKey themeKey = ThemeLocals.theme;
                    TextStyleSpec style = ((ThemeValues) composer.consume(themeKey)).typography.bodyMedium;
                    TextComponents.text(hint, null, ((ThemeValues) composer.consume(themeKey)).colorScheme.onSurfaceVariant, 0L, null, 0L, new TextAlignValue(3), 0L, 0, false, 0, 0, style, composer, 0, 0, 130042);
                    Spacers.spacer(composer, Sizes.height(modProvider, 12.0F));
                    String staticTitle = ResourceStrings.string(R.string.static_mode, composer);
                    String staticDescription = ResourceStrings.string(R.string.static_mode_description, composer);
                    IconVector staticIcon = ComposeUtils.wallpaperIcon();
                    // Each option is shown as selected when the mode state holds its matching
                    // mode.
                    boolean isStatic = mode.getValue() == ScreenMode.STATIC;
                    Object selectStatic = composer.rememberedValue();
                    if (selectStatic == composerDescriptor) {
                        selectStatic = new StateToggleAction(mode, (byte) 22);
                        composer.updateRememberedValue(selectStatic);
                    }

                    ExifUtils.modeOption(staticTitle, staticDescription, staticIcon, isStatic, (Action) selectStatic, composer, 24576);
                    String liveTitle = ResourceStrings.string(R.string.live_wallpaper_mode, composer);
                    String liveDescription = ResourceStrings.string(R.string.live_wallpaper_mode_description, composer);
                    IconVector liveIcon = MathHelper.liveTvIcon;
                    // The icon is built once and cached in a shared static field for later calls.
                    if (liveIcon == null) {
                        // Build and cache the LiveTv icon on first use
                        IconBuilder iconBuilder = new IconBuilder("Filled.LiveTv", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = FillTypes.nonZero;
                        SolidFill fill = new SolidFill(Colors.black);
                        PathCommands path = new PathCommands();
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
                        IconBuilder.addPath(iconBuilder, path.nodes, fill);
                        liveIcon = iconBuilder.build();
                        MathHelper.liveTvIcon = liveIcon;
                    }

                    boolean isLive = mode.getValue() == ScreenMode.LIVE;
                    Object selectLive = composer.rememberedValue();
                    if (selectLive == composerDescriptor) {
                        selectLive = new StateToggleAction(mode, (byte) 23);
                        composer.updateRememberedValue(selectLive);
                    }

                    ExifUtils.modeOption(liveTitle, liveDescription, liveIcon, isLive, (Action) selectLive, composer, 24576);
                    composer.end(true);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            case 4: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    if (modeChanged || action == composerDescriptor) {
                        action = new StateToggleAction(mode, (byte) 26);
                        composer.updateRememberedValue(action);
                    }

                    IconButtons.iconButton((Action) action, null, false, null, null, null, FloatMath.iconContent, composer, 805306368, 510);
                    return unitValue;
                }

                composer.skipToGroupEnd();
                return unitValue;
            }
            default: {
                UiComposer composer = (UiComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    boolean modeChanged = composer.changed(mode);
                    Object action = composer.rememberedValue();
                    if (modeChanged || action == composerDescriptor) {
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
