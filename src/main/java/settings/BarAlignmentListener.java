/*
 * Saves the bar alignment chosen in a radio group as one of three integer codes. It also shows
 * only the offset panel for the chosen side: the left panel for left, the right panel for right,
 * and neither for center.
 */
package settings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;
import com.galnotor.dynamicbarpro.R;

public final class BarAlignmentListener implements RadioGroup.OnCheckedChangeListener {
    public final DynamicBarSettingsActivity activity;

    // stored alignment values: 670 left, 671 center, 672 right
    @Override
    @SuppressLint("NonConstantResourceId")
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
       SharedPreferences.Editor editor = activity.prefs.edit();

       // The group is asked for its checked button rather than using checkedId. When no case
       // matches, such as a cleared group reporting -1, nothing is written and the panels keep
       // their state, though apply still runs.
       switch (group.getCheckedRadioButtonId()) {
         case R.id.radio_button_alignment_center:
            editor.putInt("key bar alignment", 671);
            activity.views.rightAlignPanel.setVisibility(View.GONE);
            activity.views.leftAlignPanel.setVisibility(View.GONE);
            break;
         case R.id.radio_button_alignment_left:
            editor.putInt("key bar alignment", 670);
            activity.views.rightAlignPanel.setVisibility(View.GONE);
            activity.views.leftAlignPanel.setVisibility(View.VISIBLE);
            break;
         case R.id.radio_button_alignment_right:
            editor.putInt("key bar alignment", 672);
            activity.views.leftAlignPanel.setVisibility(View.GONE);
            activity.views.rightAlignPanel.setVisibility(View.VISIBLE);
            break;
       }

       editor.apply();
    }

    public BarAlignmentListener(DynamicBarSettingsActivity activity) {
       super();
       this.activity = activity;
    }
}
