package app.adapter;

import android.view.View;

import model.NotificationData;

/**
 * The clear button of a page: dismisses its notification as the message layout's clear button
 * does.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;
    public final NotificationData notification;

    public DismissClickListener(NotificationAdapter.NotificationViewHolder holder, NotificationData notification) {
        this.holder = holder;
        this.notification = notification;
    }

    @Override
    public void onClick(View view) {
        NotificationAdapter.dismissNotification((NotificationAdapter) holder.getBindingAdapter(), notification);
    }
}
