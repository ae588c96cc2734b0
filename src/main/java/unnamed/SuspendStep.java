/*
 * Resume frame for StepAnimator.run. On resume it stores the result and sets the top bit of
 * stateFlags, then re-enters run with null, 0.0f and itself as the frame.
 */
package unnamed;

public final class SuspendStep extends TaskMonitor {
    public PendingState state;
    public Object result;
    public int stateFlags;

    public final StepAnimator owner;

    public SuspendStep(StepAnimator stepAnimator, TaskMonitor taskMonitor) {
        super(taskMonitor);
        owner = stepAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        stateFlags |= Integer.MIN_VALUE;
        return owner.run(null, 0.0f, this);
    }
}
