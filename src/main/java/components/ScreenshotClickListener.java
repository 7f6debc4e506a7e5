/*
 * Click handler for a screenshot button. It hides the extended popup through the service's static
 * helper, and only then asks the accessibility service for the global screenshot action.
 */
package components;

import android.accessibilityservice.AccessibilityService;
import android.view.View;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * Takes a screenshot from the popup's options page, once the popup is closed.
 */
public final class ScreenshotClickListener implements View.OnClickListener {
    public final DynamicBarAccessibilityService service;

    public ScreenshotClickListener(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        DynamicBarAccessibilityService.hideExtendedNotification(service);
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
    }
}
