/*
 * Keeps the dismiss switch and the settings in step. Each change is saved under "key dismiss" with
 * an asynchronous apply and copied into the theme's sendDeleteIntent flag, so code reading the
 * theme sees it at once.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class DismissCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key dismiss", isChecked);
       editor.apply();
       this.activity.theme.sendDeleteIntent = isChecked;
    }

    public DismissCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
