/*
 * Runs a TaskSource and never returns normally. After the task finishes it throws
 * TaskEndedException, and that or any other throwable is rethrown unchecked through sneakyThrow.
 */
package unnamed;

public final class ThrowingTaskWrapper extends BaseTask {
    public final TaskSource task;

    public ThrowingTaskWrapper(TaskSource task) {
        this.task = task;
    }

    @Override
    public final void execute() {
        try {
            this.task.execute();
            TaskEndedException exception = new TaskEndedException();
            throw exception;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
