/*
 * FloatFunction that returns its input unchanged, for callers that need a no-op float mapping.
 */
package unnamed;

public final class IdentityFloatFunction implements FloatFunction {
   @Override
   public final float apply(float value) {
      return value;
   }
}
