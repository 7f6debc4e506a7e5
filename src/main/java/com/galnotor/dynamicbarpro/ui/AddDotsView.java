/*
 * Draws a one-line page counter such as "2 / 5" (currentPage 1 of 5 pages), centered both ways in
 * the view. Setting the page redraws it, and setting the total also re-measures, because the
 * measured size depends on totalDots.
 */
package com.galnotor.dynamicbarpro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.AppUtils;

import com.galnotor.dynamicbarpro.R;

public class AddDotsView extends View {

    /**
     * Zero-based; it is shown plus one.
     */
    public int currentPage = 0;
    public int totalDots = 1;

    public AddDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.notification_app_name_text_size));
    }

    public Paint paint;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setTotalDots(int totalDots) {
        this.totalDots = totalDots;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            // The layout editor preview paints a fully transparent fill and skips the text.
            canvas.drawColor(0x00ff0000);
            return;
        }
        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;
        // ascent is negative, so half of descent + ascent shifts the baseline down by about half
        // the glyph height, centering the text vertically on y.
        float textHeight = paint.descent() + paint.ascent();
        int valueY = (int) (y - (textHeight / 2.0f));

        String num = (currentPage + 1) + " / " + totalDots;
        float dotPart = paint.measureText(num) / 2.0f;
        canvas.drawText(num, x - dotPart, valueY, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // The size is measured from totalDots on both sides with extra spaces, so it is at least
         // as wide as any "n / totalDots" label drawn. It replaces whatever size super.onMeasure
         // chose, whatever the measure specs allow.
         String num = totalDots + "  /  " + totalDots;
        int minWidth = (int) (paint.measureText(num) + AppUtils.dpToPx(getContext(), 6.0f));
        int minHeight = (int) (paint.getTextSize() + AppUtils.dpToPx(getContext(), 3.0f));
        setMeasuredDimension(minWidth, minHeight);
    }

    /**
     * No invalidate here; the new color shows on the next redraw.
     */
    public void setColor(int textColor) {
        paint.setColor(textColor);
    }
}
