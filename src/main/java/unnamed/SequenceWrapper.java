/*
 * Pairs a source with a transform, and the constructor used decides which iterator iterator()
 * returns. A CharSequence with a CharTransform gives a SourceIterator. A DisplaySequence with a
 * SelectorFunction gives a TransformIterator. A RenderOwner with a KeySelector gives a
 * ChainIterator. Each iterator receives this wrapper and reads source and transform from it.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceWrapper implements DisplaySequence
{
    public final byte kind;
    public final Object source;
    public final AnyFunction transform;

    public SequenceWrapper(CharSequence source, CharTransform transform)
    {
        kind = 0;
        // Throws on a null CharSequence. The other two constructors store their source without
        // checking it.
        source.getClass();
        this.source = source;
        this.transform = transform;
    }

    public SequenceWrapper(RenderOwner source, KeySelector transform)
    {
        kind = 2;
        this.source = source;
        this.transform = transform;
    }

    public SequenceWrapper(DisplaySequence source, SelectorFunction transform)
    {
        kind = 1;
        SequenceConstants constants = SequenceConstants.INSTANCE;
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator()
    {
        switch (kind) {
            case 0: {
                return new SourceIterator(this);
            }
            case 1: {
                return new TransformIterator(this);
            }
            default: {
                return new ChainIterator(this);
            }
        }
    }
}
