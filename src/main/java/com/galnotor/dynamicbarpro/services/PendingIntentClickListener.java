/*
 * Sends the PendingIntent held in the clicked view's tag, such as the content intent
 * setupDefaultNotification puts on the app icon.
 */
package com.galnotor.dynamicbarpro.services;

import android.app.PendingIntent;
import android.view.View;

public final class PendingIntentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof PendingIntent) {
            PendingIntent pendingIntent = (PendingIntent) view.getTag();
            if (pendingIntent != null) {
                try {
                    // A cancelled intent is only logged; the click has no other effect.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
