/*
 * Queues submitted runnables and hands them one at a time to a delegate executor, wrapping each in
 * a ScheduledTask. The active field marks a task in flight, and execute starts the queue only when
 * it is null.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque tasks;
    /**
     * Null means idle, and scheduleNext sets it to null when the queue is empty.
     */
    public Runnable active;
    public final Object lock;

    public SerialExecutor(Executor executor) {
        super();
        this.delegate = executor;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Object task;
            Runnable poll = (Runnable) this.tasks.poll();
            this.active = poll;
            task = poll;
            if (task != null) {
                this.delegate.execute(poll);
            }
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.offer(new ScheduledTask(runnable, this, (byte) 8));
            if (this.active == null) {
                this.scheduleNext();
            }
        }
    }
}
