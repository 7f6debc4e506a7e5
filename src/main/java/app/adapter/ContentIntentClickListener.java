package app.adapter;

import android.view.View;

import model.NotificationData;

/**
 * The click listeners for the notification content intents like small app icon pending intent or content pending intent
 */
public final class ContentIntentClickListener implements View.OnClickListener {
    public final NotificationData notification;

    /**
     * Provide the Notification data object containing the content intent
     */
    public ContentIntentClickListener(NotificationData notification) {
        this.notification = notification;
    }

    /**
     * A null content intent does nothing. Any exception from send, not only cancellation, is
     * caught and logged, so a click never throws out of this listener.
     */
    @Override
    public void onClick(View view) {
        // Send the content intent for the notification data
        if (notification.contentIntent != null) {
            try {
                notification.contentIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
