package components;

import android.view.View;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * The call card's icon opens the full call window, or closes it when it is open.
 */
public final class CallSmallIconClickListener implements View.OnClickListener {
    public final DynamicBarAccessibilityService service;

    public CallSmallIconClickListener(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        if (service.callIslandView != null && service.callIslandView.getParent() != null) {
            DynamicBarAccessibilityService.removeCallNotification(service);
        } else {
            DynamicBarAccessibilityService.addCallNotification(service);
        }
    }
}
