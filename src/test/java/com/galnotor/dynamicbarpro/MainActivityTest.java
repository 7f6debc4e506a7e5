/*
 * Drives the launcher activity and the about screen under Robolectric: it clicks their views and
 * checks which activities, permission requests, dialogs and toasts follow. Each test builds a
 * fresh activity through launch(), which starts it from the package's launcher intent. Tests that
 * change the running bar first connect the accessibility service through Phone, so the activity's
 * changes have a live service to reach. Work the activity posts to the main looper is flushed with
 * Phone.idle before any assertion that depends on it.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.ReviewFlowListener;

/**
 * The launcher screen and the about screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The runtime permission behind the warning banner; tests grant or deny it on the shadow
     * application to steer what the activity sees.
     */
    static final String PHONE = "android.permission.READ_PHONE_STATE";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the activity with the intent the package manager resolves for the launcher, as the
     * home screen would. setup() carries it through create, start and resume before it is
     * returned.
     */
    MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.galnotor.dynamicbarpro");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void startsFromTheLauncherAndShowsItsLayout() {
        MainActivity activity = launch();
        assertNotNull(activity.binding);
        // Before any grant the warning is expected to show, and launching alone must start no
        // other activity.
        assertEquals(View.VISIBLE, activity.binding.permissionWarning.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void grantRegistersTheCallListenerAndDenialShowsAToast() {
        // The bar is connected first, so the grant has a running service on which to register its
        // call listener.
        DynamicBarAccessibilityService bar = Phone.connectBar();
        MainActivity activity = launch();
        activity.binding.permissionWarning.performClick();
        // The click must issue a permission request; its code and permissions are passed back into
        // onRequestPermissionsResult the way the system would deliver them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is also recorded on the shadow application, so the live permission state
        // agrees with the result array passed below.
        shadowOf(app).grantPermissions(PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work the result posted to the main looper, such as the listener registration,
        // before the checks.
        Phone.idle();
        assertEquals(View.GONE, activity.binding.permissionWarning.getVisibility());
        assertNotNull(bar.telephonyCallback);

        // Second round: deny the permission and click again. A denied result must bring the
        // warning back and show the permission_error toast.
        shadowOf(app).denyPermissions(PHONE);
        activity.binding.permissionWarning.performClick();
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, activity.binding.permissionWarning.getVisibility());
        assertEquals(activity.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleDialogAsksBeforeTheRequest() {
        // With the rationale flag set, the click must show a dialog first and request nothing
        // until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        MainActivity activity = launch();
        activity.binding.permissionWarning.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void enableSwitchStoresTheChoiceAndTheBarLeaves() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        MainActivity activity = launch();
        // Turns the app off. The stored flag is read with a default of true, so only a written
        // false passes. After idling, the bar view must have left its window.
        activity.binding.enableSwitch.performClick();
        Phone.idle();
        assertFalse(Phone.prefs().getBoolean("app enabled", true));
        assertNull(bar.dynamicBarView.getParent());
    }

    @Test
    public void buttonsOpenTheSystemPagesAndTheOtherScreens() {
        MainActivity activity = launch();
        activity.binding.notificationAccessSwitch.performClick();
        // Each click queues one started intent, and getNextStartedActivity pops them in order, so
        // every assertion must follow its own click.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.binding.accessibilityButton.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.binding.settingsButton.performClick();
        assertEquals(DynamicBarSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.binding.aboutButton.performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The app info text opens a dialog whose positive button starts the app-details page for a
        // result.
        activity.binding.appInfoText.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.idle();
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.galnotor.dynamicbarpro", details.getDataString());
        // FLAG_ACTIVITY_NEW_TASK must be absent, since startActivityForResult with a new task
        // hands back a cancelled result at once.
        assertEquals(0, details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The permission is granted before the result is delivered, so returning from the details
        // page must make the activity re-read it and hide the warning.
        shadowOf(app).grantPermissions(PHONE);
        shadowOf(activity).receiveResult(details, 0, null);
        assertEquals(View.GONE, activity.binding.permissionWarning.getVisibility());
    }

    @Test
    public void reviewStartsTheWrapperOnlyWhenAReviewIsAvailable() {
        MainActivity activity = launch();
        // Launching alone must start no review wrapper.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The confirmation PendingIntent only needs identity, because the assertion compares it
        // with the wrapper's confirmation_intent extra.
        PendingIntent confirmation = PendingIntent.getActivity(app, 0, new Intent("review"), PendingIntent.FLAG_IMMUTABLE);
        // Calls onComplete directly with an already successful task holding a ReviewInfo, so no
        // review request is made. The listener must then start the wrapper activity carrying the
        // confirmation intent.
        new ReviewFlowListener(new ReviewManager(activity), activity).onComplete(Tasks.forResult(new ReviewInfo(confirmation)));
        Intent wrapper = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayCoreDialogWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
        assertEquals(confirmation, wrapper.getParcelableExtra("confirmation_intent"));
    }

    @Test
    public void aboutScreenOpensItsLinksAndSharesTheApp() {
        // The about screen is built without a launch intent; each button's started intent is
        // popped and its data string checked.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals("https://www.studio.example/privacy_policy_page.html", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.developer_page_button).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev"));
        about.findViewById(R.id.rate_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galnotor.dynamicbarpro",
                shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.share_button).performClick();
        // The share button wraps its intent in a chooser, so the real share intent is read from
        // EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(about.getString(R.string.invitation_message)));

        // checkActivities(true) makes a start with no resolving component throw. The privacy link
        // then fails, and the screen must show please_try_later instead.
        shadowOf(app).checkActivities(true);
        about.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals(about.getString(R.string.please_try_later), ShadowToast.getTextOfLatestToast());
    }
}
