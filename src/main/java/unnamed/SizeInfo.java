/*
 * Read-only accessors for a minimum and maximum size, an active flag, a count and an index.
 */
package unnamed;

public interface SizeInfo
{
    public abstract int getMinSize();

    public abstract int getMaxSize();

    public abstract boolean isActive();
    public abstract int getCount();

    public abstract int getIndex();
}
