/*
 * Holds two shared Spec instances, each built from a defaults singleton.
 */
package unnamed;

public abstract class DefaultSpecs
{
    public static final Spec first = new Spec(FirstDefaults.INSTANCE);
    public static final Spec second = new Spec(SecondDefaults.INSTANCE);
}
