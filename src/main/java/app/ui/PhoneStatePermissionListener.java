/*
 * Ok-button handler for PermissionHelper's rationale alert: it dismisses the alert and then
 * requests READ_PHONE_STATE, using the launcher when one is given and ActivityCompat with the
 * activity otherwise.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import com.galnotor.dynamicbarpro.MainActivity;

public final class PhoneStatePermissionListener implements DialogInterface.OnClickListener {
    /**
     * May be null; the activity must then be non-null and handle the permission result itself.
     */
    public final ActivityResultLauncher launcher;
    public final String permission;
    public final Activity activity;

    public PhoneStatePermissionListener(ActivityResultLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.permission = "android.permission.READ_PHONE_STATE";
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing first clears the alert before the system permission prompt appears.
        dialog.dismiss();
        // With a launcher, the result arrives in its callback. Without one, the request goes
        // through ActivityCompat.requestPermissions with request code 56.
        if (this.launcher != null) {
            this.launcher.launch(this.permission);
        } else {
            ActivityCompat.requestPermissions(this.activity, new String[]{this.permission},
                    MainActivity.REQUEST_CODE);
        }
    }
}
