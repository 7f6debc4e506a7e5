/*
 * Dialog button listener that dismisses the dialog and then requests READ_PHONE_STATE through the
 * stored launcher, or through ActivityCompat with the activity when the launcher is null. It
 * behaves the same as PhoneStatePermissionListener, which is the class PermissionHelper's
 * rationale alert uses.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import com.galnotor.dynamicbarpro.MainActivity;

public final class PhoneStatePermissionDialogListener implements DialogInterface.OnClickListener {
    public final ActivityResultLauncher launcher;
    public final String permission;
    public final Activity activity;

    public PhoneStatePermissionDialogListener(ActivityResultLauncher launcher, Activity activity) {
        this.launcher = launcher;
        // The permission is fixed at construction, so callers cannot request a different one
        // through this class.
        this.permission = "android.permission.READ_PHONE_STATE";
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first clears the dialog before the system permission prompt appears.
        dialog.dismiss();
        // A null launcher falls back to ActivityCompat.requestPermissions with request code 56, the same code
        // PermissionHelper uses.
        if (this.launcher != null) {
            this.launcher.launch(this.permission);
        } else {
            ActivityCompat.requestPermissions(this.activity, new String[]{this.permission},
                    MainActivity.REQUEST_CODE);
        }
    }
}
