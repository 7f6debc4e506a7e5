/*
 * Handles the result of the phone state permission request in the main activity. The warning
 * banner follows the permission's current state. A grant sends a broadcast of type 403 through
 * LocalBroadcastManager, which reaches only receivers registered in this process; a denial shows a
 * long toast.
 */
package settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnotor.dynamicbarpro.MainActivity;
import com.galnotor.dynamicbarpro.R;

public final class PermissionResultCallback implements ActivityResultCallback {
    public final MainActivity activity;

    @Override
    public final void onActivityResult(Object result) {
       // The result must be a non-null Boolean, because unboxing null would throw.
       boolean granted = (Boolean)result;
       String permission = "android.permission.READ_PHONE_STATE";
       // the warning stays visible while the phone state permission is denied
       if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) activity.binding.permissionWarning.setVisibility(View.VISIBLE);
       else activity.binding.permissionWarning.setVisibility(View.GONE);

       // The banner is set from checkSelfPermission, while this branch uses the callback's result,
       // so the two are decided separately.
       if (granted) {
          LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(activity);
          Intent intent = new Intent("com.galnotor.myDIslandBroadcastReceiver");
          intent.putExtra("broadcast type", 403);
          broadcaster.sendBroadcast(intent);
       } else {
          Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.permission_error), Toast.LENGTH_LONG).show();
       }
    }

    public PermissionResultCallback(MainActivity activity) {
       super();
       this.activity = activity;
    }
}
