/*
 * An Action whose byte state chooses one of four sheet behaviours when invoked. These are: act on
 * the sheet's current position, hide after confirmValueChange accepts Hidden and then run a
 * completion handler, or collapse to partial expansion when that anchor exists. Each animation is
 * launched in the given scope as a SheetAnimationTask whose byte picks the animation.
 */
package unnamed;

public final class SheetStateJob implements Action {
    public final byte state;
    public final SheetStateHolder sheet;
    public final CoroutineScope scope;
    public final Action callback;

    /**
     * This constructor always selects state 0.
     */
    public SheetStateJob(SheetStateHolder sheet, Action callback, CoroutineScope scope) {
        this.state = (byte) 0;
        this.sheet = sheet;
        this.callback = callback;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        byte b = this.state;
        SheetPosition hidden = SheetPosition.Hidden;
        Unit unit = Unit.INSTANCE;
        Action action = this.callback;
        CoroutineScope coroutineScope = this.scope;
        SheetStateHolder sheetState = this.sheet;
        // The byte selects which sheet action this callback performs.
        switch (b) {
            case 0:
                // Ordinal 1 runs the callback directly, ordinal 2 launches animation 2, and any
                // other ordinal launches animation 3.
                int ordinal = sheetState.currentValue().ordinal();
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 3), 3);
                    } else {
                        ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 2), 3);
                    }
                } else {
                    action.invoke();
                }
                return unit;
            case 1:
                // If confirmValueChange rejects Hidden, nothing is launched and the callback never
                // runs.
                if (((Boolean) sheetState.confirmValueChange.apply(hidden)).booleanValue()) {
                    // The handler runs after the animation job completes, with the sheet and the
                    // callback. Case 2 does the same with animation 8 and handler variant 2.
                    ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 6), 3).invokeOnCompletion(new SheetCompletionHandler(sheetState, action, (byte) 0));
                }
                return unit;
            case 2:
                if (((Boolean) sheetState.confirmValueChange.apply(hidden)).booleanValue()) {
                    ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 8), 3).invokeOnCompletion(new SheetCompletionHandler(sheetState, action, (byte) 2));
                }
                return unit;
            default:
                // An expanded sheet with a PartiallyExpanded anchor only animates with 9.
                // Otherwise animation 10 runs and the callback follows its completion.
                if (sheetState.currentValue() == SheetPosition.Expanded && sheetState.anchoredState.anchors().hasAnchorFor(SheetPosition.PartiallyExpanded)) {
                    ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 9), 3);
                } else {
                    ObjectsUtils.launch(coroutineScope, null, null, new SheetAnimationTask(sheetState, null, (byte) 10), 3).invokeOnCompletion(new ActionCompletionHandler(action, (byte) 1));
                }
                return unit;
        }
    }

    /**
     * The scope comes before the callback here, the reverse of the other constructor.
     */
    public SheetStateJob(SheetStateHolder sheet, CoroutineScope scope, Action callback, byte b) {
        this.state = b;
        this.sheet = sheet;
        this.scope = scope;
        this.callback = callback;
    }
}
