package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds direct references to the views of one layout. Each field is assigned exactly once in the
 * constructor.
 */
public final class SettingsBinding {

    public final ConstraintLayout rootLayout;
    /**
     * seekBar1 has no matching value label, while seekBar2 to seekBar13 each pair with the
     * valueLabel of the same number.
     */
    public final AppCompatSeekBar seekBar1;
    public final LinearLayout linearContainer;
    public final TextView title;
    public final ImageButton closeButton;
    public final EditText nameInput;
    public final EditText valueInput;
    public final RadioGroup optionGroup;
    public final View divider1, divider2;
    public final AppCompatSeekBar seekBar2, seekBar3;
    public final TextView valueLabel2, valueLabel3;
    public final Button saveButton;
    /**
     * Declared in groups here, but the constructor takes each seek bar followed by its label. Keep
     * the two orders aligned when adding views.
     */
    public final AppCompatSeekBar seekBar4, seekBar5, seekBar6, seekBar7,
            seekBar8, seekBar9, seekBar10, seekBar11;
    public final TextView valueLabel4, valueLabel5, valueLabel6, valueLabel7,
            valueLabel8, valueLabel9, valueLabel10, valueLabel11;
    public final LinearLayout sectionLayout;
    public final RadioGroup modeGroup;
    public final AppCompatSeekBar seekBar12;
    public final TextView valueLabel12;
    public final ImageButton backButton, menuButton;
    /**
     * The six radio options are stored separately from optionGroup and modeGroup.
     */
    public final RadioButton radioOption1, radioOption2, radioOption3,
            radioOption4, radioOption5, radioOption6;
    public final AppCompatSeekBar seekBar13;
    public final TextView valueLabel13;
    public final LinearLayout bottomLayout;
    public final SwitchCompat switch1, switch2, switch3, switch4, switch5,
            switch6, switch7, switch8, switch9, switch10;

    // Constructor
    public SettingsBinding(
            ConstraintLayout rootLayout,
            AppCompatSeekBar seekBar1,
            LinearLayout linearContainer,
            TextView title,
            ImageButton closeButton,
            EditText nameInput,
            EditText valueInput,
            RadioGroup optionGroup,
            View divider1,
            View divider2,
            AppCompatSeekBar seekBar2,
            TextView valueLabel2,
            AppCompatSeekBar seekBar3,
            TextView valueLabel3,
            Button saveButton,
            AppCompatSeekBar seekBar4,
            TextView valueLabel4,
            AppCompatSeekBar seekBar5,
            TextView valueLabel5,
            AppCompatSeekBar seekBar6,
            TextView valueLabel6,
            AppCompatSeekBar seekBar7,
            TextView valueLabel7,
            AppCompatSeekBar seekBar8,
            TextView valueLabel8,
            AppCompatSeekBar seekBar9,
            TextView valueLabel9,
            AppCompatSeekBar seekBar10,
            TextView valueLabel10,
            AppCompatSeekBar seekBar11,
            TextView valueLabel11,
            LinearLayout sectionLayout,
            RadioGroup modeGroup,
            AppCompatSeekBar seekBar12,
            TextView valueLabel12,
            ImageButton backButton,
            ImageButton menuButton,
            RadioButton radioOption1,
            RadioButton radioOption2,
            RadioButton radioOption3,
            RadioButton radioOption4,
            RadioButton radioOption5,
            RadioButton radioOption6,
            AppCompatSeekBar seekBar13,
            TextView valueLabel13,
            LinearLayout bottomLayout,
            SwitchCompat switch1,
            SwitchCompat switch2,
            SwitchCompat switch3,
            SwitchCompat switch4,
            SwitchCompat switch5,
            SwitchCompat switch6,
            SwitchCompat switch7,
            SwitchCompat switch8,
            SwitchCompat switch9,
            SwitchCompat switch10) {

        // Unlike DialogBinding and CardBinding, this binding keeps its root layout.
        this.rootLayout = rootLayout;
        this.seekBar1 = seekBar1;
        this.linearContainer = linearContainer;
        this.title = title;
        this.closeButton = closeButton;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.optionGroup = optionGroup;
        this.divider1 = divider1;
        this.divider2 = divider2;
        // Many adjacent parameters share a type, so swapped arguments still compile and silently
        // bind the wrong view.
        this.seekBar2 = seekBar2;
        this.valueLabel2 = valueLabel2;
        this.seekBar3 = seekBar3;
        this.valueLabel3 = valueLabel3;
        this.saveButton = saveButton;
        // Each seekBarN here is immediately followed by valueLabelN, so the argument order must
        // follow the same pattern.
        this.seekBar4 = seekBar4;
        this.valueLabel4 = valueLabel4;
        this.seekBar5 = seekBar5;
        this.valueLabel5 = valueLabel5;
        this.seekBar6 = seekBar6;
        this.valueLabel6 = valueLabel6;
        this.seekBar7 = seekBar7;
        this.valueLabel7 = valueLabel7;
        this.seekBar8 = seekBar8;
        this.valueLabel8 = valueLabel8;
        this.seekBar9 = seekBar9;
        this.valueLabel9 = valueLabel9;
        this.seekBar10 = seekBar10;
        this.valueLabel10 = valueLabel10;
        this.seekBar11 = seekBar11;
        this.valueLabel11 = valueLabel11;
        this.sectionLayout = sectionLayout;
        this.modeGroup = modeGroup;
        this.seekBar12 = seekBar12;
        this.valueLabel12 = valueLabel12;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.radioOption6 = radioOption6;
        this.seekBar13 = seekBar13;
        this.valueLabel13 = valueLabel13;
        this.bottomLayout = bottomLayout;
        // Arguments are stored without checks, so a null argument leaves its field null.
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.switch4 = switch4;
        this.switch5 = switch5;
        this.switch6 = switch6;
        this.switch7 = switch7;
        this.switch8 = switch8;
        this.switch9 = switch9;
        this.switch10 = switch10;
    }
}
