/*
 * Holds an h30 owner, a reference to itself, and an l22 made by oa0.a from a fresh c30.
 */
package unnamed;

public final class ScopedComponent implements g2, x2, jr0
{
    public final h30 owner;
    public final l22 lazyValue;
    public final ScopedComponent self;
    
    public ScopedComponent(final h30 owner) {
        this.self = this;
        this.owner = owner;
        this.lazyValue = oa0.a(new c30());
    }
}
