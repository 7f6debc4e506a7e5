/*
 * Saves the swipe status switch under "key swipe status" and mirrors it into the theme's
 * swipeStatusEnabled flag on every change, so stored and live values match.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class SwipeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putBoolean("key swipe status", isChecked);
       editor.apply();
       this.activity.theme.swipeStatusEnabled = isChecked;
    }

    public SwipeCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
