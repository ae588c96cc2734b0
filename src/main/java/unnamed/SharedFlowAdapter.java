/*
 * Wraps a vo2, forwarding both value reads and collection to it.
 */
package unnamed;

public final class SharedFlowAdapter implements to2, sk0, uq0
{
    public final vo2 delegate;
    
    public SharedFlowAdapter(final vo2 delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final Object a(final tk0 collector, final Continuation continuation) {
        this.delegate.a(collector, continuation);
        // Returns COROUTINE_SUSPENDED after delegating, whatever the delegate's call returned.
        return CoroutineIntrinsics.COROUTINE_SUSPENDED;
    }
    
    @Override
    public final sk0 b(final CoroutineContext coroutineContext, final int capacity, final jo onBufferOverflow) {
        // Returns this unchanged only for DROP_OLDEST with capacity 0, 1 or -2. For example,
        // capacity 64, or any other overflow policy, goes through ib3.t.
        if ((capacity < 0 || capacity >= 2) && capacity != -2 || onBufferOverflow != jo.DROP_OLDEST) {
            return ib3.t(this, coroutineContext, capacity, onBufferOverflow);
        }
        return this;
    }
    
    @Override
    public final Object getValue() {
        return this.delegate.getValue();
    }
}
