/*
 * While dispatching an event, holds the lower of its state and the previous minimum, then resets
 * the minimum to the event's state.
 */
package unnamed;

public final class MinimumTracker {
   public LifecycleState minimum;
   public EventDispatcher delegate;

   public final void recordAndDispatch(Event event, EventData data) {
      LifecycleState current = data.getState();
      this.minimum = current.compareTo(this.minimum) < 0 ? current : this.minimum;
      this.delegate.dispatch(event, data);
      this.minimum = current;
   }
}
