/*
 * Places a popup next to its anchor inside a content area whose size is packed into one long,
 * width in the high 32 bits and height in the low 32 bits. The result packs x in the high half and
 * y in the low half, each clamped to keep the popup inside that area.
 */
package unnamed;

public final class MarginPositionProvider implements PositionProvider {
    public final int margin;
    public final long contentSize;

    public MarginPositionProvider(int popupContentPadding, long popupContentSize) {
        this.margin = popupContentPadding;
        this.contentSize = popupContentSize;
    }

    @Override
    public final long calculatePosition(AnchorBounds anchorBounds, long windowSize, LayoutDirection layoutDirection, long layoutSize) {
        // Centered horizontally on the anchor; placed above it, or below it when there is no room above
        int left = anchorBounds.left;
        int right = anchorBounds.right;
        int layoutWidth = (int) (layoutSize >> 32);
        int x = ((right - left) - layoutWidth) / 2 + left;
        int maxX = Math.max(0, ((int) (this.contentSize >> 32)) - layoutWidth);
        int layoutHeight = (int) (layoutSize & 4294967295L);
        int above = anchorBounds.top - layoutHeight - this.margin;
        // Example: anchor top 50, layout height 40 and margin 20 give 50-40-20 = -10, so the popup
        // goes below the anchor at bottom + 20.
        int y = above < 0 ? anchorBounds.bottom + this.margin : above;

        // Each clamp's upper bound is floored at 0, so a popup larger than the content area is
        // placed at 0 on that axis.
        return (((long) MathHelper.clamp(x, 0, maxX)) << 32) | (MathHelper.clamp(y, 0, Math.max(0, ((int) (this.contentSize & 4294967295L)) - layoutHeight)) & 4294967295L);
    }
}
