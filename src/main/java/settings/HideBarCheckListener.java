/*
 * Stores the hide dynamic bar switch in preferences and in the theme's hideDynamicBar flag on
 * every change, so both hold the same value after each toggle.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class HideBarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key hide dynamic bar", isChecked);
       editor.apply();
       this.activity.theme.hideDynamicBar = isChecked;
    }

    public HideBarCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
