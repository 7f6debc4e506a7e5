/*
 * Holds one static, mutable SharedPreferences reference; ColorPickerDialog assigns it when saving
 * a color.
 */
package app.ui;

import android.content.SharedPreferences;

public final class PrefsHolder {
    public static SharedPreferences prefs;
}
