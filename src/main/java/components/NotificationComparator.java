package components;

import java.util.Comparator;

import model.NotificationData;

/**
 * Newest first.
 */
public final class NotificationComparator implements Comparator<NotificationData> {
    @Override
    public int compare(NotificationData first, NotificationData second) {
        return Long.compare(second.postTime, first.postTime);
    }
}
