package settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.ui.ColorPickerDialog;
import colors.ColorSelectedListener;
import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;

public final class BackgroundColorClickListener implements View.OnClickListener {
    public final DynamicBarSettingsActivity activity;

    @Override
    public final void onClick(View v) {
       // The preview, label and preference change only once a color is picked.
       ColorPickerDialog.showColorPicker(activity, new ColorSelectedListener(){

          @Override
          public final void onColorSelected(int color) {
             activity.views.bgColorPreview.setBackgroundColor(color);
             TextView colorText = activity.views.bgColorText;
             // toHexString of an opaque ARGB color gives eight digits, and substring(2) drops the
             // alpha pair for display. Example: 0xFF3366CC shows 3366CC, while the full value is
             // stored.
             String hex = Integer.toHexString(color).toUpperCase();
             colorText.setText(hex.substring(2));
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
