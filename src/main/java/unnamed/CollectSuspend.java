/*
 * Resume frame for CollectTarget.collect. On resume it stores the incoming result and sets the top
 * bit of flags, then re-enters collect with null and zero arguments and itself as the frame.
 */
package unnamed;

public final class CollectSuspend extends TaskMonitor {
    public Object result;
    public int flags;

    public final CollectTarget owner;

    public CollectSuspend(CollectTarget collectTarget, TaskMonitor taskMonitor) {
        super(taskMonitor);
        owner = collectTarget;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        flags |= Integer.MIN_VALUE;
        return owner.collect(null, 0.0f, null, this);
    }
}
