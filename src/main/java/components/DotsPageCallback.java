/*
 * Passes each page selection from ViewPager2 to the dots view. ViewPager2 reports positions from
 * zero, and setCurrentPage does whatever conversion the label needs.
 */
package components;

import androidx.viewpager2.widget.ViewPager2;

import com.galnotor.dynamicbarpro.ui.AddDotsView;

/**
 * Shows the selected page in the "page / total" label.
 */
public final class DotsPageCallback extends ViewPager2.OnPageChangeCallback {
    public final AddDotsView dotsView;

    public DotsPageCallback(AddDotsView dotsView) {
        this.dotsView = dotsView;
    }

    @Override
    public void onPageSelected(int position) {
        dotsView.setCurrentPage(position);
    }
}
