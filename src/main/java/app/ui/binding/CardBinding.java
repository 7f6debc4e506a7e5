package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Fields are declared after the constructor. Java allows this because they are assigned there
 * before use.
 */
public final class CardBinding {

    // Constructor
    public CardBinding(
         ConstraintLayout rootView,
          Button cancelButton,
          TextView titleText,
          TextView subtitleText,
           Button confirmButton,
           TextView messageText,
            CardView card,
            SwitchCompat enableSwitch,
            SwitchCompat notifySwitch,
             Button actionButton) {

        // rootView is not stored. The three Buttons and the two SwitchCompats share types, so
        // swapping those arguments compiles and binds the wrong view.
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.card = card;
        this.enableSwitch = enableSwitch;
        this.notifySwitch = notifySwitch;
        this.actionButton = actionButton;
    }

    public final Button cancelButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button confirmButton;
    public final TextView messageText;
    public final CardView card;
    public final SwitchCompat enableSwitch;
    public final SwitchCompat notifySwitch;
    public final Button actionButton;

}
