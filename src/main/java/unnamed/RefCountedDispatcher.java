/*
 * Dispatcher base that keeps a packed reference count and a lazily created FIFO of tasks. acquire
 * and release adjust the count, and release calls shutdown once the count drops to zero or below,
 * provided an unweighted acquire has happened. runNextTask removes and runs one queued task.
 */
package unnamed;

public abstract class RefCountedDispatcher extends BaseDispatcher {
   public static final int NO_FLAGS;
   public long refCount;
   public TaskDeque taskQueue;
   public boolean shutdownRequested;

   static {
      NO_FLAGS = 0;
   }

   public abstract long getPendingCount();

   public abstract void shutdown();

   @Override
   public final BaseDispatcher setParallelism(int parallelism) {
      ParallelismChecks.check(parallelism);
      return this;
   }

   public final void release(boolean weighted) {
      // weighted references are counted in the upper 32 bits
      long delta;
      if (weighted) {
         delta = -4294967296L;
      } else {
         delta = -1L;
      }

      // Example: one unweighted and one weighted acquire give 4294967297; releasing both returns
      // the count to 0, and shutdown runs because the unweighted acquire set shutdownRequested.
      long count = this.refCount;
      count += delta;
      this.refCount = count;
      if (count <= 0L && this.shutdownRequested) {
         this.shutdown();
      }

   }

   /**
    * The queue is created on first enqueue, so it stays null until a task arrives.
    */
   public final void enqueue(DispatchTask task) {
      TaskDeque queue = this.taskQueue;
      if (queue == null) {
         queue = new TaskDeque();
         this.taskQueue = queue;
      }

      queue.addLast(task);
   }

   public final void acquire(boolean weighted) {
      long delta;
      if (weighted) {
         delta = 4294967296L;
      } else {
         delta = 1L;
      }

      this.refCount += delta;
      if (!weighted) {
         this.shutdownRequested = true;
      }

   }

   /**
    * Returns false when the queue was never created or is empty, and true after running exactly
    * one task.
    */
   public final boolean runNextTask() {
      TaskDeque queue = this.taskQueue;
      if (queue != null) {
         DispatchTask task;
         if (queue.isEmpty()) {
            task = null;
         } else {
            task = (DispatchTask)queue.removeFirst();
         }

         if (task != null) {
            task.run();
            return true;
         }
      }

      return false;
   }
}
