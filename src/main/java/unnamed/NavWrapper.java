/*
 * lr0 subclass that only passes its nr0 host to the superclass constructor.
 */
package unnamed;

public final class NavWrapper extends lr0
{
    public NavWrapper(final nr0 host) {
        super(host);
    }
}
