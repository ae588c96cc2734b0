/*
 * Layout node that hands all measurement to a replaceable measureBlock. The block receives the
 * scope, the measurable and the constraints wrapped in ry.
 */
package unnamed;

public final class LayoutModifierImpl extends ug1 implements e41
{
    public jq0 measureBlock;
    
    @Override
    public final mf1 e(final nf1 scope, final hf1 measurable, final long constraints) {
        return (mf1)this.measureBlock.c(scope, measurable, new ry(constraints));
    }
    
    @Override
    public final String toString() {
        return "LayoutModifierImpl(measureBlock=" + this.measureBlock + ")";
    }
}
