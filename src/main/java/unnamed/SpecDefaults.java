/*
 * Builds one shared LocalKey from a DefaultValueProvider when the class initializes.
 */
package unnamed;

public abstract class SpecDefaults {
    public static final LocalKey defaultSpec;

    static {
        DefaultValueProvider provider = new  DefaultValueProvider((byte) 21);
        defaultSpec = new LocalKey(provider, (byte) 1);
    }
}
