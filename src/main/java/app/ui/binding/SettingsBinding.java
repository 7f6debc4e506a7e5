/*
 * Holds final references to every view of a settings layout: the root, colour text fields with
 * previews, seek bars with their value labels, alignment radio groups and buttons, panels,
 * navigation buttons and ten switches. The caller passes in each view and the constructor only
 * stores it, with no lookups, listeners or checks. Other code decides what each control means and
 * keeps bars and labels in sync.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Plain holder with no methods besides the constructor, so reading a field returns exactly the
 * view passed in.
 */
public final class SettingsBinding {

    /**
     * Root of the layout, kept alongside the child views rather than used to find them.
     */
    public final ConstraintLayout rootLayout;
    /**
     * bgAlphaSeekBar has no matching value label, while each other seek bar pairs with the value
     * label of the same name.
     */
    public final AppCompatSeekBar bgAlphaSeekBar;
    /**
     * This binding does not link the panel to autoHideSwitch or autoHideSeekBar; any link is made
     * in other code.
     */
    public final LinearLayout autoHidePanel;
    public final TextView title;
    public final ImageButton closeButton;
    /**
     * Each colour text field pairs by name with a preview View on the field group below, but
     * nothing here connects them.
     */
    public final EditText bgColorText;
    public final EditText largeBgColorText;
    public final RadioGroup barAlignmentGroup;
    /**
     * Typed as plain View, so callers can use only View methods without a cast.
     */
    public final View bgColorPreview, largeBgColorPreview;
    /**
     * Bars are declared together and labels on the next line, while the constructor takes each bar
     * directly before its label.
     */
    public final AppCompatSeekBar heightSeekBar, widthSeekBar;
    public final TextView heightValue, widthValue;
    public final Button appsButton;
    /**
     * These eight bars are in the same order as the eight labels below, so the third bar,
     * topMarginSeekBar, pairs with the third label, topMarginValue.
     */
    public final AppCompatSeekBar autoHideSeekBar, cornerSeekBar, topMarginSeekBar, largeBgAlphaSeekBar,
            popupHeightSeekBar, popupWidthSeekBar, popupCornerSeekBar, popupTopMarginSeekBar;
    public final TextView autoHideValue, cornerValue, topMarginValue, largeBgAlphaValue,
            popupHeightValue, popupWidthValue, popupCornerValue, popupTopMarginValue;
    /**
     * Left and right panels each sit next to the margin bar and label of their side in the
     * constructor's order.
     */
    public final LinearLayout leftAlignPanel;
    public final RadioGroup iconAlignmentGroup;
    public final AppCompatSeekBar leftMarginSeekBar;
    public final TextView leftMarginValue;
    /**
     * closeButton, backButton and menuButton are all ImageButton, so swapping two of them at the
     * call compiles but binds the wrong view.
     */
    public final ImageButton backButton, menuButton;
    /**
     * The six radio options are stored separately from barAlignmentGroup and iconAlignmentGroup.
     */
    public final RadioButton barAlignLeft, barAlignCenter, barAlignRight,
            iconAlignLeft, iconAlignCenter, iconAlignRight;
    /**
     * Passed between leftAlignPanel's group and rightAlignPanel, with rightMarginValue right after
     * it.
     */
    public final AppCompatSeekBar rightMarginSeekBar;
    public final TextView rightMarginValue;
    public final LinearLayout rightAlignPanel;
    /**
     * The ten switches appear in the same order as the constructor's last ten parameters.
     */
    public final SwitchCompat autoHideSwitch, dismissSwitch, doubleTapSwitch, hideBarSwitch, landscapeSwitch,
            lockScreenSwitch, appNotificationsSwitch, scrollSwitch, singleTapSwitch, swipeSwitch;

