/*
 * Orders AppItem objects by their selected flag, so an ascending sort puts unselected items before
 * selected ones.
 */
package settings;

import app.ui.AppItem;

import java.util.Comparator;

public final class ByEnabledComparator implements Comparator<Object> {
   @Override
   public final int compare(Object a, Object b) {
      AppItem first = (AppItem) a;
      AppItem second = (AppItem) b;
      return Boolean.compare(first.selected, second.selected);
   }
}
