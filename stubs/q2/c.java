// Stand-in for the Play review service's result receiver: the review dialog's result completes
// the waiting task.
package q2;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import t2.l_2;

public final class c extends ResultReceiver {
    private final l_2 resultHolder;

    public c(Handler handler, l_2 resultHolder) {
        super(handler);
        this.resultHolder = resultHolder;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        resultHolder.a.d(null);
    }
}
