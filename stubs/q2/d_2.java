// Stand-in for the Play review service's review manager. There is no store here, so the review
// flow it hands out always says that no review is available.
package q2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.review.ReviewInfo;

import t2.p_2;

public final class d_2 {
    public final Handler b = new Handler(Looper.getMainLooper());

    public d_2(Context context) {
    }

    /** Asks for a review flow. */
    public p_2<ReviewInfo> a() {
        p_2<ReviewInfo> task = new p_2<>();
        task.d(new ReviewInfo(null));
        return task;
    }
}
