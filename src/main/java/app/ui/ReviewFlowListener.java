package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewResultReceiver;

import java.util.Objects;

/**
 * Callback for a review-info task. On success it either completes a new task with null or starts
 * the Play Core dialog wrapper activity.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager reviewManager;
    public final Activity activity;

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // Only the branch where the task succeeded does anything. Otherwise the callback returns
        // without effect.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Objects.requireNonNull(reviewManager);
            // When no review is available, no activity is started. A fresh task is completed with
            // null instead.
            if (reviewInfo.noReviewAvailable()) {
                TaskCompletionSource<ReviewInfo> completedTask = new TaskCompletionSource<>();
                completedTask.setResult(null);

            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
                // Passes the calling window's current system UI visibility bits along to the
                // wrapper activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource<Void> resultHolder = new TaskCompletionSource<>();
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.handler, resultHolder));
                activity.startActivity(intent);

            }
        }
    }

    public ReviewFlowListener(ReviewManager reviewManager, Activity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }
}
