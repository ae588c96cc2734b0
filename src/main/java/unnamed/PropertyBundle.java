/*
 * Immutable set of seven drawing properties compared by value. equals checks enabled, alpha
 * through Dimensions.equal, a possibly null brush, and the four style objects. hashCode folds the
 * same fields with multiplier 31.
 */
package unnamed;

public final class PropertyBundle {
   public final boolean enabled;
   public final float alpha;
   public final BrushStyle brush;
   public final ShapeStyle shape;
   public final BorderStyle border;
   public final ShadowStyle shadow;
   public final BlendStyle blend;

   public PropertyBundle(boolean enabled, float alpha, BrushStyle brush, ShapeStyle shape, BorderStyle border, ShadowStyle shadow, BlendStyle blend) {
      super();
      this.enabled = enabled;
      this.alpha = alpha;
      this.brush = brush;
      this.shape = shape;
      this.border = border;
      this.shadow = shadow;
      this.blend = blend;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof PropertyBundle) {
            PropertyBundle bundle = (PropertyBundle)other;
            // Only brush goes through areEqual. shape, border, shadow and blend are dereferenced
            // directly, so they must be non-null on the receiver.
            if (this.enabled == bundle.enabled && Dimensions.equal(this.alpha, bundle.alpha) && ObjectsUtils.areEqual(this.brush, bundle.brush) && this.shape.equals(bundle.shape) && this.border.equals(bundle.border) && this.shadow.equals(bundle.shadow) && this.blend.equals(bundle.blend)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Fields are folded in the same order equals checks them. A null brush adds 0, but shape,
      // border, shadow and blend must be non-null here as well.
      int hash = Boolean.hashCode(this.enabled) * 31;
      hash = StringFormatter.addFloat(this.alpha, hash, 31);
      hash = ((this.brush != null ? this.brush.hashCode() : 0) + hash) * 31;
      hash = (this.shape.hashCode() + hash) * 31;
      hash = (this.border.hashCode() + hash) * 31;
      hash = (this.shadow.hashCode() + hash) * 31;
      return this.blend.hashCode() + hash;
   }
}
