/*
 * Immutable pair of an image and an extras map, equal and hashed by both fields, printed as
 * Value(image=…, extras=…).
 */
package unnamed;

import java.util.Map;

public final class ImageValue {
   public final ImageData image;
   public final Map extras;

   public ImageValue(ImageData image, Map map) {
      this.image = image;
      // The map is stored through ComposeHelpers.copyMap rather than as the reference passed in.
      this.extras = ComposeHelpers.copyMap(map);
   }

   /**
    * image must be non-null, since equals and hashCode call its methods directly.
    */
   @Override
   public boolean equals(Object other) {
      boolean b;
      if (this == other) {
         b = true;
      } else if (!(other instanceof ImageValue)) {
         b = false;
      } else {
         ImageData otherImage = ((ImageValue)other).image;
         if (this.image.equals(otherImage) && ObjectsUtils.areEqual(this.extras, ((ImageValue)other).extras)) {
            b = true;
         } else {
            b = false;
         }
      }

      return b;
   }

   @Override
   public int hashCode() {
      int n = this.image.hashCode() * 31;
      return n + this.extras.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder stringBuilder = new StringBuilder("Value(image=");
      stringBuilder.append(this.image);
      stringBuilder.append(", extras=");
      stringBuilder.append(this.extras);
      stringBuilder.append(')');
      return stringBuilder.toString();
   }
}
