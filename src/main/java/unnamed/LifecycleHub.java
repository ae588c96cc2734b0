/*
 * Wires a context to a DispatchBus that carries events to registered handlers. The constructor
 * finds the nearest Activity in the context chain, or null if there is none, and registers a
 * GraphHandler and then an ActivityHandler on the bus. Events go out through send, with no
 * builder, or through post, with a wrapped builder. flushQueue drops the item at the head of the
 * bus queue.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;

public final class LifecycleHub {
    public boolean active;
    public final Context context;
    public final DispatchBus bus;
    public final EmojiInitializer helper;
    public final Activity activity;
    public final HubListener listener;
    public final boolean enabled;

    public LifecycleHub(Context context) {
        Object o;
        context.getClass();
        this.context = context;
        // The BusCallback receives this before activity, listener and enabled are assigned.
        this.bus = new DispatchBus(this, new BusCallback(this, (byte)0));
        this.helper = new EmojiInitializer(context, false);

        // Walks the context chain and keeps the first Activity found, if any.
        Iterator it = SequenceBuilder.generate(context, new ParentContextStep((byte)1)).iterator();
        while (true) {
            if (!it.hasNext()) {
                o = null;
                break;
            } else {
                o = it.next();
                if (((Context)o) instanceof Activity) {
                    break;
                }
            }
        }
        // Null when no context in the chain is an Activity.
        this.activity = (Activity)o;
        this.listener = new HubListener(this, (byte)1);
        this.enabled = true;
        HandlerRegistry s = this.bus.handlers;
        // The GraphHandler is given the registry it is added to and is registered before the
        // ActivityHandler.
        s.add(new GraphHandler(s));
        this.bus.handlers.add(new ActivityHandler(this.context));
    }

    public static void send(LifecycleHub lifecycleHub, Object o) {
        lifecycleHub.getClass();
        o.getClass();
        // Dispatches with no builder; a null hub or event throws first.
        lifecycleHub.bus.dispatch(o, null);
    }

    public final void post(Object event, KeySelector builder) {
        event.getClass();
        DispatchBus bus = this.bus;
        bus.getClass();
        // Unlike send, wraps the builder with ShaderUtils.wrap before dispatching.
        bus.dispatch(event, ShaderUtils.wrap(builder));
    }

    public final void flushQueue() {
        DispatchBus bus = this.bus;
        // An empty queue is a no-op.
        if (!bus.queue.isEmpty()) {
            QueuedItem wrapper = bus.peek();
            wrapper.getClass();
            // Drops by the head item's target id, and notifyChanged runs only when drop reports
            // that something was removed.
            if (bus.drop(wrapper.target.id, true, false)) {
                bus.notifyChanged();
            }
        }
    }
}
