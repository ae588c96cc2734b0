/*
 * Continuation state for one suspending call: resume keeps the delivered value, sets the sign bit
 * of resumeLabel and calls the owner's invoke again, passing itself as the continuation.
 */
package unnamed;

public final class ContinuationCall extends TaskMonitor {
    public int resumeLabel;
    public Object value;
    public final SuspendOperation owner;

    public ContinuationCall(SuspendOperation suspendOperation, ResultContinuation continuation) {
        super(continuation);
        owner = suspendOperation;
    }

    @Override
    public final Object resume(Object obj) {
        value = obj;
        // the sign bit marks a resumed call
        resumeLabel |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
