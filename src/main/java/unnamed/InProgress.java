/*
 * Gesture state carrying the latest event, with value equality on that event. The direction shown
 * by toString is the constant -1.
 */
package unnamed;

public final class InProgress extends CoroutineRunner {
    public final GestureEvent latestEvent;

    public InProgress(GestureEvent gestureEvent) {
        this.latestEvent = gestureEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires the exact class, so subclasses never compare equal.
            if (obj != null && InProgress.class == obj.getClass()) {
                if (ObjectsUtils.areEqual(this.latestEvent, ((InProgress) obj).latestEvent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Derived only from the event, so equal instances hash alike; a null event throws here.
        return this.latestEvent.hashCode() - 31;
    }

    @Override
    public final String toString() {
        GestureEvent event = this.latestEvent;
        // Direction is not stored; it is always printed as -1.
        return "InProgress(latestEvent=" + event + ", direction=" + (-1) + ")";
    }
}
