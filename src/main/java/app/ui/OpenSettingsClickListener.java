/*
 * Dialog button listener that dismisses the dialog and opens this app's system details settings
 * screen through the stored launcher, so any result arrives in the launcher's callback.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final ActivityResultLauncher settingsLauncher;

    public OpenSettingsClickListener(Activity activity, ActivityResultLauncher settingsLauncher) {
        this.activity = activity;
        this.settingsLauncher = settingsLauncher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names the activity's own package, which tells Settings whose details
        // page to show.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        dialog.dismiss();
        // The launcher must accept an Intent as input, such as one registered for starting an
        // activity for a result.
        this.settingsLauncher.launch(intent);
    }
}
