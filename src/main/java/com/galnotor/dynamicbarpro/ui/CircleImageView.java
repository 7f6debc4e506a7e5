/*
 * Draws its drawable clipped to a rounded rectangle whose corner radii are half the width and half
 * the height, giving an ellipse, or a circle when the view is square. The clip path is built
 * lazily at draw time and dropped on every layout or drawable change, so it always matches the
 * current size.
 */
package com.galnotor.dynamicbarpro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Path circlePath;

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            canvas.drawColor(0xff00ffff);
            return;
        }

        // The path needs the final width and height, so it is built on the first draw after each
        // reset.
        if (circlePath == null) {
            circlePath = new Path();
            circlePath.moveTo(0, 0);
            circlePath.addRoundRect((float) 0, (float) 0, (float) getWidth(), (float) getHeight(), (float) getWidth() / 2, (float) getHeight() / 2, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(circlePath);
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            // The drawable is stretched to the full view bounds; super.onDraw is never called, so
            // scale type and image matrix do not apply.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared so the next draw rebuilds the path for the new size.
        circlePath = null;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        circlePath = null;
        super.setImageDrawable(drawable);
    }
}
