/*
 * ro2 subclass; UNSPECIFIED is a shared instance built with -1 at class load.
 */
package unnamed;

public final class UnspecifiedSize extends ro2
{
    public static final UnspecifiedSize UNSPECIFIED;
    
    static {
        UNSPECIFIED = new UnspecifiedSize(-1);
    }
    
    public UnspecifiedSize(final int value) {
        super(value);
    }
}
