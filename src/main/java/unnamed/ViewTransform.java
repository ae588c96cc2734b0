/*
 * Mutable set of view transform parameters, starting as the identity: no translation, unit scale,
 * and the default transform origin.
 */
package unnamed;

public final class ViewTransform {
   public float translateX;
   public float translateY;
   public long transformOrigin;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   /**
    * The camera distance starts at 8; callers overwrite it as needed.
    */
   public float cameraDistance = 8.0F;

   public ViewTransform() {
      int stable = OriginDefaults.STABLE;
      this.transformOrigin = OriginDefaults.DEFAULT;
   }
}
