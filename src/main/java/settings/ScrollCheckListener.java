/*
 * Saves the scroll switch to preferences under "key scroll" and copies it into the theme's
 * scrollEnabled flag, so both change together on every toggle.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class ScrollCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key scroll", isChecked);
       editor.apply();
       this.activity.theme.scrollEnabled = isChecked;
    }

    public ScrollCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
