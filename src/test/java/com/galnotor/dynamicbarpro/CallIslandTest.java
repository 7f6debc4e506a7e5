/*
 * Robolectric tests for the call card and call window on the accessibility bar service. They post,
 * update and remove a call notification through the listener and shadow the telephony call state.
 * They check that a call bypasses the ordinary notification list and that the card's icon toggles
 * the window. They also check that the window follows notification updates, and that call state,
 * removal or a late permission grant each change what shows.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A call-style notification shows as a call card beside the bar and opens the call window.
 */
@RunWith(RobolectricTestRunner.class)
public class CallIslandTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Dialer-package notification with a chronometer, which the first test later expects to find
     * as a Chronometer child of the window.
     */
    StatusBarNotification call() {
        return Phone.sbn("com.android.dialer", Phone.builder("call", "Bob", "Ongoing call").setUsesChronometer(true).build());
    }

    View card(DynamicBarAccessibilityService bar) {
        return bar.dynamicBarView.findViewById(R.id.call_main_card_view);
    }

    @Test
    public void callShowsTheCardWhoseIconOpensTheWindowUntilTheCallEnds() {
        // Granted before the bar connects; the third test shows that without this permission no
        // telephony callback is registered.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Phone.idle();
        // Going off-hook must record a positive call start time.
        assertTrue(bar.callStartTime > 0);

        StatusBarNotification call = Phone.post(listener, call());
        // The call appears only as the card, never in the bar's notification list.
        assertTrue(bar.notifications.isEmpty());
        assertEquals(View.VISIBLE, card(bar).getVisibility());

        View icon = bar.dynamicBarView.findViewById(R.id.call_main_icon);
        icon.performClick();
        assertNotNull(bar.callIslandView.getParent());
        assertEquals("Bob", ((TextView) bar.callIslandView.findViewById(R.id.notification_title_textView)).getText().toString());
        assertTrue(((LinearLayout) bar.callIslandView.findViewById(R.id.layout_chronometer)).getChildAt(0) instanceof Chronometer);
        // A second click on the same icon closes the window and drops the reference to null, while
        // the card stays visible.
        icon.performClick();
        assertNull(bar.callIslandView);
        assertEquals(View.VISIBLE, card(bar).getVisibility());

        icon.performClick();
        // The window is reopened first so the update can be checked in its live detail text.
        Phone.post(listener, Phone.update(call, Phone.builder("call", "Bob", "On hold").build()));
        assertEquals("On hold", ((TextView) bar.callIslandView.findViewById(R.id.notification_detail_text_view)).getText().toString());
        // Going idle ends the call: the window closes and the card goes GONE.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Phone.idle();
        assertNull(bar.callIslandView);
        assertEquals(View.GONE, card(bar).getVisibility());
    }

    @Test
    public void removalOfTheCallClosesBothEvenWhenTheFilterRejectsIt() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        StatusBarNotification call = Phone.post(listener, call());
        bar.dynamicBarView.findViewById(R.id.call_main_icon).performClick();
        // The filter now excludes every app, yet removing the call must still close both the card
        // and the window.
        Phone.prefs().edit().putBoolean("all apps", false).putStringSet("package list", Collections.<String>emptySet()).commit();

        Phone.remove(listener, call);
        assertNull(bar.callIslandView);
        assertEquals(View.GONE, card(bar).getVisibility());
    }

    @Test
    public void withoutThePermissionNothingShowsUntilTheGrantIsBroadcast() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        Phone.post(listener, call());
        assertEquals(View.GONE, card(bar).getVisibility());
        // Without READ_PHONE_STATE the card stays GONE even with a call posted, and no callback
        // exists.
        assertNull(bar.telephonyCallback);

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // The local broadcast the test sends after granting; once it is handled, the bar must have
        // registered its telephony callback.
        Intent granted = new Intent("com.galnotor.myDIslandBroadcastReceiver").putExtra("broadcast type", 403);
        LocalBroadcastManager.getInstance(app).sendBroadcast(granted);
        Phone.idle();
        assertNotNull(bar.telephonyCallback);
    }
}
