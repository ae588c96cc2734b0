package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

/**
 * Holds insets information for a view.
 */
public final class WindowInsetsApi35 extends WindowInsetsImpl {

   /**
    * Constructs an instance from a platform {@link WindowInsets}.
    *
    * @param insets the platform {@link WindowInsets}
    */
   public WindowInsetsApi35(WindowInsetsCompat compat, WindowInsets insets) {
      super(compat, insets);
   }

   /**
    * Types are converted to platform values before querying the platform insets.
    */
   @Override
   public List<Rect> getBoundingRectsByType(int type) {
      // The type bits are converted to the platform's, since they are not the same bits.
      return platformInsets.getBoundingRects(CutoutTypes.toPlatform(type));
   }

   @Override
   public List<Rect> getBoundingRectsIgnoringVisibility(int type) {
      // This uses the same type conversion, but the bounds are given whether or not the bars are
      // visible.
      return platformInsets.getBoundingRectsIgnoringVisibility(
         CutoutTypes.toPlatform(type));
   }

   /**
    * Does nothing here; the cutout is not consumed.
    */
   @Override
   public void consumeCutout() {
   }
}
