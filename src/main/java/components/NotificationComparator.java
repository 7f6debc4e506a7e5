/*
 * Orders notifications for display: ongoing or pinned ones come before the rest, and within each
 * group newer post times come before older ones.
 */
package components;

import java.util.Comparator;

import model.NotificationData;

/**
 * Ongoing and pinned notifications first, then the newest first.
 */
public final class NotificationComparator implements Comparator<NotificationData> {
    @Override
    public int compare(NotificationData first, NotificationData second) {
        int kept = Boolean.compare(second.ongoing || second.pinned, first.ongoing || first.pinned);
        return kept != 0 ? kept : Long.compare(second.postTime, first.postTime);
    }
}
