/*
 * Checks the path from the system's calls on the notification listener and the accessibility
 * service to the bar's window and views. Each test connects the services through Phone and posts
 * or removes StatusBarNotifications through Phone.post and Phone.remove, which wait for the
 * listener's executor and the main looper. It then reads the bar's notification list, view tags,
 * visibility and window parent. Preferences are written before connecting when a test needs them
 * at start, or after connecting to check that changes reach the running bar. Touch input comes
 * from tap and swipe, which advance the main looper one second so delayed gesture callbacks run.
 */
package com.galnotor.dynamicbarpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import app.ui.AppUtils;
import model.NotificationData;

/**
 * From the system's calls on the two services to what the bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFlowTest {

    @Test
    public void listenerRunsInTheForegroundWithItsChannel() {
        // setupService runs onCreate, which must create the channel and start the foreground
        // notification read below.
        DynamicBarNotificationListener listener = Robolectric.setupService(DynamicBarNotificationListener.class);
        assertNotNull(listener.getSystemService(NotificationManager.class).getNotificationChannel("dynamic_bar_channel"));
        Notification running = shadowOf(listener).getLastForegroundNotification();
        // The foreground notification must carry FLAG_ONGOING_EVENT, so it stays until the service
        // drops it.
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The content PendingIntent is unwrapped through its shadow to check that it opens the
        // main activity with the SETTINGS action.
        Intent opens = shadowOf(running.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("SETTINGS", opens.getAction());
    }

    @Test
    public void postedNotificationReachesTheBarAndRemovalTakesItOut() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // Connecting alone must add the bar's view to a window.
        assertNotNull(bar.dynamicBarView.getParent());
        // The collapsed island is 30 percent of the smaller screen side, computed in float and
        // truncated. For example, a smaller side of 320 px gives 320 * 30 = 9600, then 9600 / 100f
        // = 96.
        assertEquals((int) (AppUtils.getMinScreenDimension() * 30 / 100f), bar.islandCardView.getLayoutParams().width);

        // Phone.post registers the notification as active before calling onNotificationPosted, so
        // lookups of active notifications during the callback see it.
        StatusBarNotification posted = Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        assertEquals(1, bar.notifications.size());
        NotificationData data = bar.notifications.get(0);
        assertEquals("Alice", data.extras.title.toString());
        // The app name comes from the label Phone.sbn installs for the package, built from its
        // last segment.
        assertEquals("Chat", data.appName);
        ImageView largeIcon = bar.dynamicBarView.findViewById(R.id.notification_large_icon_view);
        // The large icon view is tagged with the NotificationData it shows, which ties view to
        // data; removing the notification must clear the tag.
        assertSame(data, largeIcon.getTag());
        assertNotNull(largeIcon.getDrawable());
        // For this message notification the marquee text must stay hidden.
        assertEquals(View.GONE, bar.dynamicBarView.findViewById(R.id.notification_marquee_msg).getVisibility());

        Phone.remove(listener, posted);
        assertTrue(bar.notifications.isEmpty());
        assertNull(largeIcon.getTag());
    }

    @Test
    public void firstQualifyingPostReplaysEveryActiveNotification() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // The mail notification is only added as active, never posted. The first qualifying post
        // must replay every active one, giving two entries. The next post adds just one entry, so
        // the replay happens only once.
        shadowOf(listener).addActiveNotification(Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        assertEquals(2, bar.notifications.size());
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Bob", "Hi").build()));
        assertEquals(3, bar.notifications.size());
    }

    @Test
    public void filterFollowsTheSystemCategoryAndThePackageList() {
        // With key app notifications and all apps both off, only packages in the package list may
        // pass.
        Phone.prefs().edit().putBoolean("key app notifications", false).putBoolean("all apps", false)
                .putStringSet("package list", Collections.singleton("com.example.chat")).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // The "sys" category is refused even for the listed package while key app notifications is
        // false.
        assertFalse(listener.shouldShowNotification(Phone.sbn("com.example.chat", Phone.builder("sys", "Update", "Ready").build())));
        // The mail package is not in the list, so nothing may reach the bar.
        Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        assertTrue(bar.notifications.isEmpty());
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        assertEquals(1, bar.notifications.size());

        // shouldShowNotification must read the new value without a reconnect; once it is on, a
        // "sys" notification passes even from an unlisted package.
        Phone.prefs().edit().putBoolean("key app notifications", true).commit();
        assertTrue(listener.shouldShowNotification(Phone.sbn("com.example.mail", Phone.builder("sys", "Update", "Ready").build())));
    }

    @Test
    public void appDisabledForwardsNothingAndRemovesTheBar() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // The flag is changed after connecting; idling lets the bar react and leave its window.
        Phone.prefs().edit().putBoolean("app enabled", false).commit();
        Phone.idle();
        assertNull(bar.dynamicBarView.getParent());
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        assertTrue(bar.notifications.isEmpty());
        // A screen-on broadcast must not bring the bar back while the app is disabled.
        bar.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Phone.idle();
        assertNull(bar.dynamicBarView.getParent());
    }

    @Test
    public void updatesReplaceByKeyAndOngoingOnesComeFirst() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        // Ongoing entries come first, then newer ones. Posting music (ongoing), chat and mail
        // gives the order music, mail, chat.
        Phone.post(listener, Phone.sbn("com.example.music", Phone.builder("msg", "Playing", "Song").setOngoing(true).build()));
        StatusBarNotification chat = Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        StatusBarNotification mail = Phone.post(listener, Phone.sbn("com.example.mail", Phone.builder("email", "Report", "In").build()));
        assertEquals("Playing", bar.notifications.get(0).extras.title.toString());
        assertEquals("Report", bar.notifications.get(1).extras.title.toString());

        // Phone.update keeps package, id, tag and user, so the key matches and the entry is
        // replaced rather than added. Its later post time moves it ahead of mail: music, chat,
        // mail.
        Phone.post(listener, Phone.update(chat, Phone.builder("msg", "Alice", "Lunch at one").build()));
        assertEquals(3, bar.notifications.size());
        assertEquals("Lunch at one", bar.notifications.get(1).extras.text.toString());

        DynamicBarAccessibilityService.showExtendedNotification(bar, 300);
        Phone.idle();
        // With the popup open, the mail update replaces its entry in place at index 2 instead of
        // moving it forward.
        Phone.post(listener, Phone.update(mail, Phone.builder("email", "Report", "Out").build()));
        assertEquals("Out", bar.notifications.get(2).extras.text.toString());
    }

    @Test
    public void gesturesOnTheBar() {
        // The swipe-to-scroll option is turned on before connecting, so the volume drag below is
        // handled.
        Phone.prefs().edit().putBoolean("key scroll", true).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();

        // A tap with no notifications must open the options layout and keep the pager hidden.
        tap(bar.dynamicBarView);
        assertEquals(View.VISIBLE, bar.customOptionsLayout.getVisibility());
        assertEquals(View.GONE, bar.viewPagerLayout.getVisibility());
        // Closes the options directly, so the next tap starts from a closed popup.
        DynamicBarAccessibilityService.hideExtendedNotification(bar);

        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        // With a notification posted, a tap opens the pager in the extended card, and a second tap
        // closes the card.
        tap(bar.dynamicBarView);
        assertEquals(View.VISIBLE, bar.viewPagerLayout.getVisibility());
        assertEquals(View.VISIBLE, bar.extendedCardView.getVisibility());
        tap(bar.dynamicBarView);
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());

        AudioManager audio = bar.getSystemService(AudioManager.class);
        // Music volume starts at 5; the rightward drag from x 150 to 230 must leave it at exactly
        // 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        bar.dynamicBarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 40, 0));
        // Runs for x = 190 and then x = 230, each move 40 px further right, using x as the event
        // time as well.
        for (int x = 190; x <= 230; x += 40) bar.dynamicBarView.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 40, 0));
        bar.dynamicBarView.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 230, 40, 0));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A downward swipe from y 10 to 300 must perform the notifications global action.
        swipe(bar.dynamicBarView, 50, 10, 50, 300);
        assertTrue(shadowOf(bar).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS));
    }

    @Test
    public void longPressOpensTheOptionsWhileSwipeIsOn() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        // A DOWN with no UP; advancing the looper one second lets the long-press timeout fire,
        // which must open the options.
        bar.dynamicBarView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, bar.customOptionsLayout.getVisibility());
    }

    @Test
    public void popupClosesOnFlingUpOutsideTouchAndBackAndHoldsKeysWhileOpen() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        // Opening the popup must clear FLAG_NOT_FOCUSABLE, so the window can receive the back key.
        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        Phone.idle();
        assertEquals(0, bar.windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Back on key up must close the card and set FLAG_NOT_FOCUSABLE again, so the closed bar
        // stops taking keys.
        bar.extendedPopupView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.idle();
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());
        assertTrue((bar.windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        Phone.idle();
        // An ACTION_OUTSIDE touch must close the card as well.
        bar.extendedPopupView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        Phone.idle();
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());

        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        Phone.idle();
        // An upward swipe from y 300 to 10 must close the card too.
        swipe(bar.extendedPopupView, 50, 300, 50, 10);
        assertEquals(View.GONE, bar.extendedCardView.getVisibility());
    }

    @Test
    public void autoHideTakesTheBarAwayAfterItsDelay() {
        // Auto hide with a delay of 2 seconds; idling 3 seconds passes the delay, so the scheduled
        // removal runs.
        Phone.prefs().edit().putBoolean("key auto hide", true).putInt("key auto hide duration seconds", 2).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        assertNotNull(bar.dynamicBarView.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(bar.dynamicBarView.getParent());
    }

    @Test
    public void hideDynamicBarModeHidesTheBarWhileThePopupIsOpen() {
        // Hide-dynamic-bar mode takes the bar out of its window while the popup is open and puts
        // it back once the popup closes.
        Phone.prefs().edit().putBoolean("key hide dynamic bar", true).putInt("key bar alignment", 670).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(bar.dynamicBarView.getParent());
        DynamicBarAccessibilityService.hideExtendedNotification(bar);
        Phone.idle();
        assertNotNull(bar.dynamicBarView.getParent());
        // After closing, the popup's window params must be non-focusable again.
        assertTrue((((WindowManager.LayoutParams) bar.extendedPopupView.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        DynamicBarAccessibilityService.showExtendedNotification(bar, 302);
        Phone.idle();
        // With the alignment stored here, the reopened popup must sit at the top.
        assertEquals(Gravity.TOP, ((WindowManager.LayoutParams) bar.extendedPopupView.getLayoutParams()).gravity);
    }

    @Test
    public void iconTapOpensTheNotificationAndDropsItWhenSingleTapIsOff() {
        // With single tap off, a click on the large icon must open the notification and drop its
        // entry from the list.
        Phone.prefs().edit().putBoolean("key single tap", false).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        DynamicBarNotificationListener listener = Phone.connectListener();
        Phone.post(listener, Phone.sbn("com.example.chat", Phone.builder("msg", "Alice", "Lunch?").build()));
        bar.dynamicBarView.findViewById(R.id.notification_large_icon_view).performClick();
        // Phone.builder gives each content intent the action "open " plus the title, so this
        // action names the notification that was opened.
        assertEquals("open Alice", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertTrue(bar.notifications.isEmpty());
    }

    @Test
    public void screenAndOrientationChangesRemoveAndAddTheBar() {
        // With hide in landscape on, screen off removes the bar, screen on adds it back, and a
        // change to landscape removes it again.
        Phone.prefs().edit().putBoolean("hide in landscape", true).commit();
        DynamicBarAccessibilityService bar = Phone.connectBar();
        bar.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Phone.idle();
        assertNull(bar.dynamicBarView.getParent());
        bar.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Phone.idle();
        assertNotNull(bar.dynamicBarView.getParent());

        // setQualifiers switches the configuration to landscape; the broadcast is what tells the
        // running bar to re-read it.
        RuntimeEnvironment.setQualifiers("+land");
        bar.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        Phone.idle();
        assertNull(bar.dynamicBarView.getParent());
    }

    @Test
    public void settingChangesReachTheRunningBar() {
        DynamicBarAccessibilityService bar = Phone.connectBar();
        // These values are written after the bar is running and must reach it after idling,
        // changing its height, colour, alignment and margin.
        Phone.prefs().edit().putInt("key height dp", 50).putInt("key bg color", 0xFF336699).putInt("key bar alignment", 672)
                .putInt("key right margin", 12).commit();
        Phone.idle();
        View barLayout = (View) bar.islandCardView.getParent();
        // The right margin is measured as the parent's width minus the card's right edge.
        assertEquals(12, barLayout.getWidth() - bar.islandCardView.getRight());
        assertEquals(AppUtils.dpToPx(bar, 50), bar.islandCardView.getLayoutParams().height);
        assertEquals(0xFF336699, bar.islandCardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(Gravity.END | Gravity.TOP, ((WindowManager.LayoutParams) bar.dynamicBarView.getLayoutParams()).gravity);
    }

    /**
     * Sends DOWN and UP 50 ms apart at one point through onTouchEvent, then idles one second so
     * callbacks the touch schedules run before the caller checks.
     */
    static void tap(View view) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends DOWN, one MOVE at the midpoint and UP at 10 ms steps through dispatchTouchEvent, so
     * touch listeners see them. For example, (50, 10) to (50, 300) places the move at (50, 155).
     */
    static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
