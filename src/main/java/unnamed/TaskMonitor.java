package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * A suspended call's state: resuming it runs {@link #invokeSuspend} again and hands its result on
 * to the caller's continuation once it no longer suspends.
 */
public abstract class TaskMonitor implements Continuation<Object> {
    public final TaskMonitor completion;

    public TaskMonitor(TaskMonitor completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // A continuation with no caller runs in the empty context.
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome = invokeSuspend(result);
        // On COROUTINE_SUSPENDED the call resumes later through this continuation, so the caller
        // must not be resumed yet. With no caller the result is dropped.
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() && completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
