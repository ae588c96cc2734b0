/*
 * Keeps every argument of one FloatMath.draw call in final fields so the call can run later
 * through the ContextOperation interface. invoke takes a Composer and an Integer. It sets bit 1 in
 * the stored flags, converts the result through ChangedBits, and passes all stored values plus the
 * composer to FloatMath.draw. It then returns the shared unit value.
 */
package unnamed;

public final class ComposeInvoker implements ContextOperation
{
    public final RenderOwner owner;
    public final ComposableSlot background;
    public final ShapeSpec shape;
    public final ComposableSlot border;
    public final ComposableSlot contentColor;
    public final ComposableSlot padding;
    public final LayoutSpec layout;
    public final long width;
    public final long height;
    public final long minWidth;
    public final long minHeight;
    public final Insets insets;

    public final int flags;
    /**
     * The constructor takes an int but stores it as a short, so values outside the short range
     * wrap. For example, 65537 is stored as 1.
     */
    public final short style;

    public ComposeInvoker(RenderOwner owner, ComposableSlot background, ShapeSpec shape, ComposableSlot border, ComposableSlot contentColor, ComposableSlot padding, LayoutSpec layout, long width, long height, long minWidth, long minHeight, Insets insets, int flags, int style)
    {
        this.owner = owner;
        this.background = background;
        this.shape = shape;
        this.border = border;
        this.contentColor = contentColor;
        this.padding = padding;
        this.layout = layout;
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.insets = insets;

        this.flags = flags;
        this.style = (short) style;
    }

    @Override
    public final Object invoke(Object o, Object o1)
    {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = ChangedBits.toChangedBits(flags | 1);
        FloatMath.draw(owner, background, shape, border, this.contentColor, padding, layout, width, height, minWidth, this.minHeight, insets, composer, changed, style);
        return UnitValue.INSTANCE;
    }
}
