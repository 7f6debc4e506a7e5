/*
 * Builds the settings screen. It binds every view into one SettingsBinding and reads the stored
 * values once through IslandTheme. It then puts each value on its switch, seek bar, radio group or
 * colour preview, and only after that attaches the listener that writes changes back. Each
 * listener class receives this activity and reaches views, prefs and theme through its public
 * fields. The app picker builds a fresh list of installed apps on every call and writes the
 * selection when its dialog is dismissed, however that happens.
 */
package com.galnotor.dynamicbarpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.ui.AppItem;
import app.ui.binding.DialogBinding;
import app.ui.binding.SettingsBinding;
import model.IslandTheme;
import settings.AutoHideCheckListener;
import settings.AutoHideDurationSeekListener;
import settings.BackgroundColorClickListener;
import settings.BarAlignmentListener;
import settings.ByEnabledComparator;
import settings.DismissCheckListener;
import settings.DoubleTapCheckListener;
import settings.HeightSeekListener;
import settings.HideBarCheckListener;
import settings.IconAlignmentListener;
import settings.LandscapeHideCheckListener;
import settings.LargeBackgroundColorClickListener;
import settings.LockScreenCheckListener;
import settings.NotificationsCheckListener;
import settings.PreferenceSeekListener;
import settings.ScrollCheckListener;
import settings.SingleTapCheckListener;
import settings.SwipeCheckListener;
import settings.WidthSeekListener;

/**
 * Every setting of the bar and its popup, stored in "shared pref dIsland" as it changes.
 */
