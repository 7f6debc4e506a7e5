/*
 * Saves the single tap switch under "key single tap" in preferences with an asynchronous apply. It
 * touches only preferences, leaving the activity's theme fields as they are.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class SingleTapCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key single tap", isChecked);
       editor.apply();
    }

    public SingleTapCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
