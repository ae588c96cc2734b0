/*
 * Continuation for a suspended receive on a ChannelCore. On resumption it stores the result, flags
 * the label and re-enters receiveSlow. A suspension marker is passed through unchanged, and any
 * other value is wrapped in ReceiveResult.
 */
package unnamed;

public final class FetchStateMachine extends TaskMonitor {

    public Object result;
    public int label;

    public final ChannelCore owner;

    public FetchStateMachine(ChannelCore owner, TaskMonitor continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags this call as a resumption of the suspended receive.
        this.label |= 0x80000000;
        Object obj = this.owner.receiveSlow(null, 0, 0L, this);
        return obj == CoroutineIntrinsics.COROUTINE_SUSPENDED ? obj : new ReceiveResult(obj);
    }
}
