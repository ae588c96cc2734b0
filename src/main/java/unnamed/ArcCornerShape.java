/*
 * Adds a quarter-circle corner to the path. Its radius is radius * interpolation, and it sweeps 90
 * degrees from 180 inside the square from the origin to twice that radius. It also records a
 * matching shadow and leaves the path's end point where the arc stops.
 */
package unnamed;

public final class ArcCornerShape extends CornerStyle {
    @Override
    public final void addCorner(OutlinePath path, float interpolation, float radius) {
        float scaledRadius = radius * interpolation;
        path.reset(scaledRadius, 180.0F, 90.0F);
        float diameter = scaledRadius * 2.0F;
        ArcOperation arc = new ArcOperation(0.0F, 0.0F, diameter, diameter);
        arc.startAngle = 180.0F;
        arc.sweepAngle = 90.0F;
        path.operations.add(arc);
        ArcShadow shadow = new ArcShadow(arc);
        path.addConnectingShadow(180.0F);
        path.shadowOperations.add(shadow);
        path.currentShadowAngle = 270.0F;
        float center = (0.0F + diameter) * 0.5F;
        float halfSize = (diameter - 0.0F) / 2.0F;
        // The end point is the point at 270 degrees on the arc's circle. For example, radius 8 and
        // interpolation 0.5 give a scaled radius of 4, a diameter of 8 and an end of about (4, 0).
        path.endX = (float)Math.cos(Math.toRadians(270.0)) * halfSize + center;
        path.endY = halfSize * (float)Math.sin(Math.toRadians(270.0)) + center;
    }
}
