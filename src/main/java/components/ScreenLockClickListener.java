/*
 * Click handler for a lock-screen button. It first hides the extended popup through the service's
 * static helper, then asks the same accessibility service for the global lock-screen action.
 */
package components;

import android.accessibilityservice.AccessibilityService;
import android.view.View;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * Locks the screen from the popup's options page, once the popup is closed.
 */
public final class ScreenLockClickListener implements View.OnClickListener {
    public final DynamicBarAccessibilityService service;

    public ScreenLockClickListener(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        DynamicBarAccessibilityService.hideExtendedNotification(service);
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
    }
}
