/*
 * Holds one shared default q1, built once when the class loads.
 */
package unnamed;

public abstract class AnimationDefaults
{
    public static final q1 DEFAULT_SPEC;
    
    static {
        DEFAULT_SPEC = new q1(new WorkSpecUpdater((byte)29), (byte)24);
    }
}
