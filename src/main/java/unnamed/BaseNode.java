/*
 * Abstract g11 subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseNode extends g11
{
}
