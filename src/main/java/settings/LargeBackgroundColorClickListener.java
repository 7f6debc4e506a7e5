/*
 * Opens the color picker for the large background color. Once a color is chosen, it updates that
 * preview and hex label and stores the color under "large bg color".
 */
package settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.ui.ColorPickerDialog;
import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;
import listener.OnColorSelectedListener;

public final class LargeBackgroundColorClickListener implements View.OnClickListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onClick(View v) {
       ColorPickerDialog.showColorPicker(activity, new OnColorSelectedListener(){

          @Override
          public final void onColorSelected(int color) {
             activity.views.largeBgColorPreview.setBackgroundColor(color);
             TextView colorText = activity.views.largeBgColorText;
             // As with the main background label, only the RGB part is shown, while the full ARGB
             // value is stored.
             colorText.setText(String.format("%06X", color & 0xFFFFFF));
             SharedPreferences.Editor editor = activity.prefs.edit();
             editor.putInt("large bg color", color);
             editor.apply();
          }
       });
    }

    public LargeBackgroundColorClickListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
