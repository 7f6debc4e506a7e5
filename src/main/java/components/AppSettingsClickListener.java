/*
 * Closes the extended popup through the service, then starts the settings activity with the
 * service as context. The NEW_TASK flag is needed because Android does not let an activity start
 * from a context that is not an activity without it.
 */
package components;

import android.content.Intent;
import android.view.View;

import com.galnotor.dynamicbarpro.DynamicBarSettingsActivity;
import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;

/**
 * Opens the app's settings screen from the popup's options page, once the popup is closed.
 */
public final class AppSettingsClickListener implements View.OnClickListener {
    public final DynamicBarAccessibilityService service;

    public AppSettingsClickListener(DynamicBarAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        DynamicBarAccessibilityService.hideExtendedNotification(service);
        Intent intent = new Intent(service, DynamicBarSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }
}
