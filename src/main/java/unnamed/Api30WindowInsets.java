/*
 * Answers window-inset queries by turning each type mask into the platform's mask with
 * InsetTypes.toPlatformType, asking the inherited platformInsets object, and wrapping any returned
 * insets in InsetValues, so no view attachment is needed.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class Api30WindowInsets extends WindowInsetsImpl {
   /**
    * Shared instance built by w93.b around the platform's consumed insets, with a null owner.
    */
   public static final w93 consumedInsets = w93.b(null, WindowInsets.CONSUMED);

   public Api30WindowInsets(w93 owner, WindowInsets insets) {
      super(owner, insets);
   }

   // Nothing to attach here.
   @Override
   public final void attachView(View view) {
   }

   @Override
   public InsetValues getInsets(int typeMask) {
      return InsetValues.of(platformInsets.getInsets(InsetTypes.toPlatformType(typeMask)));
   }

   @Override
   public InsetValues getInsetsIgnoringVisibility(int typeMask) {
      return InsetValues.of(platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformType(typeMask)));
   }

   @Override
   public boolean isVisible(int typeMask) {
      return platformInsets.isVisible(InsetTypes.toPlatformType(typeMask));
   }
}