    /**
     * Each parameter is assigned to the field of the same name with no null checks. Many
     * neighbouring parameters share a type, for example consecutive SwitchCompat or RadioButton
     * arguments, so a misordered call still compiles and only shows up as the wrong view
     * responding.
     */
    public SettingsBinding(
            ConstraintLayout rootLayout,
            AppCompatSeekBar bgAlphaSeekBar,
            LinearLayout autoHidePanel,
            TextView title,
            ImageButton closeButton,
            EditText bgColorText,
            EditText largeBgColorText,
            RadioGroup barAlignmentGroup,
            View bgColorPreview,
            View largeBgColorPreview,
            AppCompatSeekBar heightSeekBar,
            TextView heightValue,
            AppCompatSeekBar widthSeekBar,
            TextView widthValue,
            Button appsButton,
            AppCompatSeekBar autoHideSeekBar,
            TextView autoHideValue,
            AppCompatSeekBar cornerSeekBar,
            TextView cornerValue,
            AppCompatSeekBar topMarginSeekBar,
            TextView topMarginValue,
            AppCompatSeekBar largeBgAlphaSeekBar,
            TextView largeBgAlphaValue,
            AppCompatSeekBar popupHeightSeekBar,
            TextView popupHeightValue,
            AppCompatSeekBar popupWidthSeekBar,
            TextView popupWidthValue,
            AppCompatSeekBar popupCornerSeekBar,
            TextView popupCornerValue,
            AppCompatSeekBar popupTopMarginSeekBar,
            TextView popupTopMarginValue,
            LinearLayout leftAlignPanel,
            RadioGroup iconAlignmentGroup,
            AppCompatSeekBar leftMarginSeekBar,
            TextView leftMarginValue,
            ImageButton backButton,
            ImageButton menuButton,
            RadioButton barAlignLeft,
            RadioButton barAlignCenter,
            RadioButton barAlignRight,
            RadioButton iconAlignLeft,
            RadioButton iconAlignCenter,
            RadioButton iconAlignRight,
            AppCompatSeekBar rightMarginSeekBar,
            TextView rightMarginValue,
            LinearLayout rightAlignPanel,
            SwitchCompat autoHideSwitch,
            SwitchCompat dismissSwitch,
            SwitchCompat doubleTapSwitch,
            SwitchCompat hideBarSwitch,
            SwitchCompat landscapeSwitch,
            SwitchCompat lockScreenSwitch,
            SwitchCompat appNotificationsSwitch,
            SwitchCompat scrollSwitch,
            SwitchCompat singleTapSwitch,
            SwitchCompat swipeSwitch) {

        // Assignments follow the parameter order, not the field declaration order.
        this.rootLayout = rootLayout;
        this.bgAlphaSeekBar = bgAlphaSeekBar;
        this.autoHidePanel = autoHidePanel;
        this.title = title;
        this.closeButton = closeButton;
        this.bgColorText = bgColorText;
        this.largeBgColorText = largeBgColorText;
        this.barAlignmentGroup = barAlignmentGroup;
        this.bgColorPreview = bgColorPreview;
        this.largeBgColorPreview = largeBgColorPreview;
        // Here each bar is stored right before its label, while the fields declare both bars
        // first.
        this.heightSeekBar = heightSeekBar;
        this.heightValue = heightValue;
        this.widthSeekBar = widthSeekBar;
        this.widthValue = widthValue;
        this.appsButton = appsButton;
        // Each seek bar here is immediately followed by its value label, so the argument order
        // must follow the same pattern.
        this.autoHideSeekBar = autoHideSeekBar;
        this.autoHideValue = autoHideValue;
        this.cornerSeekBar = cornerSeekBar;
        this.cornerValue = cornerValue;
        this.topMarginSeekBar = topMarginSeekBar;
        this.topMarginValue = topMarginValue;
        this.largeBgAlphaSeekBar = largeBgAlphaSeekBar;
        this.largeBgAlphaValue = largeBgAlphaValue;
        this.popupHeightSeekBar = popupHeightSeekBar;
        this.popupHeightValue = popupHeightValue;
        this.popupWidthSeekBar = popupWidthSeekBar;
        this.popupWidthValue = popupWidthValue;
        this.popupCornerSeekBar = popupCornerSeekBar;
        this.popupCornerValue = popupCornerValue;
        this.popupTopMarginSeekBar = popupTopMarginSeekBar;
        this.popupTopMarginValue = popupTopMarginValue;
        // Left-side panel, icon group and left margin bar and label arrive together.
        this.leftAlignPanel = leftAlignPanel;
        this.iconAlignmentGroup = iconAlignmentGroup;
        this.leftMarginSeekBar = leftMarginSeekBar;
        this.leftMarginValue = leftMarginValue;
        this.backButton = backButton;
        this.menuButton = menuButton;
        // Bar options come first, then icon options, each ordered left, centre, right.
        this.barAlignLeft = barAlignLeft;
        this.barAlignCenter = barAlignCenter;
        this.barAlignRight = barAlignRight;
        this.iconAlignLeft = iconAlignLeft;
        this.iconAlignCenter = iconAlignCenter;
        this.iconAlignRight = iconAlignRight;
        // Right margin bar and label, then the right panel, mirror the left-side group above.
        this.rightMarginSeekBar = rightMarginSeekBar;
        this.rightMarginValue = rightMarginValue;
        this.rightAlignPanel = rightAlignPanel;
        // The switches are stored in the order the constructor received them.
        this.autoHideSwitch = autoHideSwitch;
        this.dismissSwitch = dismissSwitch;
        this.doubleTapSwitch = doubleTapSwitch;
        this.hideBarSwitch = hideBarSwitch;
        this.landscapeSwitch = landscapeSwitch;
        this.lockScreenSwitch = lockScreenSwitch;
        this.appNotificationsSwitch = appNotificationsSwitch;
        this.scrollSwitch = scrollSwitch;
        this.singleTapSwitch = singleTapSwitch;
        this.swipeSwitch = swipeSwitch;
    }
}
