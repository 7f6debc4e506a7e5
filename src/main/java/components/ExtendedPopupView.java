/*
 * Root view of the popup window. Outside touches and Back close the popup through the service.
 * Every other touch goes first to the gesture detector and then through normal dispatch to the
 * children.
 */
package components;

import android.content.Context;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * The popup window's root. An outside touch or Back closes the popup; other touches also go to the
 * gesture detector.
 */
public final class ExtendedPopupView extends FrameLayout {
    public final DynamicBarAccessibilityService service;
    public final GestureDetector gestureDetector;

    public ExtendedPopupView(Context context, DynamicBarAccessibilityService service, GestureDetector gestureDetector) {
        super(context);
        this.service = service;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            DynamicBarAccessibilityService.hideExtendedNotification(service);
            return false;
        }
        // The detector's return value is ignored, so children still get every event; anything the
        // detector should do has to happen in its own listener.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of Back are consumed so the system never handles Back here,
        // and hiding only on the up event closes the popup once per press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                DynamicBarAccessibilityService.hideExtendedNotification(service);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
