package components;

import android.accessibilityservice.AccessibilityService;
import android.view.View;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * Opens the power dialog from the popup's options page, once the popup is closed.
 */
public final class PowerOptionsClickListener implements View.OnClickListener {
    public final DynamicBarAccessibilityService service;

    public PowerOptionsClickListener(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        DynamicBarAccessibilityService.hideExtendedNotification(service);
        service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
    }
}
