/*
 * Records whether the bar hides in landscape. Each switch change goes to preferences under "hide
 * in landscape" and to the theme's hideInLandscape flag.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class LandscapeHideCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("hide in landscape", isChecked);
       editor.apply();
       this.activity.theme.hideInLandscape = isChecked;
    }

    public LandscapeHideCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
