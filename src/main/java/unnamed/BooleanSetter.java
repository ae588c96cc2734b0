/*
 * Thunk that writes a fixed boolean into a Compose MutableState when run, choosing the value from
 * its kind byte and always returning the shared unit value.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

public final class BooleanSetter implements Thunk {
   public final byte kind;
   public final MutableState target;

   public BooleanSetter(MutableState target, byte kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object run() {
      byte kind = this.kind;
      UnitValue unit = UnitValue.INSTANCE;
      // Kind 0 writes true; kind 1 and every other kind write false.
      switch (kind) {
         case 0:
            this.target.setValue(true);
            return unit;
         case 1:
            this.target.setValue(false);
            return unit;
         default:
            this.target.setValue(false);
            return unit;
      }
   }
}
