/*
 * Deferred step posted by SemanticReplyClickListener: when run, it has the listener's view holder
 * show the soft keyboard for the tapped action view.
 */
package app.adapter;

public final class SemanticReplyShowKeyboardRunnable implements Runnable {
    public final SemanticReplyClickListener listener;

    public SemanticReplyShowKeyboardRunnable(SemanticReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.showSoftKeyboard(listener.actionView);
    }
}
