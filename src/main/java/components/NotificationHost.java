package components;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.ui.AddDotsView;

import app.adapter.NotificationAdapter;
import app.listener.DismissListener;

/**
 * Joins the popup's adapter to the service that owns the list and to the page indicator.
 */
public final class NotificationHost implements DismissListener {
    public final DynamicBarAccessibilityService service;
    public final NotificationAdapter adapter;
    public final AddDotsView pageIndicator;

    public NotificationHost(DynamicBarAccessibilityService service, NotificationAdapter adapter, AddDotsView pageIndicator) {
        this.service = service;
        this.adapter = adapter;
        this.pageIndicator = pageIndicator;
    }
}
