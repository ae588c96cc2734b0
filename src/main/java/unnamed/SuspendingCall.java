/*
 * Continuation frame for SettingsSource.read. Resuming stores the result, sets the top bit of
 * suspendState, and calls read again with this frame and null for its other two arguments.
 */
package unnamed;

public final class SuspendingCall extends TaskMonitor {
   public int suspendState;
   public Object pendingResult;
   public final SettingsSource owner;

   public SuspendingCall(SettingsSource owner, TaskMonitor completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resumeWith(Object result) {
      this.pendingResult = result;
      // Integer.MIN_VALUE is only the sign bit, so the OR leaves the lower state bits unchanged.
      this.suspendState |= Integer.MIN_VALUE;
      return this.owner.read(this, null, null);
   }
}
