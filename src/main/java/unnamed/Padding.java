package unnamed;

public abstract class Padding {
   public static final int defaultPadding;

   static {
      // Always zero, and it is set before the validity check runs.
      defaultPadding = 0;
      ColorUtils.fromLong(4284900966L);
      // All four paddings are zero, so this check always passes.
      if (!(0.0F >= 0.0F & 0.0F >= 0.0F & 0.0F >= 0.0F & 0.0F >= 0.0F)) {
         Requirements.fail("Padding must be non-negative");
      }
   }
}
