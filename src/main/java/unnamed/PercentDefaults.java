/*
 * Constant shape specs taken straight from ShapeTokenSet entries. The static block checks the
 * literal 100 against the range [0, 100].
 */
package unnamed;

public abstract class PercentDefaults {
    public static final ShapeSpec displayStyle = ShapeTokenSet.DISPLAY;
    public static final ShapeSpec headlineStyle = ShapeTokenSet.HEADLINE;
    public static final ShapeSpec titleStyle = ShapeTokenSet.TITLE;
    public static final ShapeSpec subtitleStyle = ShapeTokenSet.SUBTITLE;
    public static final ShapeSpec bodyStyle = ShapeTokenSet.BODY;
    public static final ShapeSpec captionStyle = ShapeTokenSet.CAPTION;
    public static final ShapeSpec labelStyle = ShapeTokenSet.LABEL;
    public static final ShapeSpec overlineStyle = ShapeTokenSet.OVERLINE;
    public static final CornerShape shapeStyle = ShapeTokenSet.SHAPE;

    static {
        // Both comparisons use the literal 100, so the check passes and ArgumentErrors.raise is
        // never reached at class load.
        if (100.0F < 0.0F || 100.0F > 100.0F) {
            ArgumentErrors.raise("The percent should be in the range of [0, 100]");
        }
    }
}
