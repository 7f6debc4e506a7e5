/*
 * Root view of the call window. A touch outside it removes the call window through the service,
 * and every other touch is dispatched normally to its children.
 */
package components;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * The call window's root. An outside touch closes the window; the small call card stays.
 */
public final class CallIslandView extends FrameLayout {
    public final DynamicBarAccessibilityService service;

    public CallIslandView(Context context, DynamicBarAccessibilityService service) {
        super(context);
        this.service = service;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Outside touches reach the view only if its window watches for them; returning false
        // leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            DynamicBarAccessibilityService.removeCallNotification(service);
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
