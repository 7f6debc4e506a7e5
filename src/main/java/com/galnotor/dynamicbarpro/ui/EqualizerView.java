/*
 * Draws four equal-width green bars side by side, each scaled in height from its bottom edge. Two
 * mechanisms can animate them: animatorSet, or animationRunnable. The runnable loops on whatever
 * thread runs it and, while playing is true, posts new random heights to the UI thread about every
 * animationDuration / 30 ms. stopAnimation clears playing, so the loop exits after its current
 * sleep, and pauses the set if it is running.
 */
package com.galnotor.dynamicbarpro.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * Bars that bounce while media plays. The adapter drives them with an AnimatorSet, or, where
 * AnimatorSet cannot pause (before API 19), with animationRunnable on a thread of its own.
 */
public class EqualizerView extends LinearLayout {
    public final ArrayList<View> bars = new ArrayList<>();
    public final ArrayList<Animator> barAnimators = new ArrayList<>();
    public AnimatorSet animatorSet;
    public long animationDuration = 3000;
    /**
     * Volatile because the loop thread reads it while the UI thread clears it.
     */
    public volatile boolean playing;
    /**
     * Set by the loop itself at its start and end, so callers can tell whether an earlier loop
     * thread has finished.
     */
    public volatile boolean threadStopped = true;

    public final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            threadStopped = false;
            final Random random = new Random();
            while (playing) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (View bar : bars) {
                            bar.setScaleY(random.nextFloat());
                        }
                    }
                });
                try {
                    // With the default 3000 ms this sleeps 100 ms, about ten new heights a second;
                    // an interrupt ends the loop at once.
                    Thread.sleep(animationDuration / 30);
                } catch (InterruptedException e) {
                    break;
                }
            }
            threadStopped = true;
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.rgb(76, 175, 80));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            bars.add(bar);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bars grow from the bottom.
        for (View bar : bars) {
            // A pivot at the full height keeps each bar's bottom fixed as scaleY shrinks it.
            bar.setPivotY(h);
        }
    }

    public boolean usesThreadAnimation() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public void stopAnimation() {
        playing = false;
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }
}
