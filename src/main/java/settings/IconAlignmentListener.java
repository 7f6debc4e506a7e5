/*
 * Saves the notification icon alignment picked in a radio group. It uses the same left, center and
 * right codes as the bar alignment listener, but toggles no panels.
 */
package settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;
import com.galnotor.dynamicbarpro.R;

public final class IconAlignmentListener implements RadioGroup.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
       SharedPreferences.Editor editor = activity.prefs.edit();

       // Reads the group's checked button rather than checkedId. An id outside the three cases
       // stores nothing, but apply still runs.
       switch (group.getCheckedRadioButtonId()) {
         case R.id.radio_button_alignment_center_icons:
            editor.putInt("notif icons alignement", 671);
            break;
         case R.id.radio_button_alignment_left_icons:
            editor.putInt("notif icons alignement", 670);
            break;
         case R.id.radio_button_alignment_right_icons:
            editor.putInt("notif icons alignement", 672);
            break;
       }

       editor.apply();
    }

    public IconAlignmentListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
