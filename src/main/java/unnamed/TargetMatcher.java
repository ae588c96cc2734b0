/*
 * Writer that ignores keys and sets found once any accepted value is the very same object as
 * target, compared by reference rather than equals; found never resets to false.
 */
package unnamed;

public final class TargetMatcher implements SqlWriter {
   public final Marker target;
   public boolean found;

   public TargetMatcher(Marker target) {
      super();
      this.target = target;
   }

   @Override
   public final void accept(PropertyKey key, Object value) {
      if (value == this.target) {
         this.found = true;
      }
   }
}
