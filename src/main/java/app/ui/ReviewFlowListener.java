package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

import t2.p_2;

/**
 * Animator-style callback for a review-info task. On success it either completes a new task with
 * null or starts the Play Core dialog wrapper activity.
 */
public final class ReviewFlowListener implements t2.a_2 {
    public final q2.d_2 reviewHelper;
    public final Activity activity;

    @Override
    public final void b(p_2 task) {
        q2.d_2 reviewHelper = this.reviewHelper;
        Activity activity = this.activity;
        // Only the branch where task.b() is true does anything. Otherwise the callback returns
        // without effect.
        if (task.b()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.a();
            Objects.requireNonNull(reviewHelper);
            // When reviewInfo.k() is true, no activity is started. A fresh task is completed with
            // null instead.
            if (reviewInfo.k()) {
                p_2<ReviewInfo> completedTask = new p_2<>();
                completedTask.d(null);

            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.j());
                // Passes the calling window's current system UI visibility bits along to the
                // wrapper activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                t2.l_2 resultHolder = new t2.l_2();
                intent.putExtra("result_receiver", new q2.c(reviewHelper.b, resultHolder));
                activity.startActivity(intent);

            }
        }
    }

    public ReviewFlowListener(q2.d_2 reviewHelper, Activity activity) {
        this.reviewHelper = reviewHelper;
        this.activity = activity;
    }
}
