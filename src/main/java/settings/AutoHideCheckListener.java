/*
 * Handles the auto hide switch on the settings screen. It stores the new state in preferences and
 * in the activity's theme, and shows or hides the duration panel. It then resets the duration seek
 * bar and its label to the theme's current delay.
 */
package settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class AutoHideCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       // The duration panel is shown only while auto hide is on.
       activity.views.autoHidePanel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
       // apply writes to disk asynchronously, while the in-memory preferences update at once.
       SharedPreferences.Editor editor = activity.prefs.edit();
       editor.putBoolean("key auto hide", isChecked);
       editor.apply();
       activity.theme.autoHideEnabled = isChecked;
       // The animated setProgress overload exists only from API 24, so older versions use the
       // plain call.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          activity.views.autoHideSeekBar.setProgress(activity.theme.autoHideDelay, true);
       } else {
          activity.views.autoHideSeekBar.setProgress(activity.theme.autoHideDelay);
       }

      activity.views.autoHideValue.setText("" + activity.theme.autoHideDelay);
    }

    public AutoHideCheckListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
