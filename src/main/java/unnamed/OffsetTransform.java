/*
 * Draws a horizontal line across the full canvas width, half a stroke below the top. The stroke
 * width is scale converted to pixels, and pivotOffset is passed straight through to drawLine.
 */
package unnamed;

public final class OffsetTransform implements ValueFunction {

    public final float scale;
    public final long pivotOffset;

    public OffsetTransform(float scale, long pivotOffset) {
        this.scale = scale;
        this.pivotOffset = pivotOffset;
    }

    @Override
    public final Object apply(Object object) {

        final CanvasScope scope = (CanvasScope) object;
        float scale = this.scale;
        float scaleSizeV = scope.toPx(scale);
        // line from the left edge to the right edge, half a stroke width below the top
        long start = Float.floatToRawIntBits(scope.toPx(scale) / 2.0F) & 0xffffffffL;
        // The canvas width is the float in the high 32 bits of the packed size.
        float width = Float.intBitsToFloat((int) (scope.getSize() >> 32));
        float centerY = scope.toPx(scale) / 2.0F;
        long end = (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL;
        CanvasScope.drawLine(scope, pivotOffset, start, end,
                scaleSizeV, 0, 496);


        return UnitValue.VALUE;
    }
}
