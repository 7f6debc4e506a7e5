/*
 * Holds final references to one layout's views: three buttons, three text labels, a warning card
 * and two switches. The caller supplies every view, and the binding stores each one as given
 * without looking any up or attaching listeners.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class CardBinding {

    /**
     * Each argument after the first goes to the field of the same name. Same-typed neighbours,
     * such as the three Buttons or three TextViews, can be swapped without a compile error, so
     * callers must keep this order.
     */
    public CardBinding(
         ConstraintLayout rootView,
          Button aboutButton,
          TextView titleText,
          TextView appInfoText,
           Button settingsButton,
           TextView permissionText,
            CardView permissionWarning,
            SwitchCompat enableSwitch,
            SwitchCompat notificationAccessSwitch,
             Button accessibilityButton) {

        this.aboutButton = aboutButton;
        this.titleText = titleText;
        this.appInfoText = appInfoText;
        this.settingsButton = settingsButton;
        this.permissionText = permissionText;
        this.permissionWarning = permissionWarning;
        this.enableSwitch = enableSwitch;
        this.notificationAccessSwitch = notificationAccessSwitch;
        this.accessibilityButton = accessibilityButton;
    }

    /**
     * Fields are declared after the constructor, which Java allows; being final, each is set once
     * and never reassigned.
     */
    public final Button aboutButton;
    public final TextView titleText;
    public final TextView appInfoText;
    public final Button settingsButton;
    public final TextView permissionText;
    public final CardView permissionWarning;
    public final SwitchCompat enableSwitch;
    public final SwitchCompat notificationAccessSwitch;
    public final Button accessibilityButton;

}
