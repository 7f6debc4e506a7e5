/*
 * Static helpers that prepare drawables for display. One tints a drawable through a wrapped,
 * mutated copy. One stacks an icon centered over a base drawable, shrinking the icon to fit when
 * it is larger. One builds a PorterDuff color filter from a color list's value for a drawable's
 * current state. The methods do not call each other and keep no state.
 */
package drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableUtils {
    /**
     * Returns null for a null drawable. When a color list is given, the drawable is wrapped and
     * mutated so the tint does not spread to other drawables that share its constant state. The
     * tint mode is set only when one is passed, and callers must use the returned object. Without
     * a color, the same drawable comes back, mutated first below API 23.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList color, PorterDuff.Mode tintMode) {
       boolean tintingPreV23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
       if (drawable == null) return null;
       if (color != null) {
          Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
          DrawableCompat.setTintList(wrapped, color);
          if (tintMode != null) DrawableCompat.setTintMode(wrapped, tintMode);
          return wrapped;
       }

       if (tintingPreV23) {
          drawable.mutate();
          return drawable;
       }
       return drawable;
    }

    public static Drawable layerDrawable(Drawable baseDrawable, Drawable iconDrawable) {
       if (baseDrawable == null) return iconDrawable;
       if (iconDrawable == null) return baseDrawable;

       int width;
       int height;
       Drawable layers[] = new Drawable[2];
       layers[0] = baseDrawable;
       layers[1] = iconDrawable;
       LayerDrawable layerDrawable = new LayerDrawable(layers);

       // An intrinsic size of -1 means the icon has none, so it takes the base's full intrinsic
       // size.
       if ((iconDrawable.getIntrinsicWidth() == -1) || (iconDrawable.getIntrinsicHeight() == -1)) {
           width = baseDrawable.getIntrinsicWidth();
           height = baseDrawable.getIntrinsicHeight();
       } else if ((iconDrawable.getIntrinsicWidth() > baseDrawable.getIntrinsicWidth()) || (iconDrawable.getIntrinsicHeight() > baseDrawable.getIntrinsicHeight())) {
           // Reached when the icon is wider or taller than the base, so it is scaled to fit inside
           // the base with its aspect ratio kept. Example: a 100x100 base and a 200x100 icon give
           // iconAspect 2.0 against bgAspect 1.0, so the icon becomes 100 wide and 50 high.
           final float iconAspect = ((float) iconDrawable.getIntrinsicWidth()) / ((float) iconDrawable.getIntrinsicHeight());
           final float bgAspect = ((float) baseDrawable.getIntrinsicWidth()) / ((float) baseDrawable.getIntrinsicHeight());

           if (iconAspect >= bgAspect) {
               width = baseDrawable.getIntrinsicWidth();
               height = (int) (((float) width) / iconAspect);
           } else {
               height = baseDrawable.getIntrinsicHeight();
               width = (int) (((float) height) * iconAspect);
           }
       } else {
           width = iconDrawable.getIntrinsicWidth();
           height = iconDrawable.getIntrinsicHeight();
       }

       // From API 23 the icon layer is sized and centered directly. Earlier versions center it
       // with equal insets instead: the 100x50 icon on a 100x100 base gets insets of 0
       // horizontally and 25 vertically.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           layerDrawable.setLayerSize(1, width, height);
           layerDrawable.setLayerGravity(1, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
       } else {
           int hor = (baseDrawable.getIntrinsicWidth() - width) / 2;
           int ver = (baseDrawable.getIntrinsicHeight() - height) / 2;
           layerDrawable.setLayerInset(1, hor, ver, hor, ver);
       }

       return layerDrawable;
    }

   public static PorterDuffColorFilter createColorFilter(Drawable drawable, ColorStateList color, PorterDuff.Mode mode) {
      // A filter needs both a color and a mode; otherwise null is returned. In that case the
      // drawable must be non-null. A color list with no entry for the drawable's state yields
      // transparent.
      if (color != null && mode != null) {
         int colorForState = color.getColorForState(drawable.getState(), Color.TRANSPARENT);
         return new PorterDuffColorFilter(colorForState, mode);
      }
      return null;
    }
}
