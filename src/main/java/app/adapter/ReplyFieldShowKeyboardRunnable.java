/*
 * Deferred step posted by ReplyFieldClickListener: when run, it has the listener's view holder
 * show the soft keyboard for the tapped action view.
 */
package app.adapter;

public final class ReplyFieldShowKeyboardRunnable implements Runnable {
    public final ReplyFieldClickListener listener;

    public ReplyFieldShowKeyboardRunnable(ReplyFieldClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.holder.showSoftKeyboard(listener.actionView);
    }
}
