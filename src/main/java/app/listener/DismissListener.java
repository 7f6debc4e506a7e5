package app.listener;

/**
 * What the notification adapter reports a dismissed page to; NotificationHost is the one kind.
 */
public interface DismissListener {
}
