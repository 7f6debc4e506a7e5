/*
 * Deferred step posted by LegacyReplyClickListener: when run, it asks the listener's view holder
 * to show the soft keyboard for the tapped action view.
 */
package app.adapter;

public final class LegacyReplyShowKeyboardRunnable implements Runnable {
    public final LegacyReplyClickListener listener;

    public LegacyReplyShowKeyboardRunnable(LegacyReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.showSoftKeyboard(listener.actionView);
    }
}
