/*
 * On API 28 and later, handles a tap on an action whose title contains "reply" but which is not
 * marked as a semantic reply. It shows the reply row, hides the action row, and posts a
 * SemanticReplyShowKeyboardRunnable to the reply field, so the keyboard is requested once the
 * click has returned.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SemanticReplyClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final LinearLayout replyLayout;
    public final LinearLayout actionLayout;
    public final EditText replyText;
    public final TextView actionView;

    public SemanticReplyClickListener(NotificationAdapter.NotificationViewHolder holder, LinearLayout replyLayout, LinearLayout actionLayout, EditText replyText, TextView actionView) {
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

        replyText.post(new SemanticReplyShowKeyboardRunnable(this));

    }
}
