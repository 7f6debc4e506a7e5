/*
 * Saves the app notifications switch under "key app notifications" with an asynchronous apply and
 * mirrors it into the theme's appNotifications flag on every change.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class NotificationsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key app notifications", isChecked);
       editor.apply();
       this.activity.theme.appNotifications = isChecked;
    }

    public NotificationsCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
