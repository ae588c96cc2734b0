/*
 * Holds one shared ConfigHolder, created once when the class initializes.
 */
package unnamed;

public abstract class ConfigDefaults {
    public static final ConfigHolder defaultConfig = new ConfigHolder((byte) 2);
}
