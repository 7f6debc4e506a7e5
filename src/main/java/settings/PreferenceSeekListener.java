package settings;

import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

/**
 * Stores a seek bar's progress under its key on every change and shows it in its label, for the
 * bar and popup sizes that the services read as they are.
 */
public final class PreferenceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DynamicBarSettingsActivity activity;
    public final String key;
    public final TextView label;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       SharedPreferences.Editor editor = this.activity.prefs.edit();
       editor.putInt(key, progress);
       editor.apply();
       // The bar transparency seek bar has no label.
       if (label != null) label.setText("" + progress);
    }

    public PreferenceSeekListener(DynamicBarSettingsActivity activity, String key, TextView label) {
       super();
       this.activity = activity;
       this.key = key;
       this.label = label;
    }
}
