/*
 * Resume frame that records the resumed result and sets the top bit of flags. It then calls
 * CoroutineOps.execute again with itself, passing null for the other arguments.
 */
package unnamed;

public final class CoroutineStep extends TaskMonitor {
    public ResumeState state;
    public Object result;
    public int flags;

    public CoroutineStep(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        flags |= 0x80000000;
        return CoroutineOps.execute(null, null, this);
    }
}
