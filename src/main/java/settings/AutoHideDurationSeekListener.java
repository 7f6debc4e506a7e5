/*
 * Handles the auto hide duration seek bar. The label follows every progress change, while the
 * value is saved to preferences and the theme only when a touch drag ends.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class AutoHideDurationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       // Runs for programmatic changes too, such as the reset in the auto hide switch handler,
       // which keeps the label in step with the bar.
       activity.views.autoHideValue.setText("" + progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
       // Only touch gestures reach this method, so values set without one are not stored here.
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putInt("key auto hide duration seconds", seekBar.getProgress());
       editor.apply();
       this.activity.theme.autoHideDelay = seekBar.getProgress();
    }

    public AutoHideDurationSeekListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
