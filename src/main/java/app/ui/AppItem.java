/*
 * Describes one selectable app entry with icon, label, package name and a selected flag that
 * starts false, ordered by label.
 */
package app.ui;

import android.graphics.drawable.Drawable;

public final class AppItem implements Comparable {
    public Drawable icon;
    public String label;
    public String packageName;
    public boolean selected;

    public AppItem() {
        this.selected = false;
    }

    @Override
    public final int compareTo(Object other) {
        // Case-sensitive String ordering; both labels must be non-null and the argument must be an
        // AppItem, or this throws.
        return this.label.compareTo(((AppItem) other).label);
    }
}
