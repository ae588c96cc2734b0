/*
 * Immutable key made of six Marker parts for use in hash-based collections: two keys are equal
 * when each part matches its counterpart under ObjectsUtils.areEqual, and the hash folds all six
 * part hashes in declaration order.
 */
package unnamed;

public final class CompositeKey {
   public final Marker primary;
   public final Marker secondary;
   public final Marker tertiary;
   public final Marker quaternary;
   public final Marker quinary;
   public final Marker senary;

   public CompositeKey(Marker primary, Marker secondary, Marker tertiary, Marker quaternary, Marker quinary, Marker senary) {
      super();
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
      this.quaternary = quaternary;
      this.quinary = quinary;
      this.senary = senary;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && other instanceof CompositeKey) {
         CompositeKey key = (CompositeKey)other;
         if (!ObjectsUtils.areEqual(this.primary, key.primary)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.secondary, key.secondary)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.tertiary, key.tertiary)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.quaternary, key.quaternary)) {
            return false;
         } else if (!ObjectsUtils.areEqual(this.quinary, key.quinary)) {
            return false;
         } else {
            return ObjectsUtils.areEqual(this.senary, key.senary);
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Each part's hashCode is called directly, so every part must be non-null before the key is
      // hashed.
      int primaryHash = this.primary.hashCode();
      int secondaryHash = this.secondary.hashCode();
      int tertiaryHash = this.tertiary.hashCode();
      int quaternaryHash = this.quaternary.hashCode();
      int quinaryHash = this.quinary.hashCode();
      // This is the usual multiplier-31 fold. For example, if all six part hashes are 1, the
      // result is 1 + 31 + 961 + 29791 + 923521 + 28629151 = 29583456.
      return this.senary.hashCode() + (quinaryHash + (quaternaryHash + (tertiaryHash + (secondaryHash + primaryHash * 31) * 31) * 31) * 31) * 31;
   }
}
