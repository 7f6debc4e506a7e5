/*
 * Opens the color picker when the background color row is tapped. Once a color is chosen, it
 * updates the preview swatch and hex label and saves the full color to preferences.
 */
package settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.ui.ColorPickerDialog;
import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;
import listener.OnColorSelectedListener;

public final class BackgroundColorClickListener implements View.OnClickListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onClick(View v) {
       // All the work happens in the callback; the click itself only opens the dialog. The chosen
       // color goes to the preview, the label and preferences, and is not written into the
       // activity's theme.
       ColorPickerDialog.showColorPicker(activity, new OnColorSelectedListener(){

          @Override
          public final void onColorSelected(int color) {
             activity.views.bgColorPreview.setBackgroundColor(color);
             TextView colorText = activity.views.bgColorText;
             // The label drops the alpha pair. Example: 0xFF3366CC shows 3366CC, while the full
             // value is stored.
             colorText.setText(String.format("%06X", color & 0xFFFFFF));
             SharedPreferences.Editor editor = activity.prefs.edit();
             editor.putInt("key bg color", color);
             editor.apply();
          }
       });
    }

    public BackgroundColorClickListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
