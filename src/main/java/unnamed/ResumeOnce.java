/*
 * Task whose resume path is guarded by an int decision field, read and swapped through Unsafe at
 * an offset found once in the static initializer. With decision 0, a resume swaps it to 2 and
 * returns without dispatching. With decision 1, it dispatches the recovered state to the
 * intercepted delegate. Any other value reports an already-resumed failure.
 */
package unnamed;

import sun.misc.Unsafe;

public final class ResumeOnce extends ScopedTask {
   public static final long stateOffset;
   private volatile int _decision$volatile;

   static {
      try {
         // Any failure while looking up the offset is rethrown unchecked and stops the class from
         // initializing.
         stateOffset = UnsafeAccess.UNSAFE.objectFieldOffset(ResumeOnce.class.getDeclaredField("_decision$volatile"));
      } catch (Throwable error) {
         throw rethrow(error);
      }
   }

   @Override
   public final void resumeWith(Object state) {
      this.resumeOnce(state);
   }

   @Override
   public final void resumeOnce(Object state) {
      int decision;
      Unsafe unsafe;
      long offset;
      // A successful compare-and-swap from 0 to 2 ends the call without dispatching; a failed one
      // rereads the field and decides again.
      do {
         unsafe = UnsafeAccess.UNSAFE;
         offset = stateOffset;
         decision = unsafe.getIntVolatile(this, offset);
         if (decision == 0) {
            // Undecided: try to mark the decision as 2 without dispatching.
            continue;
         }

         // With decision 1, the recovered state is dispatched to the intercepted delegate at once,
         // and the field is not changed.
         if (decision == 1) {
            ResumeDispatcher.dispatch(ContextUtils.intercept(this.delegate), StateUtils.recover(state));
            return;
         }

         // Any other value, including 2 left by an earlier resume, reports the already-resumed
         // failure.
         InternalDispatcher.fail("Already resumed");
         return;
      } while (!unsafe.compareAndSwapInt(this, offset, 0, 2));
   }

   public ResumeOnce(a00 continuation, y00 context) {
      super(continuation, context);
   }

   /**
    * The unchecked generic cast lets any Throwable, checked or not, leave the caller without a
    * throws clause.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
