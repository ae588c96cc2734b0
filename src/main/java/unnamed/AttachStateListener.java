/*
 * Reacts to a view attaching to or detaching from a window in one of three ways, chosen by kind.
 * Kind 0 registers the held callbacks with the application context on attach and unregisters them
 * on detach. The holder's registered flag keeps each step from happening twice in a row. Kind 1
 * disposes a host's composition on detach unless an ancestor is tagged as a pooling container. Any
 * other kind, on detach, removes this listener from the view and cancels the held job. Attach does
 * nothing for kinds other than 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.jalletec.paperize.R;

import java.util.Iterator;

public final class AttachStateListener implements View.OnAttachStateChangeListener {

    /**
     * Picks the branch in both callbacks and decides what type target is cast to.
     */
    public final byte kind;
    public final Object target;

    public AttachStateListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onAttachNoOp(View view) {
    }

    private void onDetachNoOp(View view) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        switch(kind) {
            case 0:
                ComponentCallbacksHolder holder = (ComponentCallbacksHolder)this.target;
                Context context = view.getContext();
                // The flag stops a second registration when attach fires again without a detach in
                // between.
                if (!holder.registered) {
                    context.getApplicationContext().registerComponentCallbacks(holder.callbacks);
                    holder.registered = true;
                    return;
                }

                return;
            default:
                return;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        Object callbackRef = this.target;
        switch (this.kind) {
            case 0: {
                ComponentCallbacksHolder holder = (ComponentCallbacksHolder) callbackRef;
                Context context = view.getContext();
                if (holder.registered) {
                    // Unregisters on the application context, the same object that was registered
                    // on attach.
                    context.getApplicationContext().unregisterComponentCallbacks(holder.callbacks);
                    holder.registered = false;
                }
                return;
            }
            case 1: {
                ComposeHost host = (ComposeHost) callbackRef;
                // Keep the composition while any ancestor is a pooling container
                for (Iterator iterator = SequenceUtils.generate(host.getParent(), ViewSteps.PARENT_STEP).iterator(); iterator.hasNext();) {
                    ViewParent parent = (ViewParent) iterator.next();
                    // Parents that are not Views carry no tag and are passed over.
                    if (!(parent instanceof View)) {
                        continue;
                    }

                    View parentView = (View) parent;
                    parentView.getClass();
                    Object tagValue = parentView.getTag(R.id.is_pooling_container_tag);
                    Boolean tag;
                    if (tagValue instanceof Boolean) {
                        tag = (Boolean) tagValue;
                    } else {
                        tag = null;
                    }

                    // Only a tag that is exactly Boolean true keeps the composition. A missing tag
                    // or a non-Boolean tag does not.
                    if (tag != null && tag) {
                        return;
                    }
                }

                // Reached only when no View ancestor has the tag set to true.
                host.disposeComposition();
                return;
            }
            default:
                // The listener removes itself before cancelling, so later detaches of this view no
                // longer reach it.
                view.removeOnAttachStateChangeListener(this);
                ((LoadJob) callbackRef).cancel(null);
        }
    }
}
