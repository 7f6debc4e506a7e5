/*
 * Handles a tap on a semantic reply action (API 28 and later) in the message layout. It shows the
 * reply row, hides the action row and focuses the reply field, then posts a
 * ReplyFieldShowKeyboardRunnable so the keyboard is requested after this click returns.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ReplyFieldClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final LinearLayout replyLayout;
    public final LinearLayout actionLayout;
    public final EditText replyText;
    public final TextView actionView;

    public ReplyFieldClickListener(NotificationAdapter.NotificationViewHolder holder, LinearLayout replyLayout, LinearLayout actionLayout, EditText replyText, TextView actionView) {
        this.holder = holder;
        this.replyLayout = replyLayout;
        this.actionLayout = actionLayout;
        this.replyText = replyText;
        this.actionView = actionView;
    }

    @Override
    public void onClick(View view) {
        replyLayout.setVisibility(View.VISIBLE);
        actionLayout.setVisibility(View.GONE);
        // Unlike the other two reply listeners, this one focuses the reply field before the
        // deferred keyboard call.
        replyText.requestFocus();
        replyText.post(new ReplyFieldShowKeyboardRunnable(this));
    }
}
