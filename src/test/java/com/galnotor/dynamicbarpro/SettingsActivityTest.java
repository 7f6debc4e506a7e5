/*
 * Drives the settings activity under Robolectric and checks that each control writes its
 * preference and, where a bar service is connected, changes that running bar. Each test seeds or
 * connects what it needs through Phone, opens the activity with open() and acts on views reached
 * through settings.views. It then asserts on stored preferences, the screen's own labels and
 * panels, and the bar's fields and layout. The app-picker test ends by posting notifications to
 * show the saved package list deciding what the bar receives.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;
import com.galnotor.dynamicbarpro.utility.ColorTabview2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Set;

import app.ui.AppItem;
import app.ui.AppUtils;

/**
 * The settings screen: each control stores what the services read.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * setup() runs the full create, start and resume sequence, so the views already show the
     * stored values when a test reads them.
     */
    DynamicBarSettingsActivity open() {
        return Robolectric.buildActivity(DynamicBarSettingsActivity.class).setup().get();
    }

    @Test
    public void opensShowingTheStoredValues() {
        // Height 40 dp is expected as progress 20 here, and the next test reads progress 30 as 50
        // dp, so the seek bar maps to dp as progress plus 20.
        Phone.prefs().edit().putInt("key height dp", 40).putInt("key width percentage", 50).putBoolean("key auto hide", true)
                .putInt("key bar alignment", 670).putInt("key bg color", 0xFF336699).commit();
        DynamicBarSettingsActivity settings = open();
        assertEquals(20, settings.views.heightSeekBar.getProgress());
        assertEquals("40", settings.views.heightValue.getText().toString());
        // Width is shown as the stored number plus " %"; the next test reads progress 10 as "40
        // %", an offset of 30.
        assertEquals("50 %", settings.views.widthValue.getText().toString());
        assertTrue(settings.views.autoHideSwitch.isChecked());
        // Panels follow their controls: auto hide on shows its panel, and left alignment shows
        // only the left panel.
        assertEquals(View.VISIBLE, settings.views.autoHidePanel.getVisibility());
        assertTrue(settings.views.barAlignLeft.isChecked());
        assertEquals(View.VISIBLE, settings.views.leftAlignPanel.getVisibility());
        assertEquals(View.GONE, settings.views.rightAlignPanel.getVisibility());
        // The colour label drops the alpha byte and prints six upper-case hex digits, so
        // 0xFF336699 reads "336699".
        assertEquals("336699", settings.views.bgColorText.getText().toString());
    }

    @Test
    public void controlsReachThePreferencesAndTheRunningBar() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarSettingsActivity settings = open();
        // These two asserts come before any Phone.idle(), so both the preference and the bar's
        // scrollEnabled are expected to change during the click itself.
        settings.views.scrollSwitch.performClick();
        assertTrue(Phone.prefs().getBoolean("key scroll", false));
        assertTrue(bar.settings.scrollEnabled);

        settings.views.widthSeekBar.setProgress(10);
        settings.views.heightSeekBar.setProgress(30);
        settings.views.largeBgAlphaSeekBar.setProgress(25);
        Phone.idle();
        // Progress 30 becomes 50 dp, and the bar card's height is that 50 dp converted by
        // AppUtils.dpToPx with the service as context.
        assertEquals(50, Phone.prefs().getInt("key height dp", 0));
        assertEquals("40 %", settings.views.widthValue.getText().toString());
        // Large background alpha is stored as the raw progress, 25, with no offset, and the bar
        // holds the same value.
        assertEquals(25, Phone.prefs().getInt("large bg alpha", 0));
        assertEquals(25, bar.settings.largeBgAlpha);
        assertEquals(AppUtils.dpToPx(bar, 50), bar.islandCardView.getLayoutParams().height);

        settings.views.barAlignRight.performClick();
        Phone.idle();
        // Right alignment stores 672 where left stores 670, swaps the visible panel and moves the
        // bar window to END | TOP gravity.
        assertEquals(672, Phone.prefs().getInt("key bar alignment", 0));
        assertEquals(View.VISIBLE, settings.views.rightAlignPanel.getVisibility());
        assertEquals(View.GONE, settings.views.leftAlignPanel.getVisibility());
        assertEquals(Gravity.END | Gravity.TOP, ((WindowManager.LayoutParams) bar.dynamicBarView.getLayoutParams()).gravity);
        settings.views.barAlignCenter.performClick();
        // Centre alignment hides the right panel as well.
        assertEquals(View.GONE, settings.views.rightAlignPanel.getVisibility());
        settings.views.iconAlignLeft.performClick();
        // Icon alignment has its own key, spelled as written, and left again stores 670.
        assertEquals(670, Phone.prefs().getInt("notif icons alignement", 0));

        // Two clicks return the switch to where it started; reading with default true shows that
        // false was really written rather than the key being absent.
        settings.views.dismissSwitch.performClick();
        settings.views.dismissSwitch.performClick();
        assertFalse(Phone.prefs().getBoolean("key dismiss", true));
    }

    @Test
    public void pickedColoursAreStoredShownAndRemembered() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarSettingsActivity settings = open();
        // Seven distinct swatches are confirmed in turn, and the last one, 0xFFF44336, must win in
        // every place checked below.
        for (int color : new int[]{0xFF4CAF50, 0xFF2196F3, 0xFFFF9800, 0xFF795548, 0xFF9C27B0, 0xFF00BCD4, 0xFFF44336}) {
            settings.views.bgColorPreview.performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            ColorTabview2 colors = picker.findViewById(R.id.colorView);
            // Each swatch carries its colour as a boxed Integer tag, so findViewWithTag finds it
            // by value.
            colors.findViewWithTag(color).performClick();
            picker.findViewById(R.id.colorDialogOK).performClick();
        }
        Phone.idle();
        assertEquals(0xFFF44336, Phone.prefs().getInt("key bg color", 0));
        assertEquals(0xFFF44336, ((ColorDrawable) settings.views.bgColorPreview.getBackground()).getColor());
        assertEquals("F44336", settings.views.bgColorText.getText().toString());
        // The running bar's card background follows the picked colour too.
        assertEquals(0xFFF44336, bar.islandCardView.getCardBackgroundColor().getDefaultColor());
        // Recent colours live in a separate preferences file as a set of signed decimal strings,
        // hence "" + 0xFFF44336.
        Set<String> recent = settings.getSharedPreferences("SharedPreferenceKeyDynamicBarPro", Context.MODE_PRIVATE)
                .getStringSet("RECENT_COLOR", null);
        // Seven picks leave six entries here, and the latest pick is among them.
        assertEquals(6, recent.size());
        assertTrue(recent.contains("" + 0xFFF44336));

        settings.views.largeBgColorPreview.performClick();
        // Cancelling the large-background picker must leave its key unwritten.
        ShadowDialog.getLatestDialog().findViewById(R.id.colorDialogCancel).performClick();
        assertFalse(Phone.prefs().contains("large bg color"));
    }

    @Test
    public void appPickerChoosesWhichAppsReachTheBar() {
        Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build());
        Phone.prefs().edit().putStringSet("package list", Collections.singleton("com.example.mail")).commit();
        DynamicBarSettingsActivity settings = open();
        settings.views.appsButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.app_list);
        // The seeded mail package is expected as the list's last item.
        assertEquals("com.example.mail", ((AppItem) list.getAdapter().getItem(list.getCount() - 1)).packageName);
        ((CheckBox) picker.findViewById(R.id.all_apps_check)).setChecked(false);
        // Clicking the last item deselects mail, which starts selected from the stored package
        // list.
        list.performItemClick(list.getAdapter().getView(list.getCount() - 1, null, list), list.getCount() - 1, 0);
        for (int i = 0; i < list.getCount(); i++) {
            // The app's own package is found by scanning rather than by index, then clicked to
            // select it.
            if (((AppItem) list.getAdapter().getItem(i)).packageName.equals("com.galnotor.dynamicbarpro")) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Closing the picker saves the choice, after which the list holds only the app's own
        // package.
        picker.findViewById(R.id.picker_close).performClick();
        Phone.idle();
        assertFalse(Phone.prefs().getBoolean("all apps", true));
        assertEquals(Collections.singleton("com.galnotor.dynamicbarpro"), Phone.prefs().getStringSet("package list", null));

        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // With that list saved, the mail notification does not reach the bar, while one from the
        // listed package does.
        Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        assertTrue(bar.notifications.isEmpty());
        Phone.post(listener, Phone.sbn("com.galnotor.dynamicbarpro", Phone.builder("msg", "Alice", "Lunch?").build()));
        assertEquals(1, bar.notifications.size());
    }

    @Test
    public void backLeavesTheScreen() {
        DynamicBarSettingsActivity settings = open();
        // The back button finishes the activity.
        settings.views.backButton.performClick();
        assertTrue(settings.isFinishing());
    }
}
