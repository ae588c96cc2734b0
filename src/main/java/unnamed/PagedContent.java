/*
 * Content block that builds a modifier chain from its captured values and passes it to lf2.a
 * together with an e00 content lambda. The constructor only stores the twenty values; all work
 * happens in f. Each f call reads a height from pageState.g and an orientation from
 * lazyLayoutInfo.f. It also records the newest range from scrollState.b in lazyLayoutInfo.e, so
 * the next call can compare against it.
 */
package unnamed;

public final class PagedContent implements iq0
{
    public final vw2 pageSource;
    public final z81 pageState;
    public final boolean isReversed;
    public final int pageCount;
    public final boolean isPrefetchEnabled;
    public final av2 lazyLayoutInfo;
    public final rv2 scrollState;
    public final ThrowHelper density;
    public final vg1 modifier;
    public final vg1 contentPadding;
    public final vg1 placementModifier;
    public final vg1 overscrollEffect;
    public final qn coroutineScope;
    public final iv2 textFieldState;
    public final boolean isEnabled;
    public final y83 shape;
    public final k10 colors;
    public final eq0 focusRequester;
    public final yo1 keyboardActions;
    public final r70 interactionSource;
    
    public PagedContent(final vw2 pageSource, final z81 pageState, final int reversedFlag, final int pageCount, final boolean isPrefetchEnabled, final av2 lazyLayoutInfo, final rv2 scrollState, final ThrowHelper density, final vg1 modifier, final vg1 contentPadding, final vg1 placementModifier, final vg1 overscrollEffect, final qn coroutineScope, final iv2 textFieldState, final boolean isEnabled, final y83 shape, final k10 colors, final eq0 focusRequester, final yo1 keyboardActions, final r70 interactionSource) {
        this.pageSource = pageSource;
        this.pageState = pageState;
        // Any nonzero reversedFlag means reversed; f turns it back into 1 or 0 for ContextUtils.U
        // and ft0.
        this.isReversed = (reversedFlag != 0);
        this.pageCount = pageCount;
        this.isPrefetchEnabled = isPrefetchEnabled;
        this.lazyLayoutInfo = lazyLayoutInfo;
        this.scrollState = scrollState;
        this.density = density;
        this.modifier = modifier;
        this.contentPadding = contentPadding;
        this.placementModifier = placementModifier;
        this.overscrollEffect = overscrollEffect;
        this.coroutineScope = coroutineScope;
        this.textFieldState = textFieldState;
        this.isEnabled = isEnabled;
        this.shape = shape;
        this.colors = colors;
        this.focusRequester = focusRequester;
        this.keyboardActions = keyboardActions;
        this.interactionSource = interactionSource;
    }
    
    @Override
    public final Object f(final Object composerArg, final Object changedArg) {
        final rv2 scrollState = this.scrollState;
        final long range = scrollState.b;
        final dr0 composer = (dr0)composerArg;
        final int changed = (Integer)changedArg;
        // When N reports nothing to do, the body is skipped and only Q runs, so no modifier is
        // built and nothing is recorded.
        if (composer.N(changed & 0x1, (changed & 0x3) != 0x2)) {
            final z81 pageState = this.pageState;
            final float height = ((ta0)pageState.g.getValue()).e;
            // If ta0.b matches the height against 0, NaN becomes the second bound; otherwise the
            // height is passed as both bounds to gk2.d.
            final float maxHeight = ta0.b(height, 0.0f) ? Float.NaN : height;
            vg1 sized = gk2.d(sg1.b, height, maxHeight);
            final int isReversed = this.isReversed ? 1 : 0;
            final int pageCount = this.pageCount;
            ContextUtils.U(isReversed, pageCount);
            final vw2 pageSource = this.pageSource;
            // ft0 is added only when prefetch is on and the pair is not "reversed with pageCount
            // Integer.MAX_VALUE". For example, reversed with pageCount 10 still gets it.
            if ((isReversed != 1 || pageCount != Integer.MAX_VALUE) && this.isPrefetchEnabled) {
                sized = sized.c(new ft0(pageSource, isReversed, pageCount));
            }
            // The db callback stays in the composer's slot and is rebuilt only when pageState
            // changes or the slot is still empty.
            final boolean stateChanged = composer.h(pageState);
            Object remembered = composer.K();
            if (stateChanged || remembered == ix.a) {
                remembered = new db(pageState, (byte)13);
                composer.g0(remembered);
            }
            final tp0 layoutCallback = (tp0)remembered;
            final av2 lazyLayoutInfo = this.lazyLayoutInfo;
            final or1 orientation = (or1)lazyLayoutInfo.f.getValue();
            final int ignored = nw2.c;
            // Use whichever end of the range moved since the last pass.
            int offset = (int)(range >> 32);
            // range packs two ints, high 32 bits and low 32 bits. Suppose the previous range was
            // (3,7). A new (3,9) has the same high half, so offset becomes 9. A new (5,9) gives 5.
            // If both halves match, nw2.f(range) supplies the offset.
            final long previousRange = lazyLayoutInfo.e;
            if (offset == (int)(previousRange >> 32)) {
                offset = (int)(range & 0xFFFFFFFFL);
                if (offset == (int)(previousRange & 0xFFFFFFFFL)) {
                    offset = nw2.f(range);
                }
            }
            // Must run after the comparison: storing first would make every call look unchanged.
            // The stored range is what the next call compares against.
            lazyLayoutInfo.e = range;
            final jf text = scrollState.a;
            final jz2 transformed = ComparisonUtils.y(this.density, text);
            final int ordinal = orientation.ordinal();
            vg1 scrollModifier;
            // Ordinal 0 selects x43 and ordinal 1 selects ru0, both built from the same offset,
            // transformed text and callback. Any other ordinal calls Assertions.d() and f returns
            // null instead of UnitValue.a.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    Assertions.d();
                    return null;
                }
                scrollModifier = new ru0(lazyLayoutInfo, offset, transformed, layoutCallback);
            }
            else {
                scrollModifier = new x43(lazyLayoutInfo, offset, transformed, layoutCallback);
            }
            // Modifiers apply in chain order: sizing through gs1.a and FloatMath.l first, then the
            // orientation modifier, modifier, contentPadding, pv2, placementModifier, and
            // overscrollEffect last.
            final vg1 combined = FloatMath.l(gs1.a(sized)).c(scrollModifier).c(this.modifier).c(this.contentPadding).c(new pv2(pageSource)).c(this.placementModifier).c(this.overscrollEffect);
            final qn coroutineScope = this.coroutineScope;
            // coroutineScope is used twice: with the chain in kd3.o, and inside e00. e00 also
            // takes pageCount, scrollState and the text, state and styling fields.
            lf2.a(kd3.o(combined, coroutineScope), ExifUtils.K(1412697320, new e00(this.textFieldState, pageState, this.isEnabled, this.shape, this.colors, this.focusRequester, scrollState, this.keyboardActions, this.interactionSource, coroutineScope, pageCount), composer), composer, 48);
        }
        else {
            composer.Q();
        }
        return UnitValue.a;
    }
}
