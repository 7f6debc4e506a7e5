/*
 * Saves the bar width as a percentage on every seek bar change. It shows the value with a percent
 * sign and copies it into the theme's barWidth.
 */
package settings;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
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
       // An offset of 30 makes the range start at 30 percent: progress 70 stores and shows 100 %.
       // This runs for programmatic changes too, and it updates preferences, the label and the
       // theme together.
       progress = progress + 30;
       editor.putInt("key width percentage", progress);
       editor.apply();
       this.activity.views.widthValue.setText(progress + " %");
       this.activity.theme.barWidth = progress;
    }

    public WidthSeekListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
