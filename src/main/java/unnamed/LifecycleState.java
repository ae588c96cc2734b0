/*
 * Ordinals rise from DESTROYED at 0 to RESUMED at 4, in declaration order.
 */
package unnamed;

public enum LifecycleState {
    DESTROYED,

    INITIALIZED,

    CREATED,

    STARTED,

    RESUMED;

    LifecycleState() {
    }

}
