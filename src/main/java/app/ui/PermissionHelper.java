/*
 * Requests READ_PHONE_STATE, first explaining why in an Ok/Cancel alert when the system reports
 * that a rationale should be shown. Ok hands off to PhoneStatePermissionListener, which makes the
 * same launcher-or-ActivityCompat request as the direct path below, and Cancel dismisses through
 * DismissListener.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import com.galnotor.dynamicbarpro.MainActivity;

public final class PermissionHelper {

    /**
     * Requests READ_PHONE_STATE. On API 23+, when ActivityCompat.shouldShowRequestPermissionRationale is true, an Ok/Cancel dialog is shown
     * first. Below API 23 the request is made directly.
     */
    public static void requestPhoneStatePermission(Activity activity, String message, ActivityResultLauncher launcher) {

        // The rationale check is typically true after an earlier denial, so a first request goes
        // straight to the system prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE")
                : false) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            // The builder only creates the dialog; message, title and buttons are set on the
            // AlertDialog itself.
            AlertDialog alert = dialog.create();
            alert.setMessage(message);
            alert.setTitle("Permissions Required");
            alert.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                    new  PhoneStatePermissionListener(launcher, activity));
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissListener());
            alert.show();
            // Returning here holds the request back until the user presses Ok.
            return;
        }
        // A null launcher falls back to ActivityCompat.requestPermissions, whose result reaches
        // the activity's onRequestPermissionsResult with MainActivity.REQUEST_CODE.
        if (launcher != null) {
            launcher.launch("android.permission.READ_PHONE_STATE");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, MainActivity.REQUEST_CODE);
        }

    }
}
