/*
 * When the animation is cancelled, sets the focus ring drawable's progress to 1.0 and invalidates
 * it.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingCancelListener extends AnimatorListenerAdapter {
    public final FocusRingDrawable drawable;

    public FocusRingCancelListener(FocusRingDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // The field write alone does not redraw; invalidateSelf requests the redraw that shows the
        // new progress.
        drawable.progress = 1.0f;
        drawable.invalidateSelf();
    }
}
