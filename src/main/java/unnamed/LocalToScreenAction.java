/*
 * Callback that receives a matrix holder and, only when the text input node's current layout
 * handle exists and is attached, passes the holder's float array to that layout's
 * transformToScreen; otherwise the array is left as it was.
 */
package unnamed;

public final class LocalToScreenAction extends ReferenceFunction implements KeySelector {
   public final TextInputNode node;

   public LocalToScreenAction(TextInputNode node) {
      super(1, ColorUtils.class, "localToScreen", "startInput$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter$LegacyPlatformTextInputNode;[F)V", 0);
      this.node = node;
   }

   @Override
   public final Object invoke(Object arg) {
      float[] matrix = ((MatrixValues)arg).values;
      LayoutHandle layout = (LayoutHandle)this.node.layoutState.getValue();
      if (layout != null) {
         // A detached layout is treated the same as having no layout.
         if (!layout.isAttached()) {
            layout = null;
         }

         if (layout != null) {
            layout.transformToScreen(matrix);
         }
      }

      return UnitValue.INSTANCE;
   }
}
