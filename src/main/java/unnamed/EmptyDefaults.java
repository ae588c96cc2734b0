/*
 * Holds one shared EmptyState instance, created with argument 0.
 */
package unnamed;

public abstract class EmptyDefaults {
    public static final EmptyState empty = new EmptyState(0);
}
