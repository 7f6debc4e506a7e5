// Stand-in for the Play review service's result receiver: the review dialog's result completes
// the waiting task.
package com.google.android.play.core.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReviewResultReceiver extends ResultReceiver {
    private final TaskCompletionSource<Void> resultHolder;

    public ReviewResultReceiver(Handler handler, TaskCompletionSource<Void> resultHolder) {
        super(handler);
        this.resultHolder = resultHolder;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        resultHolder.trySetResult(null);
    }
}
