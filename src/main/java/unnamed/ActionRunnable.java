/*
 * Bundles four untyped arguments with a kind byte and, when run, performs the action that kind
 * selects, returning UnitValue.INSTANCE from every branch. Kind 0 calls animateTo on a
 * FlingAnimator. Kind 1 launches sheet animation tasks on a coroutine scope. Kind 2 replaces a
 * float animation entry when its end values change. Kind 3 stores a new scale mode in settings
 * state and passes the result to a callback, and any other kind closes a dialog and starts
 * WallpaperChangeService for one wallpaper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.jalletec.paperize.service.wallpaper.WallpaperChangeService;

/**
 * Each kind selects a different action, and the four fields hold different types for each one. The
 * cast must match the kind given at construction.
 */
public final class ActionRunnable implements Producer {
    /**
     * All four slots are typed Object, and run casts each one to what the current kind expects, so
     * a value of the wrong type fails with ClassCastException only when run executes.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final byte kind;

    /**
     * Fixes kind 1 and stores the arguments in slot order: sheet state, scope, content scope,
     * dismiss callback.
     */
    public ActionRunnable(BottomSheetState sheetState, TaskScope scope, BottomSheetContentScope scrollScope, Producer onDismiss) {
        this.kind = 1;
        this.arg1 = sheetState;
        this.arg2 = scope;
        this.arg3 = scrollScope;
        this.arg4 = onDismiss;
    }

    @Override
    public final Object run() {
        final UnitValue unitvalue = UnitValue.INSTANCE;
        final Object obj3 = this.arg3;
        final Object obj2 = this.arg2;
        final Object obj4 = this.arg4;
        final Object obj1 = this.arg1;
        Object unitvalue2 = switch (this.kind) {
            case 0 -> {
                ((FlingAnimator) obj1).animateTo((Producer) obj4, (AnimationStart) obj2, (MotionSpec) obj3);
                yield unitvalue;
            }
            case 1 -> {
                BottomSheetState sheetState = (BottomSheetState) obj1;
                TaskScope scope = (TaskScope) obj2;
                BottomSheetContentScope scrollScope = (BottomSheetContentScope) obj3;
                Producer onDismiss = (Producer) obj4;
                // When the sheet is expanded and its anchors include PartiallyExpanded, a sheet
                // task and a content task are launched side by side. Otherwise one sheet task
                // runs, and the dismiss callback is attached to its job so it fires once that job
                // completes.
                if (sheetState.getCurrentValue() == SheetAnchor.Expanded
                        && sheetState.draggableState.getAnchors().hasAnchorFor(SheetAnchor.PartiallyExpanded)) {
                    CoroutineBuilders.launch(scope, null, null, new SheetAnimationTask(sheetState, null, (byte) 0), 3);
                    CoroutineBuilders.launch(scope, null, null, new ContentAnimationTask(scrollScope, null, (byte) 0), 3);
                } else {
                    CoroutineBuilders.launch(scope, null, null, new SheetAnimationTask(sheetState, null, (byte) 1), 3)
                            .invokeOnCompletion(new DismissCallback(sheetState, onDismiss, (byte) 1));
                }
                yield unitvalue;
            }
            case 2 -> {
                Float initial = (Float) obj1;
                AnimationEntry entry = (AnimationEntry) obj4;
                Float target = (Float) obj2;
                AnimationCurve curve = (AnimationCurve) obj3;
                // restart the animation only when one of its end values changed
                if (!initial.equals(entry.initialValue) || !target.equals(entry.targetValue)) {
                    entry.initialValue = initial;
                    entry.targetValue = target;
                    entry.animation = new TargetAnimation(curve, Converters.floatConverter, initial, target, null);
                    // Setting the owner running, clearing isFinished and raising needsReset marks
                    // the entry as holding a fresh animation.
                    entry.owner.isRunning.setValue(Boolean.TRUE);
                    entry.isFinished = false;
                    entry.needsReset = true;
                }
                yield unitvalue;
            }
            case 3 -> {
                ScreenMode mode = (ScreenMode) obj1;
                ScaleMode scaleMode = (ScaleMode) obj4;
                ObservableValue settingsState = (ObservableValue) obj2;
                ValueFunction onChange = (ValueFunction) obj3;
                ScheduleSettings updated;
                // In LIVE mode scaleMode fills one later parameter of copy, and for any other mode
                // it fills two earlier ones; each call passes its own mask integer.
                if (mode == ScreenMode.LIVE) {
                    updated = ScheduleSettings.copy((ScheduleSettings) settingsState.getValue(), false, false,
                            false, false, false, null, null, 0, 0, 0, null, null, false, null, null, null, scaleMode, null,
                            false, 458751);
                } else {
                    updated = ScheduleSettings.copy((ScheduleSettings) settingsState.getValue(), false, false,
                            false, false, false, null, null, 0, 0, 0, scaleMode, scaleMode, false, null, null, null, null,
                            null, false, 521215);
                }
                // The state is written before onChange runs, so the callback receives the object
                // already stored.
                settingsState.setValue(updated);
                onChange.apply(updated);
                yield unitvalue;
            }
            default -> {
                WallpaperController controller = (WallpaperController) obj1;
                ScreenType screenType = (ScreenType) obj4;
                ObservableValue dialogState = (ObservableValue) obj2;
                ReadableState startState = (ObservableValue) obj3;
                dialogState.setValue(Boolean.FALSE);
                // Unboxing the start flag throws NullPointerException if the state holds null.
                boolean startNow = (Boolean) startState.getValue();
                // These getClass calls serve only as null checks, so a null screen type, context
                // or wallpaper id throws here before the intent is built.
                screenType.getClass();
                Context context = controller.context;
                String wallpaperId = controller.wallpaper.id;

                context.getClass();
                wallpaperId.getClass();
                Intent intent = new Intent(context, WallpaperChangeService.class)
                        .setAction(WallpaperChangeService.ACTION_APPLY_SPECIFIC);
                intent.putExtra("wallpaper_id", wallpaperId);
                intent.putExtra("screen_type", screenType.name());
                intent.putExtra("start_sequence_here", startNow);
                context.startForegroundService(intent);
                yield unitvalue;
            }
        };
        return unitvalue2;
    }

    /**
     * Parameters come in the order arg1, arg4, arg2, arg3, kind, not slot order; for kind 0 that
     * means FlingAnimator, Producer, AnimationStart, MotionSpec.
     */
    public ActionRunnable(Object arg1, Object arg4, Object arg2, Object arg3, byte kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg4 = arg4;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
