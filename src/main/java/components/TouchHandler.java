/*
 * Gesture listener for the extended popup that closes it through the service when the user flings
 * upward.
 */
package components;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * Gestures on the popup: a fling up closes it.
 */
public final class TouchHandler extends GestureDetector.SimpleOnGestureListener {
    public final DynamicBarAccessibilityService service;

    public TouchHandler(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming every down event lets a caller that passes on the detector's result keep
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 may be null. The fling must travel more than 100 px upward (start Y minus end Y) and
        // move faster than 100 px/s vertically in either direction.
        if (e1 != null && e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 100) {
            DynamicBarAccessibilityService.hideExtendedNotification(service);
            return true;
        }
        return false;
    }
}
