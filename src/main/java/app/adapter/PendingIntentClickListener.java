package app.adapter;

import android.app.PendingIntent;
import android.view.View;

/**
 * Sends the PendingIntent stored as the clicked view's tag. Any other tag, or none, does nothing,
 * and a cancelled intent is only logged.
 */
public final class PendingIntentClickListener implements View.OnClickListener {
    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) view.getTag();
            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
