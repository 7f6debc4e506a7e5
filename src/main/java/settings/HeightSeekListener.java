/*
 * Saves the bar height from a seek bar, in dp, on every progress change and shows the value in the
 * height label.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class HeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       // The height starts at 20 dp: progress 0 stores 20, and progress 30 stores 50. This also
       // runs for programmatic changes, since fromUser is not checked.
       progress = progress + 20;
       editor.putInt("key height dp", progress);
       editor.apply();
       this.activity.views.heightValue.setText("" + progress);
    }

    public HeightSeekListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
