/*
 * Saves each change of the double tap switch to preferences with apply, which writes to disk in
 * the background. It also copies the value into the theme's doubleTapEnabled flag for immediate
 * use.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class DoubleTapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key double tap ", isChecked);
       editor.apply();
       this.activity.theme.doubleTapEnabled = isChecked;
    }

    public DoubleTapCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
