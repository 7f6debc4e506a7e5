/*
 * Animator listener that, when an animation ends, sets its view to GONE and then runs the stored
 * click listener.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;

public final class HideThenClickListener implements Animator.AnimatorListener {
    public final View view;
    public final View.OnClickListener clickListener;

    public HideThenClickListener(View view, View.OnClickListener clickListener) {
        this.view = view;
        this.clickListener = clickListener;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.GONE);
        // Passes null as the clicked view, so the click listener must not use its argument; hiding
        // first means the action runs after the view is gone, and a canceled animation also ends
        // here.
        this.clickListener.onClick(null);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
