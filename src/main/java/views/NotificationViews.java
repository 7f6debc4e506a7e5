package views;

import android.app.Notification;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.util.Date;

import app.adapter.PendingIntentClickListener;
import app.ui.AppUtils;
import model.IslandTheme;

/**
 * Sizes and fills the views of the bar and of the popup pages.
 */
public final class NotificationViews {

    /**
     * Gives the bar card its size, its corner (a percentage of the height, 50 makes a pill), its
     * top margin in dp and, for left or right alignment, its side margin in px.
     */
    public static void setBarLayout(MaterialCardView cardView, int width, int height, IslandTheme theme) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = AppUtils.dpToPx(cardView.getContext(), theme.topMargin);
        layoutParams.leftMargin = theme.barAlignment == 670 ? theme.leftMargin : 0;
        layoutParams.rightMargin = theme.barAlignment == 672 ? theme.rightMargin : 0;
        // Under 672 the card hangs from the parent's right edge, so its right margin counts.
        layoutParams.leftToLeft = theme.barAlignment == 672 ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = theme.barAlignment == 672 ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;
        cardView.setRadius(height * theme.cornerRadius / 100f);
        cardView.setLayoutParams(layoutParams);
    }

    /**
     * 670 puts the icons at the start of the bar, 671 in its centre and 672 at its end.
     */
    public static void setIconAlignment(LinearLayout layout, int alignment) {
        switch (alignment) {
            case 670:
                layout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            case 672:
                layout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
                layout.setGravity(Gravity.CENTER);
        }
    }

    public static String formatWhen(long time) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }

    /**
     * A text button with the action's title that sends the action's intent.
     */
    public static TextView createActionButton(Context context, Notification.Action action) {
        TextView button = new TextView(context);
        button.setText(action.title);
        int padding = AppUtils.dpToPx(context, 8);
        button.setPadding(padding, padding, padding, padding);
        button.setTag(action.actionIntent);
        button.setOnClickListener(new PendingIntentClickListener());
        return button;
    }
}
