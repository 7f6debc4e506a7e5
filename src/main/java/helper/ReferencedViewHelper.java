/*
 * A ConstraintLayout helper that pushes its own visibility and elevation onto the views it
 * references. init reads two layout attributes into the syncVisibility and syncElevation flags.
 * When the helper is attached inside a ConstraintLayout, each referenced view found by id receives
 * the helper's visibility and gains its elevation as extra translation Z. Later setVisibility and
 * setElevation calls re-run applyLayoutFeatures on the parent. Subclasses cannot override init,
 * attach handling or the constraint-set hook, since all three are final.
 */
package helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;


public abstract class ReferencedViewHelper extends ConstraintHelper {
    // No initial values: init, which sets them, runs inside the super constructor, before field
    // initializers would run and reset them.
    public boolean syncVisibility;
    public boolean syncElevation;

    /**
     * Constraint-set application goes through the same applyLayoutFeatures path as the setters.
     */
    @Override
    public final void applyLayoutFeaturesInConstraintSet(ConstraintLayout container) {
        applyLayoutFeatures(container);
    }

    /**
     * Runs from the super constructor. With null attributes only the base setup happens, and both
     * flags stay false.
     */
    @Override
    public final void init(AttributeSet attributes) {
        super.init(attributes);
        if (attributes != null) {
            TypedArray array = getContext().obtainStyledAttributes(attributes, androidx.constraintlayout.widget.R.styleable.ConstraintLayout_Layout);

            // Only attributes actually set in the XML are visited, so an absent attribute leaves
            // its flag false. Nothing here clears a flag once it is set.
            int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);

                // attribute that copies this helper's visibility to the referenced views
                if (attr == 6) {
                    this.syncVisibility = true;
                    continue;
                }

                // attribute that adds this helper's elevation to the referenced views
                if (attr == 22) {
                    this.syncElevation = true;
                    continue;
                }
            }

            // Recycled only after the loop, because the indices are read from the array.
            array.recycle();
        }
    }
  
    /**
     * The sync runs on each attach, and only when the parent is a ConstraintLayout. Referenced ids
     * with no matching view are skipped.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(this.syncVisibility || this.syncElevation) {
            ViewParent parent = getParent();
            if ((parent != null) && (parent instanceof ConstraintLayout)) {
                ConstraintLayout p = (ConstraintLayout) parent;

                int visibility = this.getVisibility();
                float elevation = this.getElevation();
                for (int i = 0; i < this.mCount; i++) {
                    View child = p.getViewById(this.mIds[i]);
                    if (child != null) {
                        if (this.syncVisibility) {
                            child.setVisibility(visibility);
                        }
                        // Elevation is added, not copied, and only when it is positive. Example: a
                        // helper elevation of 4 on a view with translation Z 2 leaves that view at
                        // 6.
                        if(this.syncElevation && (elevation > 0)) {
                            child.setTranslationZ(child.getTranslationZ() + elevation);
                        }
                    }
                }

            }

        }
    }

    /**
     * Each setter stores the value through super first, so the new value is already in place when
     * applyLayoutFeatures runs on a ConstraintLayout parent.
     */
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        ViewParent parent = getParent();
        if ((parent != null) && (parent instanceof ConstraintLayout)) {
            ConstraintLayout p = (ConstraintLayout) parent;
            applyLayoutFeatures(p);
        }
    }

    /**
     * Same flow as setElevation, but for visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewParent parent = getParent();
        if ((parent != null) && (parent instanceof ConstraintLayout)) {
            ConstraintLayout p = (ConstraintLayout) parent;
            applyLayoutFeatures(p);
        }
    }

    /**
     * Passes a null Context to the base class.
     */
    protected ReferencedViewHelper() {
        super(null);
    }

    protected ReferencedViewHelper(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