public class DynamicBarSettingsActivity extends AppCompatActivity {
    /**
     * Every view of the layout, bound once in onCreate; listeners that receive this activity read
     * their views from here, so it must be set before any listener is created.
     */
    public SettingsBinding views;
    /**
     * The same preference file that MainActivity opens; showAppPicker reads and writes "package
     * list" and "all apps" in it.
     */
    public SharedPreferences prefs;
    /**
     * Values read when the screen opens; the controls take their start state from here, not from
     * prefs.
     */
    public IslandTheme theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_bar_settings);
        // The arguments must follow the SettingsBinding constructor's order exactly; swapping two
        // views of the same type would still compile and bind the wrong control.
        views = new SettingsBinding(findViewById(R.id.settings_root), findViewById(R.id.seek_bg_alpha),
                findViewById(R.id.auto_hide_panel), findViewById(R.id.settings_title), findViewById(R.id.close_button),
                findViewById(R.id.bg_color_text), findViewById(R.id.large_bg_color_text), findViewById(R.id.bar_alignment_group),
                findViewById(R.id.bg_color_preview), findViewById(R.id.large_bg_color_preview),
                findViewById(R.id.seek_height), findViewById(R.id.height_value),
                findViewById(R.id.seek_width), findViewById(R.id.width_value), findViewById(R.id.apps_button),
                findViewById(R.id.seek_auto_hide), findViewById(R.id.auto_hide_value),
                findViewById(R.id.seek_corner), findViewById(R.id.corner_value),
                findViewById(R.id.seek_top_margin), findViewById(R.id.top_margin_value),
                findViewById(R.id.seek_large_bg_alpha), findViewById(R.id.large_bg_alpha_value),
                findViewById(R.id.seek_popup_height), findViewById(R.id.popup_height_value),
                findViewById(R.id.seek_popup_width), findViewById(R.id.popup_width_value),
                findViewById(R.id.seek_popup_corner), findViewById(R.id.popup_corner_value),
                findViewById(R.id.seek_popup_top_margin), findViewById(R.id.popup_top_margin_value),
                findViewById(R.id.left_margin_panel), findViewById(R.id.icon_alignment_group),
                findViewById(R.id.seek_left_margin), findViewById(R.id.left_margin_value),
                findViewById(R.id.back_button), findViewById(R.id.menu_button),
                findViewById(R.id.radio_button_alignment_left), findViewById(R.id.radio_button_alignment_center),
                findViewById(R.id.radio_button_alignment_right), findViewById(R.id.radio_button_alignment_left_icons),
                findViewById(R.id.radio_button_alignment_center_icons), findViewById(R.id.radio_button_alignment_right_icons),
                findViewById(R.id.seek_right_margin), findViewById(R.id.right_margin_value), findViewById(R.id.right_margin_panel),
                findViewById(R.id.switch_auto_hide), findViewById(R.id.switch_dismiss), findViewById(R.id.switch_double_tap),
                findViewById(R.id.switch_hide_bar), findViewById(R.id.switch_landscape), findViewById(R.id.switch_lock_screen),
                findViewById(R.id.switch_app_notifications), findViewById(R.id.switch_scroll), findViewById(R.id.switch_single_tap),
                findViewById(R.id.switch_swipe));
        prefs = getSharedPreferences("shared pref dIsland", MODE_PRIVATE);
        // Built after prefs because it reads its values from them.
        theme = new IslandTheme(prefs);

        // bindSwitch sets the stored state before the listener exists, so filling the switches
        // fires no callback and writes nothing back.
        bindSwitch(views.autoHideSwitch, theme.autoHideEnabled, new AutoHideCheckListener(this));
        bindSwitch(views.dismissSwitch, theme.sendDeleteIntent, new DismissCheckListener(this));
        bindSwitch(views.doubleTapSwitch, theme.doubleTapEnabled, new DoubleTapCheckListener(this));
        bindSwitch(views.hideBarSwitch, theme.hideDynamicBar, new HideBarCheckListener(this));
        bindSwitch(views.landscapeSwitch, theme.hideInLandscape, new LandscapeHideCheckListener(this));
        bindSwitch(views.lockScreenSwitch, theme.lockScreenEnabled, new LockScreenCheckListener(this));
        bindSwitch(views.appNotificationsSwitch, theme.appNotifications, new NotificationsCheckListener(this));
        bindSwitch(views.scrollSwitch, theme.scrollEnabled, new ScrollCheckListener(this));
        bindSwitch(views.singleTapSwitch, theme.singleTapEnabled, new SingleTapCheckListener(this));
        bindSwitch(views.swipeSwitch, theme.swipeStatusEnabled, new SwipeCheckListener(this));
        // At start the delay panel follows the stored auto-hide state: shown when on, gone when
        // off.
        views.autoHidePanel.setVisibility(theme.autoHideEnabled ? View.VISIBLE : View.GONE);

        // Height and width are stored as offsets from their minimum: 20 dp and 30 %.
        bindSeekBar(views.heightSeekBar, theme.barHeight - 20, new HeightSeekListener(this));
        // For example, a stored height of 36 gives progress 16 and a stored width of 75 gives
        // progress 45, while the labels below show the stored values, not the progress.
        bindSeekBar(views.widthSeekBar, theme.barWidth - 30, new WidthSeekListener(this));
        // The delay needs no offset; its progress is the stored value itself.
        bindSeekBar(views.autoHideSeekBar, theme.autoHideDelay, new AutoHideDurationSeekListener(this));
        // These labels are filled here because setProgress ran before each listener was attached,
        // so no callback could fill them.
        views.heightValue.setText("" + theme.barHeight);
        views.widthValue.setText(theme.barWidth + " %");
        views.autoHideValue.setText("" + theme.autoHideDelay);
        // Each PreferenceSeekListener gets the key it writes and the label it updates; background
        // alpha passes null and so has no value label. A key spelled differently from the stored
        // entry would write a new entry.
        bindSeekBar(views.bgAlphaSeekBar, theme.bgAlpha, new PreferenceSeekListener(this, "key bg alpha", null));
        bindSeekBar(views.cornerSeekBar, theme.cornerRadius, new PreferenceSeekListener(this, "key round corner", views.cornerValue));
        bindSeekBar(views.topMarginSeekBar, theme.topMargin, new PreferenceSeekListener(this, "key top margin", views.topMarginValue));
        bindSeekBar(views.largeBgAlphaSeekBar, theme.largeBgAlpha, new PreferenceSeekListener(this, "large bg alpha", views.largeBgAlphaValue));
        bindSeekBar(views.popupHeightSeekBar, theme.popupHeight, new PreferenceSeekListener(this, "key height large popup", views.popupHeightValue));
        bindSeekBar(views.popupWidthSeekBar, theme.popupWidth, new PreferenceSeekListener(this, "key width large popup", views.popupWidthValue));
        bindSeekBar(views.popupCornerSeekBar, theme.popupCorner, new PreferenceSeekListener(this, "key corner large popup", views.popupCornerValue));
        bindSeekBar(views.popupTopMarginSeekBar, theme.popupTopMargin, new PreferenceSeekListener(this, "top margin large popup", views.popupTopMarginValue));
        bindSeekBar(views.leftMarginSeekBar, theme.leftMargin, new PreferenceSeekListener(this, "key left margin", views.leftMarginValue));
        bindSeekBar(views.rightMarginSeekBar, theme.rightMargin, new PreferenceSeekListener(this, "key right margin", views.rightMarginValue));
        // These seek bars carry no offset, so each label shows the raw stored value.
        views.cornerValue.setText("" + theme.cornerRadius);
        views.topMarginValue.setText("" + theme.topMargin);
        views.largeBgAlphaValue.setText("" + theme.largeBgAlpha);
        views.popupHeightValue.setText("" + theme.popupHeight);
        views.popupWidthValue.setText("" + theme.popupWidth);
        views.popupCornerValue.setText("" + theme.popupCorner);
        views.popupTopMarginValue.setText("" + theme.popupTopMargin);
        views.leftMarginValue.setText("" + theme.leftMargin);
        views.rightMarginValue.setText("" + theme.rightMargin);

        // 670 left, 671 centre, 672 right; the side's margin panel shows with its alignment.
        views.barAlignmentGroup.check(theme.barAlignment == 670 ? R.id.radio_button_alignment_left
                : theme.barAlignment == 672 ? R.id.radio_button_alignment_right : R.id.radio_button_alignment_center);
        // Any value other than 670 or 672 falls to centre, so an unset or unknown alignment, 0 for
        // example, checks the centre button just as 671 does.
        views.iconAlignmentGroup.check(theme.notifIconAlignment == 670 ? R.id.radio_button_alignment_left_icons
                : theme.notifIconAlignment == 672 ? R.id.radio_button_alignment_right_icons : R.id.radio_button_alignment_center_icons);
        // Only a left-aligned bar shows the left-margin panel and only a right-aligned one the
        // right-margin panel; a centred bar hides both.
        views.leftAlignPanel.setVisibility(theme.barAlignment == 670 ? View.VISIBLE : View.GONE);
        views.rightAlignPanel.setVisibility(theme.barAlignment == 672 ? View.VISIBLE : View.GONE);
        // Attached after check(), so restoring the stored alignment reports no change.
        views.barAlignmentGroup.setOnCheckedChangeListener(new BarAlignmentListener(this));
        views.iconAlignmentGroup.setOnCheckedChangeListener(new IconAlignmentListener(this));

        // The preview paints the full stored colour, alpha included.
        views.bgColorPreview.setBackgroundColor(theme.bgColor);
        // The text masks off the alpha byte and prints six hex digits: 0x80FF5722 shows "FF5722",
        // and 0xFF000000 shows "000000".
        views.bgColorText.setText(String.format("%06X", theme.bgColor & 0xFFFFFF));
        views.largeBgColorPreview.setBackgroundColor(theme.largeBgColor);
        views.largeBgColorText.setText(String.format("%06X", theme.largeBgColor & 0xFFFFFF));
        // One listener instance serves both the preview and its hex text, so a tap on either one
        // does the same thing.
        BackgroundColorClickListener bgColorListener = new BackgroundColorClickListener(this);
        views.bgColorPreview.setOnClickListener(bgColorListener);
        views.bgColorText.setOnClickListener(bgColorListener);
        LargeBackgroundColorClickListener largeBgColorListener = new LargeBackgroundColorClickListener(this);
        views.largeBgColorPreview.setOnClickListener(largeBgColorListener);
        views.largeBgColorText.setOnClickListener(largeBgColorListener);

        // Each tap builds a new picker dialog.
        views.appsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppPicker();
            }
        });
        // finish() saves nothing itself; whatever was written happened as each control changed.
        views.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The state is set before the listener is attached; reversing the two lines would make each
     * listener fire for the value it was just given.
     */
    public void bindSwitch(SwitchCompat view, boolean checked, SwitchCompat.OnCheckedChangeListener listener) {
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
    }

    /**
     * Same order as bindSwitch, so the start value fires no onProgressChanged; SeekBar clamps the
     * progress to its range, so a stored value above the maximum shows as the maximum.
     */
    public void bindSeekBar(SeekBar view, int progress, SeekBar.OnSeekBarChangeListener listener) {
        view.setProgress(progress);
        view.setOnSeekBarChangeListener(listener);
    }

    /**
     * The installed apps whose notifications the bar shows when "all apps" is off. Closing the
     * picker stores "all apps" and "package list".
     */
    public void showAppPicker() {
        // A new Dialog on each call; nothing keeps a reference to it after it closes.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_app_picker);
        // The arguments must follow DialogBinding's constructor order.
        final DialogBinding picker = new DialogBinding(dialog.findViewById(R.id.picker_root),
                dialog.findViewById(R.id.picker_close), dialog.findViewById(R.id.app_list),
                dialog.findViewById(R.id.picker_title), dialog.findViewById(R.id.all_apps_check));
        // A missing entry yields an empty set, so on first use no app is ticked. The returned set
        // is only read with contains, which matters because a set returned by SharedPreferences
        // must not be changed.
        Set<String> packages = prefs.getStringSet("package list", new HashSet<String>());
        final PackageManager packageManager = getPackageManager();
        final ArrayList<AppItem> items = new ArrayList<>();
        // Loads the label and icon of every installed app on the UI thread before the dialog
        // shows; flags 0 ask for no extra metadata.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            AppItem item = new AppItem();
            item.packageName = info.packageName;
            item.label = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
            item.selected = packages.contains(info.packageName);
            items.add(item);
        }
        // Two passes: first AppItem's own ordering, then ByEnabledComparator. Collections.sort is
        // stable, so items the second comparator ranks equal keep their order from the first.
        Collections.sort(items);
        Collections.sort(items, new ByEnabledComparator());
        // "all apps" defaults to true, so the box shows ticked until the picker has been closed
        // once.
        picker.allAppsCheckBox.setChecked(prefs.getBoolean("all apps", true));
        // Rows are recycled, so every field, including the check state, is set again for each row
        // shown.
        picker.itemList.setAdapter(new ArrayAdapter<AppItem>(this, R.layout.item_app, items) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Inflates only when there is no row to reuse; attach=false leaves adding the row
                // to the list.
                if (row == null) row = getLayoutInflater().inflate(R.layout.item_app, parent, false);
                AppItem item = getItem(position);
                ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
                ((TextView) row.findViewById(R.id.app_label)).setText(item.label);
                ((CheckBox) row.findViewById(R.id.app_check)).setChecked(item.selected);
                return row;
            }
        });
        // Flips the model item and then the visible box; onDismiss reads only the model. position
        // indexes items, the same list the adapter shows.
        picker.itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                AppItem item = items.get(position);
                item.selected = !item.selected;
                ((CheckBox) row.findViewById(R.id.app_check)).setChecked(item.selected);
            }
        });
        // Close only dismisses; saving happens in the dismiss listener, which also runs when the
        // dialog closes by Back or an outside tap.
        picker.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Saving on dismiss covers every way the dialog can close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Built from the installed apps only, so a stored package that is no longer
                // installed drops out of "package list" on save.
                Set<String> selected = new HashSet<>();
                for (AppItem item : items) {
                    if (item.selected) selected.add(item.packageName);
                }
                // Both keys go in one edit and are written asynchronously by apply().
                prefs.edit().putBoolean("all apps", picker.allAppsCheckBox.isChecked()).putStringSet("package list", selected).apply();
            }
        });
        // Shown only after all listeners are in place.
        dialog.show();
    }
}
