/*
 * Builds a six-column grid of round swatches when the view is constructed. The recent colours,
 * stored as decimal strings, come first, then the eighteen palette colours, and each swatch keeps
 * its colour in its tag. A tap moves the thick ring from the previous swatch to the tapped one and
 * passes the colour to the listener, if one is set. The first swatch is selected during
 * construction, before any listener can be set, so that selection is never reported.
 */
package com.galnotor.dynamicbarpro.utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import java.util.HashSet;
import java.util.Set;

import app.ui.AppUtils;
import listener.OnColorSelectedListener;

/**
 * A grid of colour swatches: the recent colours that ColorPickerDialog saves under RECENT_COLOR,
 * then a fixed palette. A tap selects a swatch (it gets a ring) and reports its colour.
 */
public class ColorTabview2 extends GridLayout implements View.OnClickListener {
    public static final int[] PALETTE = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF607D8B};

    public OnColorSelectedListener listener;
    public View selectedView;

    public ColorTabview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        Set<String> recentColors = context.getSharedPreferences("SharedPreferenceKeyDynamicBarPro", Context.MODE_PRIVATE)
                .getStringSet("RECENT_COLOR", new HashSet<String>());
        for (String color : recentColors) {
            // Each entry must parse as a decimal int, or the constructor throws
            // NumberFormatException; the entries come from a set, so their order is not fixed.
            addSwatch(Integer.parseInt(color));
        }
        for (int color : PALETTE) {
            addSwatch(color);
        }
        // Gives selectedView a value so getSelectedColorCode works before any tap; with no recent
        // colours the first swatch is black.
        onClick(getChildAt(0));
    }

    public void addSwatch(int color) {
        View swatch = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        // The thin default border, which onClick restores as ring / 3 when a swatch loses the
        // selection.
        shape.setStroke(AppUtils.dpToPx(getContext(), 1), Color.GRAY);
        swatch.setBackground(shape);
        swatch.setTag(color);
        swatch.setOnClickListener(this);
        int size = AppUtils.dpToPx(getContext(), 40);
        LayoutParams params = new LayoutParams();
        params.width = size;
        params.height = size;
        // Each margin is an eighth of the size, so a 40 dp swatch takes 50 dp of the row.
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        addView(swatch, params);
    }

    public void setOnView2ClickListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColorCode() {
        // The tag is the Integer stored in addSwatch; selectedView is never null after
        // construction.
        return (Integer) selectedView.getTag();
    }

    @Override
    public void onClick(View swatch) {
        int ring = AppUtils.dpToPx(getContext(), 3);
        if (selectedView != null) {
            ((GradientDrawable) selectedView.getBackground()).setStroke(ring / 3, Color.GRAY);
        }
        selectedView = swatch;
        int color = getSelectedColorCode();
        // The ring contrasts with the swatch so that black and white swatches show it too.
        ((GradientDrawable) swatch.getBackground()).setStroke(ring, Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }
}
