// Stand-in for the Play review service's review manager. There is no store here, so the review
// flow it hands out always says that no review is available.
package com.google.android.play.core.review;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(Context context) {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo(null));
    }
}
