/*
 * Layout callback that drives two float animations toward 0 or 1, depending on whether the
 * resolved extent is positive. A size and a dimension animation each live in a state holder and
 * are created on first use or retargeted by launching an AnimateToTask in the coroutine scope. The
 * dimension animation's current value then sets the visible flag, and content is placed only while
 * that flag is true.
 */
package unnamed;

public final class DensityUpdater implements KeySelector {
    public final MutableStateHolder dimensionState;
    public final MutableStateHolder sizeState;
    public final LayoutTarget scope;
    public final TaggedSource onChanged;
    public final TaggedSource onToggled;
    public final MutableStateHolder visibleState;
    public final TaskScope coroutineScope;

    public DensityUpdater(LayoutTarget scope,
                   MutableStateHolder sizeState,
                   TaskScope coroutineScope,
                   TaggedSource onChanged,
                   MutableStateHolder dimensionState,
                   TaggedSource onToggled,
                   MutableStateHolder visibleState) {
        this.scope = scope;
        this.sizeState = sizeState;
        this.coroutineScope = coroutineScope;
        this.onChanged = onChanged;
        this.dimensionState = dimensionState;
        this.onToggled = onToggled;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object obj) {
        LayoutScope layoutScope = (LayoutScope) obj;
        FloatConverter converter = SharedDefaults.FLOAT_CONVERTER;
        // An unset extent falls back to positive infinity, which counts as positive and so yields
        // a target of 0.
        float extent = layoutScope.resolve(SizeKeys.EXTENT, Float.POSITIVE_INFINITY);
        float f2 = 0.0f;
        // The target is 1 only for a zero or negative extent; for example, an extent of 0 gives 1,
        // and an extent of 48 gives 0.
        if (extent <= 0.0f) {
            f2 = 1.0f;
        }
        MutableStateHolder sizeHolder = this.sizeState;
        ValueAnimation anim = (ValueAnimation) sizeHolder.getValue();
        // An existing animation is retargeted only when its target differs, so repeated layouts
        // with the same extent launch no new task.
        if (anim != null) {
            if (((Number) anim.targetState.getValue()).floatValue() != f2) {
                TaskScope scope = this.coroutineScope;
                ObjectsUtils.launch(scope, null, null, new AnimateToTask(anim, f2, this.onChanged, null, (byte) 0), 3);
            }
        } else {
            // The first call creates the animation already sitting at the target, so nothing
            // animates on the first layout.
            anim = new ValueAnimation(Float.valueOf(f2), converter, null, 12);
        }
        // Written back on every call, including when the same animation object is kept.
        sizeHolder.setValue(anim);
        MutableStateHolder dimensionHolder = this.dimensionState;
        ValueAnimation anim2 = (ValueAnimation) dimensionHolder.getValue();
        if (anim2 != null) {
            if (((Number) anim2.targetState.getValue()).floatValue() != f2) {
                TaskScope scope = this.coroutineScope;
                ObjectsUtils.launch(scope, null, null, new AnimateToTask(anim2, f2, this.onToggled, null, (byte) 1), 3);
            }
        } else {
            anim2 = new ValueAnimation(Float.valueOf(f2), converter, null, 12);
        }
        dimensionHolder.setValue(anim2);
        // Visibility follows the dimension animation's current value, not its target, so content
        // stays placed until that value actually reaches 0.
        Boolean value = !(((Number) anim2.currentValue()).floatValue() == 0.0f);
        MutableStateHolder visibleHolder = this.visibleState;
        visibleHolder.setValue(value);
        if (((Boolean) visibleHolder.getValue()).booleanValue()) {
            LambdaAdapter p1 = new LambdaAdapter(anim2, (byte) 23);
            LayoutScope.placeWith(layoutScope, this.scope, 0, p1, 4);
        }
        return UnitValue.INSTANCE;
    }
}
