/*
 * Animator listener that sets its view to GONE when an animation ends, so the view stops taking
 * layout space; start, repeat and cancel do nothing.
 */
package app.ui;

import android.animation.Animator;
import android.view.View;

public final class HideOnAnimationEnd implements Animator.AnimatorListener {
    public final View view;

    public HideOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A canceled animation also reaches onAnimationEnd, so the view is hidden then too.
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
