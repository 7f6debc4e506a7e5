/*
 * Robolectric tests for library helpers that no screen calls. They cover a priority heap whose
 * nodes track their own slot, a growable atomic array and a view model factory. They also cover
 * drawable tinting and layering, a constraint helper that passes its visibility and elevation on,
 * and two custom views. Each test builds its object directly and checks public state or drawn
 * pixels.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import com.galnotor.dynamicbarpro.ui.AddDotsView;
import com.galnotor.dynamicbarpro.ui.CircleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.concurrent.AtomicGrowableArray;
import app.concurrent.HeapNode;
import app.concurrent.PriorityHeap;
import app.ui.AppUtils;
import drawable.DrawableUtils;
import helper.ReferencedViewHelper;
import viewmodel.MutableCreationExtras;
import viewmodel.ViewModelFactory;
import viewmodel.ViewModelInitializer;

/**
 * The library parts that no screen calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Heap element, ordered by value, that stores the slot index and owning heap which
     * PriorityHeap assigns.
     */
    static final class Node implements HeapNode, Comparable<Node> {
        final int value;
        int index;
        PriorityHeap<?> heap;

        Node(int value) {
            this.value = value;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public PriorityHeap<?> getHeap() {
            return heap;
        }

        public void setHeap(PriorityHeap<?> heap) {
            this.heap = heap;
        }

        public int compareTo(Node other) {
            return Integer.compare(value, other.value);
        }
    }

    @Test
    public void priorityHeapKeepsItsOrderAndIndicesThroughRemoveAt() {
        PriorityHeap<Node> heap = new PriorityHeap<>();
        assertNull(heap.peek());
        Node eight = null;
        // Eight values are added out of order; the smallest, 1, must end up at the top.
        for (int value : new int[]{5, 3, 8, 1, 9, 2, 7, 6}) {
            Node node = new Node(value);
            heap.add(node);
            if (value == 8) eight = node;
        }
        assertEquals(1, heap.peek().value);
        // Removing 8 from the middle returns that node and clears its links, leaving heap null and
        // index -1.
        assertSame(eight, heap.removeAt(eight.getIndex()));
        assertNull(eight.getHeap());
        assertEquals(-1, eight.getIndex());
        HeapNode[] items = ((PriorityHeap<?>) heap).items;
        // Each of the seven remaining slots must hold a node whose stored index is that slot and
        // whose heap is this one, so later removeAt calls find the right element.
        for (int slot = 0; slot < 7; slot++) {
            assertEquals(slot, items[slot].getIndex());
            assertSame(heap, items[slot].getHeap());
        }
        StringBuilder order = new StringBuilder();
        while (!heap.isEmpty()) order.append(heap.poll().value);
        assertEquals("1235679", order.toString());
        assertNull(heap.poll());
    }

    @Test
    public void atomicGrowableArrayGrowsOnASetPastItsEnd() {
        AtomicGrowableArray<String> array = new AtomicGrowableArray<>(4);
        // A read past the end returns null and does not grow the array, since the capacity is
        // still 4 going into the next set.
        assertNull(array.getItem(10));
        array.setItem(5, "five");
        // Expected capacities: 4 doubles to 8, which covers index 5. For index 20, doubling 8
        // reaches only 16, and the expectation is 21, one past the index.
        assertEquals(8, array.capacity());
        array.setItem(20, "twenty");
        assertEquals(21, array.capacity());
        assertEquals("five", array.getItem(5));
        assertEquals("twenty", array.getItem(20));
    }

    static final class OtherModel extends ViewModel {
    }

    @Test
    public void viewModelFactoryCreatesOnlyThroughTheInitializerOfTheExactClass() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.map.put("key", "value");
        assertEquals("value", new MutableCreationExtras(extras).map.get("key"));
        ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer(y_2.class));
        // Creation works only for the exact class the initializer was built with. Another
        // ViewModel class throws IllegalArgumentException, and the overload without extras throws
        // UnsupportedOperationException.
        assertTrue(factory.create(y_2.class, extras) instanceof y_2);
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class, extras));
        assertThrows(UnsupportedOperationException.class, () -> factory.create(y_2.class));
    }

    /**
     * Native graphics mode makes Robolectric draw real pixels, so the tinted colour can be read
     * back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawableUtilsTintLayerAndFilter() {
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        assertNull(DrawableUtils.tintDrawable(null, red, PorterDuff.Mode.SRC_IN));
        Bitmap tinted = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Drawable drawable = DrawableUtils.tintDrawable(new ColorDrawable(Color.BLUE), red, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(tinted));
        assertEquals(Color.RED, tinted.getPixel(0, 0));
        // Without a blend mode no filter is made. With SRC_IN, the filter equals a
        // PorterDuffColorFilter of the state list's default colour.
        assertNull(DrawableUtils.createColorFilter(new ColorDrawable(), red, null));
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN),
                DrawableUtils.createColorFilter(new ColorDrawable(), red, PorterDuff.Mode.SRC_IN));

        GradientDrawable base = sized(100, 100);
        // A 200x100 overlay on a 100x100 base is scaled to fit the base width while keeping its
        // 2:1 ratio, giving 100x50, and is centred.
        LayerDrawable wide = (LayerDrawable) DrawableUtils.layerDrawable(base, sized(200, 100));
        assertEquals(100, wide.getLayerWidth(1));
        assertEquals(50, wide.getLayerHeight(1));
        assertEquals(Gravity.CENTER, wide.getLayerGravity(1));
        // An overlay already smaller than the base, 40x20, keeps its width of 40; a null overlay
        // returns the base itself.
        LayerDrawable small = (LayerDrawable) DrawableUtils.layerDrawable(base, sized(40, 20));
        assertEquals(40, small.getLayerWidth(1));
        assertSame(base, DrawableUtils.layerDrawable(base, null));
    }

    static GradientDrawable sized(int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * Subclass so the test can construct the helper with an attribute set.
     */
    static final class Group extends ReferencedViewHelper {
        Group(android.content.Context context, AttributeSet attributes) {
            super(context, attributes);
        }
    }

    @Test
    public void referencedViewHelperCopiesItsVisibilityAndAddsItsElevation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConstraintLayout layout = new ConstraintLayout(activity);
        View first = new View(activity);
        first.setId(View.generateViewId());
        // The view starts at translationZ 2 and the helper declares elevation 4px, so the view
        // should end at 6 or more and turn invisible like the helper.
        first.setTranslationZ(2);
        layout.addView(first);
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.visibility, "invisible").addAttribute(android.R.attr.elevation, "4px").build();
        Group group = new Group(activity, attributes);
        group.setReferencedIds(new int[]{first.getId()});
        layout.addView(group);
        activity.setContentView(layout);
        Phone.idle();
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertTrue(first.getTranslationZ() >= 6);
    }

    @Test
    public void addDotsViewShowsPageOfTotalAndMeasuresForTheTotal() {
        AddDotsView dots = new AddDotsView(RuntimeEnvironment.getApplication(), null);
        // Page 2 of 12 is drawn one-based, as 3 / 12.
        dots.setTotalDots(12);
        dots.setCurrentPage(2);
        dots.measure(0, 0);
        // Width is measured on the total on both sides with the wider spacing, plus 6 dp, so it
        // does not depend on the current page.
        assertEquals((int) (dots.paint.measureText("12  /  12") + AppUtils.dpToPx(dots.getContext(), 6)), dots.getMeasuredWidth());
        StringBuilder drawn = new StringBuilder();
        // Canvas that records drawn strings instead of rasterising them.
        dots.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        assertEquals("3 / 12", drawn.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleImageViewClipsItsDrawableToACircle() {
        CircleImageView view = new CircleImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        // Laid out at 40x40 with a red fill, the centre pixel must be red and the corner pixel at
        // (1,1) transparent, outside the circle.
        view.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
    }
}
