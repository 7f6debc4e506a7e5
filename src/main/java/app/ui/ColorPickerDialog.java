/*
 * Shows a full-screen translucent color-picker dialog. OK passes the selected color to the
 * caller's listener, then stores it as a decimal string in the RECENT_COLOR set in shared
 * preferences and dismisses; Cancel only dismisses. The color view's own callback is empty, so
 * picks are not reported until OK. Saving also assigns the static PrefsHolder.prefs as a side
 * effect.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.galnotor.dynamicbarpro.R;
import com.galnotor.dynamicbarpro.utility.ColorTabview2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import listener.OnColorSelectedListener;

public final class ColorPickerDialog {
    public static void showColorPicker(Context context, final OnColorSelectedListener listener) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.color_picker_dialog, null));
        final ColorTabview2 colorView = dialog.findViewById(R.id.colorView);
        colorView.setOnView2ClickListener(new OnColorSelectedListener() {
            @Override
            public final void onColorSelected(int color) {

            }
        });
        dialog.findViewById(R.id.colorDialogOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The listener runs before saving, so a listener that throws skips both saving and
                // dismissal.
                listener.onColorSelected(colorView.getSelectedColorCode());
                Log.d("Selected Color", "" + colorView.getSelectedColorCode());
                String color = "" + colorView.getSelectedColorCode();
                // Reassigns the shared static field on every OK, so other code reading
                // PrefsHolder.prefs sees this preferences file afterward.
                PrefsHolder.prefs = context.getSharedPreferences("SharedPreferenceKeyDynamicBarPro",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = PrefsHolder.prefs.edit();

                // Copy: the set returned by getStringSet must not be modified in place
                Set<String> storedColors = new HashSet<String>(
                        PrefsHolder.prefs.getStringSet("RECENT_COLOR", new HashSet<String>()));
                // Drops one entry only when more than five are stored, so the set holds at most
                // six after adding; HashSet order is unspecified, so the dropped color is
                // arbitrary, not the oldest, and a color already present does not grow the set.
                if (storedColors.size() > 5) {
                    Iterator<String> it = storedColors.iterator();
                    String removeColor = it.next();
                    storedColors.remove(removeColor);
                }
                storedColors.add(color);
                editor.putStringSet("RECENT_COLOR", storedColors);
                // commit writes synchronously, so the color is stored before the dialog closes.
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.colorDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
