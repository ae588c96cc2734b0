/*
 * A concrete CornerShapeBase subclass that adds no members of its own.
 */
package unnamed;

public final class CornerShapeImpl extends CornerShapeBase {}
