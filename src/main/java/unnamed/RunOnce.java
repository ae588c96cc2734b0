/*
 * Runnable that dispatches its target to the sink at most once; ran is set only after dispatch
 * returns, so a throwing dispatch is tried again on the next run.
 */
package unnamed;

public final class RunOnce implements Runnable {
   public final EventSink dispatcher;
   public final EventData target;
   public boolean ran;

   public RunOnce(EventSink dispatcher, EventData target) {
      // Rejects a null target with a NullPointerException.
      target.getClass();
      this.dispatcher = dispatcher;
      this.target = target;
   }

   @Override
   public void run() {
      boolean alreadyRan = this.ran;
      if (!alreadyRan) {
         this.dispatcher.dispatch(this.target);
         this.ran = true;
      }

   }
}
