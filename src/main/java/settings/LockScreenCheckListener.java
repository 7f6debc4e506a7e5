/*
 * Saves the lock screen switch to preferences under "key lock screen" and mirrors it into the
 * theme's lockScreenEnabled flag, so the live theme matches the stored value.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class LockScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key lock screen", isChecked);
       editor.apply();
       this.activity.theme.lockScreenEnabled = isChecked;
    }

    public LockScreenCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
