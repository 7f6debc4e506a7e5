/*
 * Keeps final references to a dialog's close button, item list, title and all-apps check box, all
 * passed in by the caller; it finds no views itself.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class DialogBinding {


    public final ImageButton closeButton;
    public final ListView itemList;
    public final TextView titleText;
    public final CheckBox allAppsCheckBox;

    /**
     * The four stored arguments have distinct view types, so swapping any two of them fails to
     * compile.
     */
    public DialogBinding(
            ConstraintLayout rootView,

            ImageButton closeButton,
            ListView itemList,
            TextView titleText,
            CheckBox allAppsCheckBox
    ) {

        this.closeButton = closeButton;
        this.itemList = itemList;
        this.titleText = titleText;
        this.allAppsCheckBox = allAppsCheckBox;
    }
}
