/*
 * Runs as an accessibility service that draws a small bar, a larger popup and a call window as
 * accessibility overlay windows through WindowManager. onServiceConnected registers a local
 * broadcast receiver for notification data, a screen-state receiver, a telephony call-state
 * listener and a preference listener, then attaches the bar. Incoming broadcasts edit the shared
 * notifications list, which updateSmallIcons, the popup's pager and the call views read. Gestures
 * and taps on the bar open or close the popup through the static helpers showExtendedNotification
 * and hideExtendedNotification. The single windowParams field is shared by all three windows, so
 * enableKeyboard and hideExtendedNotification reload it from the popup before changing its flags.
 */
package com.galnotor.dynamicbarpro.services;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.NotificationAdapter;
import app.ui.AppUtils;
import app.ui.HideOnAnimationEnd;
import app.ui.HideThenClickListener;

import views.NotificationViews;

import com.google.android.material.card.MaterialCardView;
import com.galnotor.dynamicbarpro.R;
import com.galnotor.dynamicbarpro.ui.AddDotsView;
import com.galnotor.dynamicbarpro.ui.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.IslandTheme;
import model.NotificationData;

import components.AppSettingsClickListener;
import components.CallIslandView;
import components.CallSmallIconClickListener;
import components.DotsPageCallback;
import components.ExtendedPopupView;
import components.NotificationComparator;
import components.NotificationHost;
import components.PowerOptionsClickListener;
import components.ScreenLockClickListener;
import components.ScreenshotClickListener;
import components.TouchHandler;

/**
 * The system calls onServiceConnected once the service is enabled and onDestroy when it stops;
 * each listener registered in the first has a matching unregister call in the second, and all UI
 * work runs on the main thread.
 */
public class DynamicBarAccessibilityService extends android.accessibilityservice.AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "dynamicBarPro";

    /**
     * Reassigned by addDynamicBarToWindow, showExtendedNotification and addCallNotification.
     * enableKeyboard and hideExtendedNotification point it back at the popup's own params, then
     * toggle its flags and push them to the popup through updateExtendedPopupLayout.
     */
    public WindowManager.LayoutParams windowParams;
    /**
     * Created while the service is constructed on the main thread, so posted runnables such as
     * autoHideRunnable run on the UI thread; it is also passed to AppUtils.loadIconInto.
     */
    public final Handler handler = new Handler();
    /**
     * The visible card inside the bar window. Its visibility, not whether the window is attached,
     * is what showDynamicBar and animateHideDynamicBar test.
     */
    public MaterialCardView islandCardView;
    /**
     * Root of the bar window. Non-null with a parent means it is attached to the WindowManager,
     * the test used by addDynamicBarToWindow, removeDynamicBar and updateSmallIcons; once
     * detached, the next addDynamicBarToWindow builds a new one.
     */
    public FrameLayout dynamicBarView;
    /**
     * Detector for the bar only, replaced on each attach; the popup builds its own detector around
     * a TouchHandler.
     */
    public GestureDetector gestureDetector;
    // exteded refers to the the popup that appears when the small dynamic bar is clicked
    public ExtendedPopupView extendedPopupView;
    /**
     * Card inside the popup window. Its visibility decides whether a tap opens or closes the popup
     * and whether list edits are pushed to the pager.
     */
    public MaterialCardView extendedCardView;
    /**
     * Holds the option buttons of page 302; showExtendedNotification always gives it and
     * viewPagerLayout opposite visibilities.
     */
    public LinearLayout customOptionsLayout;
    public LinearLayout viewPagerLayout;
    /**
     * Separate overlay window for the large call view. Non-null with a parent means it is on
     * screen; removeCallNotification nulls the field after detaching it.
     */
    public CallIslandView callIslandView;
    public LinearLayout smallIslandLayout;
    public NotificationReceiver notificationReceiver;
    // notification that is causing the call island to appear currently
    public NotificationData callNotification;

    /**
     * Legacy listener, used when SDK_INT is S or lower. Off-hook records the call start for the
     * chronometer; idle tears down the call window and the small call chip.
     */
    public final class PhoneCallStateListener extends PhoneStateListener {
        @Override
        public final void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                callStartTime = System.currentTimeMillis();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Idle means the call is over: the large window goes, the chip in the bar is
                // hidden, and callNotification is cleared so addCallNotification does nothing
                // until a new call broadcast arrives.
                removeCallNotification(DynamicBarAccessibilityService.this);
                if (dynamicBarView != null) {
                    MaterialCardView cardView = dynamicBarView.findViewById(R.id.call_main_card_view);
                    cardView.setVisibility(View.GONE);
                }
                callNotification = null;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    /**
     * Same handling as PhoneCallStateListener through the TelephonyCallback API, used above S; it
     * is invoked on the main executor given at registration, so touching views here stays on the
     * UI thread.
     */
    public final class TelephonyCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public final void onCallStateChanged(int state) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                callStartTime = System.currentTimeMillis();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                removeCallNotification(DynamicBarAccessibilityService.this);
                if (dynamicBarView != null) {
                    MaterialCardView cardView = dynamicBarView.findViewById(R.id.call_main_card_view);
                    cardView.setVisibility(View.GONE);
                }
                callNotification = null;
            }
            Log.d(TAG, "onCallStateChanged: with state : " + state);
        }
    }

    public TelephonyCallStateListener telephonyCallback;
    public PhoneCallStateListener phoneStateListener;
    public ScreenStateReceiver screenStateReceiver;
    /**
     * Wall-clock milliseconds at the last off-hook event; the chronometer in
     * setupDefaultNotification shows the time elapsed since it. Stays 0 until the first off-hook.
     */
    public long callStartTime;
    /**
     * Loaded once in onServiceConnected, then patched field by field by onSharedPreferenceChanged.
     */
    public IslandTheme settings;
    /**
     * Non-call notifications in display order. showExtendedNotification hands this list to the
     * NotificationAdapter, and the receiver calls notifyItemRemoved or notifyItemChanged with
     * indexes taken from this list, so the pager's pages must follow the same order.
     */
    public ArrayList<NotificationData> notifications = new ArrayList<>();
    public static final int placeholderIndex = 0;
    /**
     * Set only by the configuration branch of ScreenStateReceiver, and only while hideInLandscape
     * is on; while true, showDynamicBar returns at once.
     */
    public boolean landscapeHidden = false;

    /**
     * No events are acted on; the accessibility connection serves to add
     * TYPE_ACCESSIBILITY_OVERLAY windows and to run global actions.
     */
    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();

        // Registers only with READ_PHONE_STATE granted; a later broadcast of type 403 runs it
        // again.
        registerPhoneStateListener();

        //register notification receiever;
        notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnotor.myDIslandBroadcastReceiver");

        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        localBroadcastManager.registerReceiver(notificationReceiver, intentFilter);

        //register screen state receiver
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_USER_UNLOCKED exists from API N on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            filter.addAction(Intent.ACTION_USER_UNLOCKED);
        }
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Screen on, screen off and configuration broadcasts reach only receivers registered at
        // runtime, so this receiver is registered here instead of in the manifest.
        registerReceiver(screenStateReceiver, filter);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared pref dIsland", MODE_PRIVATE);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        settings = new IslandTheme(sharedPreferences);
        // settings must be set before this call, since it reads appEnabled, alignment and sizes
        // from it.
        addDynamicBarToWindow();
        }


    @Override
    public final void onInterrupt() {
        Log.d(TAG, "onInterrupt: MyDynamicIslandService interrupted");
    }

    /**
     * Add the view to window by default
     */
    public final void addDynamicBarToWindow() {
        Log.d(TAG, "addDynamicBarToWindow: ");
        // While the app is disabled or landscape hiding applies, no window is added at all.
        if (!settings.appEnabled) return;
        if (settings.hideInLandscape && AppUtils.isDeviceLandscape(getApplicationContext())) return;
        // Already attached: reveal the card instead of adding a second window.
        if (dynamicBarView != null && dynamicBarView.getParent() != null) {
            showDynamicBar();
            return;
        }
        // A new detector and a new FrameLayout are built on each attach, so gesture state such as
        // lastScrollX starts fresh.
        gestureDetector = new GestureDetector(DynamicBarAccessibilityService.this, new GestureDetector.SimpleOnGestureListener() {
            // lastScrollX is the drag distance already turned into volume steps during the current
            // touch; scrollThreshold is the extra distance in pixels needed for the next step.
            public float lastScrollX = 0, scrollThreshold = 30;

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(TAG, "onLongPress:  SMALL DETECTOR");
                if (settings.swipeStatusEnabled)
                    showExtendedNotification(DynamicBarAccessibilityService.this, 302);
                super.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.d(TAG, "onScroll: distanceX " + distanceX + "   distanceY " + distanceY);
                if(settings.scrollEnabled) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        boolean scrollType = (e2.getX() - e1.getX()) > 0;
                        float scrollX = Math.abs(e2.getX() - e1.getX());
                        // Example: dragging right 35 px from the touch-down gives delta 35 > 30,
                        // one volume raise and lastScrollX 35; the next raise needs the drag to
                        // pass 65 px. Direction comes from the total drag since the down event,
                        // not from the last move.
                        float delta = scrollX - lastScrollX;
                        Log.d(TAG, "onScroll: " + delta);
                        if (delta > scrollThreshold) {
                            lastScrollX = scrollX;
                            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            if (scrollType) {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            } else {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Resets the volume-step baseline at the start of each touch.
                lastScrollX = 0;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d(TAG, "onDoubleTap:  SMALL DETECTOR");
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the starting event there is no distance to measure.
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                Log.d(TAG, "onFling: " + velocityX + "    " + velocityY);
                if (e1.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Log.d(TAG, "onFling: Outside Touched");
                    return false;
                }

                int dx = (int) (e2.getX() - e1.getX());
                int dy = (int) (e2.getY() - e1.getY());

                // The larger axis decides the gesture, and both distance and velocity must exceed
                // 100 (pixels, and pixels per second).
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > 100 && Math.abs(velocityX) > 100) {
                        if (dx > 0) {
                            // This means left to right
                        } else {
                            // right to left
                        }
                    }
                } else {
                    // Example: dy 150, dx 20 and velocityY 800 is a downward fling, which opens
                    // the system notification shade through a global action; an upward fling of
                    // the same size closes the popup.
                    if (Math.abs(dy) > 100 && Math.abs(velocityY) > 100) {
                        if (dy > 0) {
                            // Top to bottom
                            performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                        } else {
                            // Bottom to Top
                            hideExtendedNotification(DynamicBarAccessibilityService.this);
                        }
                    }
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(TAG, "onSingleTapUp: SMALL DETECTOR ....");
                // With an empty list a tap opens the options page 302; otherwise it toggles the
                // notification pager page 300.
                if (settings.singleTapEnabled) {
                    if (notifications.size() == 0) {
                        showExtendedNotification(DynamicBarAccessibilityService.this, 302);
                    } else {
                        if (extendedCardView != null && extendedCardView.getVisibility() == View.VISIBLE) {
                            hideExtendedNotification(DynamicBarAccessibilityService.this);
                        } else {
                            showExtendedNotification(DynamicBarAccessibilityService.this, 300);
                        }
                    }
                }
                return true;
            }
        });
        // ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH below; returning early keeps
        // taps elsewhere on screen away from the gesture detector.
        dynamicBarView = new FrameLayout(DynamicBarAccessibilityService.this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Log.d(TAG, "onTouchEvent: DynamicBar Layout Touch Outside");
                    return false;
                }
                gestureDetector.onTouchEvent(event);
                return super.onTouchEvent(event);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return super.dispatchTouchEvent(event);
            }
        };
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        windowParams.format = PixelFormat.TRANSPARENT;
        // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets key input and touches outside the bar
        // go to the app beneath, and WRAP_CONTENT keeps the window only as large as the inflated
        // layout.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 670 maps to top-start, 671 to Gravity.TOP alone and 672 to top-end; any other value
        // leaves gravity unassigned here.
        switch (settings.barAlignment) {
            case 670:
                windowParams.gravity = Gravity.TOP | Gravity.START;
                break;
            case 671:
                windowParams.gravity = Gravity.TOP;
                break;
            case 672:
                windowParams.gravity = Gravity.TOP | Gravity.END;
                break;
        }

        LayoutInflater.from(DynamicBarAccessibilityService.this).inflate(R.layout.island_view, dynamicBarView);
        removeDynamicBar();

        try {
            // If addView throws, dynamicBarView stays detached, so the next call to this method
            // builds a fresh window.
            windowManager.addView(dynamicBarView, windowParams);
            islandCardView = dynamicBarView.findViewById(R.id.island_card_view);
            smallIslandLayout = dynamicBarView.findViewById(R.id.small_island_layout);

            int deviceWidth = AppUtils.getMinScreenDimension();
            // Width is a percentage of the shorter screen side, so it stays the same in both
            // orientations. Example: a 1080 px short side and barWidth 30 give 324 px.
            float barWidthPixels = deviceWidth * (settings.barWidth) / 100f;
            islandCardView.setCardBackgroundColor(settings.bgColor);
            // bgAlpha is a transparency percentage: 0 is opaque, 25 gives alpha 0.75, and 100
            // makes the card invisible.
            float alpha = 1 - settings.bgAlpha / 100f;
            islandCardView.setAlpha(alpha);
            NotificationViews.setBarLayout(islandCardView, (int) barWidthPixels, AppUtils.dpToPx(this, settings.barHeight), settings);
            AppUtils.slideDownView(islandCardView);
            NotificationViews.setIconAlignment(smallIslandLayout, settings.notifIconAlignment);
            islandCardView.postInvalidate();
            updateSmallIcons();
            // Each attach restarts the auto-hide countdown.
            scheduleAutoHide();
        } catch (Exception e) {
            Log.e(TAG, "addDynamicBarToWindow: " + e);
        }
    }

    /**
     * One shared instance, so scheduleAutoHide can cancel the pending run before posting again.
     */
    public final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: Auto HIDE the dynamic bar is running.....");
            animateHideDynamicBar();
        }
    };

    /**
     * Cancels the earlier post first, so repeated calls only move the deadline later. Example:
     * autoHideDelay 5 runs the hide 5000 ms after the last call. With auto-hide off nothing is
     * posted or cancelled.
     */
    public final void scheduleAutoHide() {
        if (settings.autoHideEnabled) {
            int hideDelay = settings.autoHideDelay;
            handler.removeCallbacks(autoHideRunnable);
            handler.postDelayed(autoHideRunnable, hideDelay * 1000L);
        }
    }

    /**
     * Shrinks the card to zero over 150 ms and hands HideThenClickListener an onClick that
     * detaches the bar window. Does nothing unless the card is visible and hideDynamicBar or
     * auto-hide is set.
     */
    public final void animateHideDynamicBar() {
        if (islandCardView.getVisibility() != View.VISIBLE)
            return;
        if (settings.hideDynamicBar || settings.autoHideEnabled) {
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDynamicBar();
                }
            };
            // animate() returns the same ViewPropertyAnimator for a view each time, so these three
            // calls configure one animation.
            islandCardView.animate().setDuration(150L);
            islandCardView.animate().setInterpolator(new AccelerateInterpolator());
            islandCardView.animate().scaleY(0).scaleX(0).setListener(new HideThenClickListener(islandCardView, onClick));
        }
    }

    /**
     * Handles the in-app broadcast. Broadcast type 401 carries notification data, where
     * notification type 102 is handled as a removal and any other value as a posted notification
     * or a full list; type 403 re-runs the telephony registration.
     */
    public final class NotificationReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case "com.galnotor.myDIslandBroadcastReceiver":
                    // Missing extras fall back to 401 and 101, so an intent without them is
                    // handled as a posted notification.
                    int broadcastType = intent.getIntExtra("broadcast type", 401);
                    switch (broadcastType) {
                        case 401:
                            int notifType = intent.getIntExtra("notification type", 101);
                            if (notifType == 102) {
                                // The getParcelableExtra overload taking a class exists from API
                                // 33; older releases use the untyped one.
                                NotificationData notificationData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra("extra notification", NotificationData.class) : intent.getParcelableExtra("extra notification");
                                // Notifications for which AppUtils.isSeparateNotification holds
                                // never enter the list; their removal tears down the call window
                                // and the chip instead.
                                if (AppUtils.isSeparateNotification(notificationData)) {
                                    Log.d(TAG, "onReceive: Call Notification Removed......................");
                                    removeCallNotification(DynamicBarAccessibilityService.this);
                                    callNotification = null;
                                    if (dynamicBarView != null) {
                                        MaterialCardView cardView = dynamicBarView.findViewById(R.id.call_main_card_view);
                                        cardView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Matching is by key. The loop breaks right after the remove,
                                    // which keeps the for-each from throwing
                                    // ConcurrentModificationException, and the pager is told the
                                    // index the entry had before removal.
                                    for (NotificationData localNotification : notifications) {
                                        if (localNotification.key.equals(notificationData.key)) {
                                            int notIndex = notifications.indexOf(localNotification);
                                            notifications.remove(localNotification);
                                            if (extendedCardView != null && extendedCardView.getVisibility() == View.VISIBLE) {
                                                ViewPager2 pager2 = extendedCardView.findViewById(R.id.viewPager);
                                                AddDotsView dotsView = extendedCardView.findViewById(R.id.dots_view);
                                                dotsView.setTotalDots(notifications.size());
                                                if (pager2.getAdapter() != null) {
                                                    pager2.getAdapter().notifyItemRemoved(notIndex);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    updateSmallIcons();
                                    // Only when the popup has been created and is not visible is
                                    // the bar brought back to show the new icons.
                                    if (extendedCardView != null && extendedCardView.getVisibility() != View.VISIBLE) {
                                        showDynamicBar();
                                    }
                                }
                            } else {
                                // A full list replaces the field's reference outright, with no
                                // call to the pager's adapter.
                                if (intent.hasExtra("extra_notification_list")) {
                                    // means all the notification
                                    notifications = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableArrayListExtra("extra_notification_list", NotificationData.class) : intent.getParcelableArrayListExtra("extra_notification_list");
                                } else {
                                    // means single notification must be added to the list
                                    NotificationData notificationData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra("extra notification", NotificationData.class) : intent.getParcelableExtra("extra notification");
                                    Log.d(TAG, "onReceive: Category : " + notificationData.category);
                                    Log.d(TAG, "onReceive: Call Person : " + notificationData.extras.callPerson);
                                    if (AppUtils.isSeparateNotification(notificationData)) {
                                        Log.d(TAG, "onReceive: Call notification received");
                                        // Without READ_PHONE_STATE the call notification is
                                        // dropped; either way the method returns before the list
                                        // or the bar is touched.
                                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                            callNotification = notificationData;
                                            addCallNotification(DynamicBarAccessibilityService.this);
                                        }
                                        return;
                                    } else {
                                        // A known key replaces the entry in place, so its position
                                        // and pager page stay put; a new key is appended and then
                                        // reordered below when the popup is closed.
                                        boolean matchFound = false;
                                        for (NotificationData localNotification : notifications) {
                                            if (localNotification.key.equals(notificationData.key)) {
                                                int notIndex = notifications.indexOf(localNotification);
                                                notifications.set(notIndex, notificationData);
                                                Log.d(TAG, "onReceive: Notification Replaced.... at " + notIndex);
                                                matchFound = true;
                                                if (extendedCardView != null && extendedCardView.getVisibility() == View.VISIBLE) {
                                                    ViewPager2 pager2 = extendedCardView.findViewById(R.id.viewPager);
                                                    AddDotsView dotsView = extendedCardView.findViewById(R.id.dots_view);
                                                    dotsView.setTotalDots(notifications.size());
                                                    if (pager2.getAdapter() != null) {
                                                        pager2.getAdapter().notifyItemChanged(notIndex);
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        if (!matchFound) {
                                            // No match was found;
                                            notifications.add(notificationData);
                                        }
                                    }
                                }
                                // Reordering is skipped while the popup card is VISIBLE or
                                // INVISIBLE, so indexes held by an open pager stay valid.
                                if (extendedCardView == null || extendedCardView.getVisibility() == View.GONE) {
                                    Collections.sort(notifications, new NotificationComparator());
                                    // Keep the ongoing notifications at the top
                                    int movedCount = 0;
                                    // Moves ongoing or pinned entries to the front. After a move i
                                    // is not decremented, because another element now sits at i,
                                    // and the bound rises with movedCount. Example: [a,
                                    // b(ongoing), c]: at i=2 c stays and i becomes 1; b moves to
                                    // give [b, a, c] and movedCount 1; the loop then stops.
                                    for (int i = notifications.size() - 1; i > movedCount; ) {
                                        NotificationData localNotification = notifications.get(i);
                                        if (localNotification.ongoing || localNotification.pinned) {
                                            notifications.remove(i);
                                            notifications.add(0, localNotification);
                                            movedCount++;
                                        } else {
                                            // Keep going to the next notification
                                            i--;
                                        }
                                    }

                                }

                                // addDynamicBarToWindow has to run before updateSmallIcons, which
                                // does nothing while the bar is detached; the card is then
                                // revealed and auto-hide restarted.
                                if (!settings.hideInLandscape || !AppUtils.isDeviceLandscape(context)) {

                                addDynamicBarToWindow();
                                updateSmallIcons();
                                if (islandCardView.getVisibility() != View.VISIBLE) {
                                    showDynamicBar();
                                }
                                scheduleAutoHide();
                                }
                            }
                            break;
                        case 403:
                            // Re-runs registration, which only takes effect once READ_PHONE_STATE
                            // is granted.
                            registerPhoneStateListener();
                            break;
                    }
            }
        }
    }

    /**
     * An earlier listener is unregistered before the new one is registered, so repeated calls
     * leave only one active. Above S the TelephonyCallback API is used with the main executor; at
     * S and below, the older listen() API.
     */
    public final void registerPhoneStateListener() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                if (telephonyCallback != null)
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                telephonyCallback = new TelephonyCallStateListener();
                telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
            } else {
                if (phoneStateListener != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                phoneStateListener = new PhoneCallStateListener();
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * With lockScreenEnabled the bar survives screen off and is added again at screen on even
     * while locked. Otherwise bar and popup are detached at screen off, and the bar returns at
     * screen on once the device is unlocked, or at USER_PRESENT.
     */
    public final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    Log.d(TAG, "onReceive: SCREEN_ON");
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    if (settings.lockScreenEnabled || !keyguardManager.isDeviceLocked()) {
                        // if the device is unlocked or settings requires to show the island even when locked
                        addDynamicBarToWindow();
                    }
                    break;
                case Intent.ACTION_USER_PRESENT:
                    Log.d(TAG, "onReceive: USER_PRESENT");
                    addDynamicBarToWindow();
                    break;
                case Intent.ACTION_USER_UNLOCKED:
                    Log.d(TAG, "onReceive: USER_UNLOCKE");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    if (!settings.lockScreenEnabled) {
                        Log.d(TAG, "onReceive: Hiding dynamic Bar.................................................");
                        removeDynamicBar();
                        removeExtendedPopup();
                    }
                    Log.d(TAG, "onReceive: SCREEN_OFF");
                    break;
                case Intent.ACTION_CONFIGURATION_CHANGED:
                    // Orientation is checked again on each configuration change, but only with
                    // hideInLandscape set: landscape detaches the bar and popup, portrait adds the
                    // bar back.
                    if (settings.hideInLandscape) {
                        landscapeHidden = AppUtils.isDeviceLandscape(getApplicationContext());
                        if (landscapeHidden) {
                            removeDynamicBar();
                            removeExtendedPopup();
                        } else addDynamicBarToWindow();
                    }
                    break;
            }
        }
    }

    /**
     * removeViewImmediate detaches synchronously, unlike removeView. The view object and the
     * fields pointing into it are kept.
     */
    public final void removeDynamicBar() {
        if (dynamicBarView != null && dynamicBarView.getParent() != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(dynamicBarView);
        }
    }

    /**
     * Only animates an existing card that is not visible; it never attaches the window, so a
     * detached bar needs addDynamicBarToWindow first, as hideExtendedNotification does.
     */
    public final void showDynamicBar() {
        Log.d(TAG, "showDynamicBar: ");
        if(landscapeHidden) return;
        if (islandCardView != null && islandCardView.getVisibility() != View.VISIBLE) {
            AppUtils.slideDownView(islandCardView);
            scheduleAutoHide();
        }
    }

    public final void removeExtendedPopup() {
        if (extendedPopupView != null && extendedPopupView.getParent() != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(extendedPopupView);
        }
    }

    /**
     * Fills the bar's two icon slots from the list: the large slot from the first entry with a
     * large icon, the small slot from the highest-sorted other entry with a small icon. Unfilled
     * slots are cleared. Does nothing while the bar is detached.
     */
    public final void updateSmallIcons() {
        if (dynamicBarView != null && dynamicBarView.getParent() != null) {
            ImageView smallIcon = dynamicBarView.findViewById(R.id.notification_small_icon);
            ImageView largeIcon = dynamicBarView.findViewById(R.id.notification_large_icon_view);
            TextView textView = dynamicBarView.findViewById(R.id.notification_marquee_msg);
            textView.setText("");
            textView.setVisibility(View.GONE);
            boolean largeSet = false, smallSet = false;
            NotificationData largeNot = null;
            if (notifications.size() > 0) {
                // With single tap enabled, either icon toggles the popup. Otherwise a tap sends
                // the tagged notification's content intent, drops that entry from the list and
                // redraws the icons.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (settings.singleTapEnabled) {
                            if (extendedCardView != null && extendedCardView.getVisibility() == View.VISIBLE) {
                                hideExtendedNotification(DynamicBarAccessibilityService.this);
                            } else showExtendedNotification(DynamicBarAccessibilityService.this, 300);
                        } else if (v.getTag() != null && v.getTag() instanceof NotificationData) {
                            NotificationData notificationData = (NotificationData) v.getTag();
                            if (notificationData != null) {
                                try {
                                    if (notificationData.contentIntent != null)
                                        notificationData.contentIntent.send();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                notifications.remove(notificationData);
                                updateSmallIcons();
                            }
                        }
                    }
                };
                // Large icon: the first entry with a large icon, taken in list order before the sort
                // below.
                for (NotificationData notificationData : notifications) {
                    if (notificationData.largeIcon != null) {
                        largeIcon.setTag(notificationData);
                        largeNot = notificationData;
                        AppUtils.loadIconInto(notificationData.largeIcon, getApplicationContext(), largeIcon, handler);
                        largeIcon.setOnClickListener(clickListener);
                        largeSet = true;
                        // Navigation notifications also show their title as marquee text; the text
                        // is cleared and hidden above for all others.
                        if (notificationData.category != null && notificationData.category.equals(Notification.CATEGORY_NAVIGATION)) {
                            textView.setText(notificationData.extras.title);
                            textView.setVisibility(View.VISIBLE);
                            textView.postInvalidate();
                        }
                        break;
                    }
                }

                // Sorts a copy, so an open pager's list keeps its order.
                List<NotificationData> sorted = new ArrayList<>(notifications);
                Collections.sort(sorted, new NotificationComparator());
                for (NotificationData notificationData : sorted) {
                    // Compared by reference, so the entry already shown large is kept out of the
                    // small slot.
                    if (notificationData.smallIcon != null && largeNot != notificationData) {
                        smallIcon.setTag(notificationData);
                        AppUtils.loadIconInto(notificationData.smallIcon, getApplicationContext(), smallIcon, handler);
                        smallIcon.setOnClickListener(clickListener);
                        smallSet = true;
                        break;
                    }
                }
            }

            // The tag must be cleared too, because the click listener reads it to choose the
            // notification to open.
            if (!largeSet) {
                largeIcon.setTag(null);
                largeIcon.setImageDrawable(null);
            }
            if (!smallSet) {
                smallIcon.setTag(null);
                smallIcon.setImageDrawable(null);
            }
        }
    }


    /**
     * Adds the popup window on first use, then configures it for pageNumber: 300 shows the
     * notification pager, 302 the option buttons, and any other value returns before anything is
     * animated. After configuring, the card scales in, the popup becomes focusable and the bar
     * shrinks away.
     */
    public static void showExtendedNotification(DynamicBarAccessibilityService service, int pageNumber) {
        Log.d(TAG, "showExtendedNotification: ");
        // In case the view exist but is just invisible;
        if (service.extendedPopupView != null && service.extendedPopupView.getParent() != null) {
            // means that the view is already added to the window manager;
            // do nothing
        } else {
            // view not present must be added to the window manager;
            Log.d(TAG, "addExtendedPopupToWindow: ");
            // The popup window uses the same flag set as the bar, always with Gravity.TOP.
            WindowManager windowManager = (WindowManager) service.getSystemService(WINDOW_SERVICE);
            service.windowParams = new WindowManager.LayoutParams();
            service.windowParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            service.windowParams.format = PixelFormat.TRANSPARENT;
            service.windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
            service.windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            service.windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            service.windowParams.gravity = Gravity.TOP;

            GestureDetector gestureDetector = new GestureDetector(service, new TouchHandler(service));
            service.extendedPopupView = new ExtendedPopupView(service, service, gestureDetector);
            LayoutInflater.from(service).inflate(R.layout.expanded_notification_island, service.extendedPopupView);
            service.removeExtendedPopup();
            try {
                windowManager.addView(service.extendedPopupView, service.windowParams);
                service.extendedCardView = service.extendedPopupView.findViewById(R.id.extended_notification_card_view);
                service.customOptionsLayout = service.extendedPopupView.findViewById(R.id.custom_self_options_card_view);
                service.viewPagerLayout = service.extendedPopupView.findViewById(R.id.viewpager_layout);
                // Sets the initial page for the first show; the switch below sets it again on
                // every show.
                if (pageNumber == 300) {
                    service.viewPagerLayout.setVisibility(View.VISIBLE);
                    service.customOptionsLayout.setVisibility(View.GONE);
                } else {
                    service.viewPagerLayout.setVisibility(View.GONE);
                    service.customOptionsLayout.setVisibility(View.VISIBLE);
                }

                // Sized for pageNumber here; the switch below sizes it again, so first and later
                // shows end with the same layout.
                service.updateExtendedLayoutParams(pageNumber);
            } catch (Exception e) {
                Log.e(TAG, "addExtendedPopupToWindow: " + e);
            }
        }

        switch (pageNumber) {
            case 300:
                // An empty list leaves the pager unopened.
                if (service.notifications.size() <= 0) {
                    Log.d(TAG, "showExtendedNotification: No notification to show....");
                    return;
                }
                if (service.extendedCardView == null) return;
                // The card is hidden while its size and colors are reset.
                service.extendedCardView.setVisibility(View.GONE);
                service.updateExtendedLayoutParams(pageNumber);
                service.viewPagerLayout.setVisibility(View.VISIBLE);
                service.customOptionsLayout.setVisibility(View.GONE);
                service.extendedCardView.setCardBackgroundColor(service.settings.largeBgColor);
                // largeBgAlpha works like bgAlpha: 0 is opaque and 100 is invisible.
                float alpha = 1 - service.settings.largeBgAlpha / 100f;
                service.extendedCardView.setAlpha(alpha);

                ViewPager2 viewPager2 = service.extendedCardView.findViewById(R.id.viewPager);
                AddDotsView dotsView = service.extendedCardView.findViewById(R.id.dots_view);
                // One dot per notification, colored with iconTint.
                dotsView.setTotalDots(service.notifications.size());
                dotsView.setColor(service.settings.iconTint);
                dotsView.requestLayout();
                DotsPageCallback dotsPageCallback = new DotsPageCallback(dotsView);
                // A new adapter is attached on every show of page 300, so the pager reflects the
                // current list. The page callback stays with the pager, so only its first show adds it.
                if (viewPager2.getAdapter() == null) viewPager2.registerOnPageChangeCallback(dotsPageCallback);
                NotificationAdapter notificationAdapter = new NotificationAdapter(service.notifications, service.getApplicationContext(), service.settings);
                viewPager2.setAdapter(notificationAdapter);
                // NotificationHost gets the service, adapter and dots view and is set as the
                // adapter's listener.
                NotificationHost notificationInstance = new NotificationHost(service, notificationAdapter, dotsView);
                notificationAdapter.listener = notificationInstance;
                break;
            case 302:
                // The options page has no list check, so it opens even with no notifications.
                service.updateExtendedLayoutParams(pageNumber);
                service.viewPagerLayout.setVisibility(View.GONE);
                service.customOptionsLayout.setVisibility(View.VISIBLE);
                service.extendedCardView.setCardBackgroundColor(service.settings.largeBgColor);
                float alphaSelf = 1 - service.settings.largeBgAlpha / 100f;
                service.extendedCardView.setAlpha(alphaSelf);
                // One tint list colors all four buttons with iconTint.
                ColorStateList imageTint = ColorStateList.valueOf(service.settings.iconTint);
                ImageButton screenshotBtn = service.customOptionsLayout.findViewById(R.id.btn_screenshot);
                ImageButton screenLockBtn = service.customOptionsLayout.findViewById(R.id.btn_screen_lock);
                ImageButton powerOptionsBtn = service.customOptionsLayout.findViewById(R.id.btn_power_options);
                ImageButton settingsBtn = service.customOptionsLayout.findViewById(R.id.btn_app_setting);
                screenLockBtn.setImageTintList(imageTint);
                screenshotBtn.setImageTintList(imageTint);
                powerOptionsBtn.setImageTintList(imageTint);
                settingsBtn.setImageTintList(imageTint);
                // Screenshot and lock buttons are wired only from API P; below it they are hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    screenshotBtn.setOnClickListener(new ScreenshotClickListener(service));
                    screenLockBtn.setOnClickListener(new ScreenLockClickListener(service));
                } else {
                    screenLockBtn.setVisibility(View.GONE);
                    screenshotBtn.setVisibility(View.GONE);
                }
                powerOptionsBtn.setOnClickListener(new PowerOptionsClickListener(service));
                settingsBtn.setOnClickListener(new AppSettingsClickListener(service));
                break;
            default:
                return;
        }

        // enableKeyboard reloads windowParams from the popup before clearing FLAG_NOT_FOCUSABLE;
        // animateHideDynamicBar then shrinks the bar only if hideDynamicBar or auto-hide is on.
        AppUtils.scaleInView(service.extendedCardView);
        service.enableKeyboard();
        service.animateHideDynamicBar();
    }

    public static void hideExtendedNotification(DynamicBarAccessibilityService service) {
        // Shrinks the popup away and restores the bar. It always restores FLAG_NOT_FOCUSABLE first,
        // even when the popup was not visible.
        Log.d(TAG, "hideExtendedNotification: ");
        // stop the popup from taking key focus, before the bar may replace windowParams
        Log.d(TAG, "disableKeyboard: ");
        // The bar or call island may have replaced windowParams since the popup was added.
        if (service.extendedPopupView != null) service.windowParams = (WindowManager.LayoutParams) service.extendedPopupView.getLayoutParams();
        // A layout update is pushed only when the flag actually changes.
        if ((service.windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            service.windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            service.updateExtendedPopupLayout();
        }
        if (service.extendedCardView != null && service.extendedCardView.getVisibility() == View.VISIBLE) {
            MaterialCardView extendedCardView = service.extendedCardView;
            // Scale is reset to 1 so the shrink always starts from full size, even if a scale-in
            // was still running.
            extendedCardView.setScaleY(1f);
            extendedCardView.setScaleX(1f);
            extendedCardView.animate().setDuration(300L);
            extendedCardView.animate().setInterpolator(new AccelerateDecelerateInterpolator());
            extendedCardView.animate().scaleX(0f).scaleY(0f).setListener(new HideOnAnimationEnd(extendedCardView));
            // With hideDynamicBar or auto-hide set, opening removed the bar from the window, so it
            // has to be added back first.
            if (service.settings.hideDynamicBar || service.settings.autoHideEnabled) service.addDynamicBarToWindow();
            service.showDynamicBar();
        }
    }

    /**
     * Called by the adapter once the last page is dismissed: the popup closes and the bar shows
     * the empty list.
     */
    public static void onAllNotificationsDismissed(DynamicBarAccessibilityService service) {
        hideExtendedNotification(service);
        // Runs after the hide, which may have re-attached the bar, because updateSmallIcons does
        // nothing while the bar is detached.
        service.updateSmallIcons();
    }

    /**
     * Clears FLAG_NOT_FOCUSABLE on the popup window so it can take key focus and text input; the
     * bar window's flags are not touched.
     */
    public final void enableKeyboard() {
        Log.d(TAG, "enableKeyboard: ");
        if (extendedPopupView != null) windowParams = (WindowManager.LayoutParams) extendedPopupView.getLayoutParams();
            if ((windowParams.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                windowParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                updateExtendedPopupLayout();
            }
    }

    /**
     * @param viewState pass the state of the extended view
     */
    public final void updateExtendedLayoutParams(int viewState) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) extendedCardView.getLayoutParams();
        int width, height;
        int margin = settings.topMargin;
        // Page 300 gets a fixed size: width a percentage of the shorter screen side and height
        // popupHeight dp. Example: a 1080 px short side and popupWidth 85 give 918 px. Other pages
        // wrap their content.
        if (viewState != 300) {
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            width = (int) (AppUtils.getMinScreenDimension() * (settings.popupWidth) / 100f);
            height = (int) (AppUtils.dpToPx(getApplicationContext(), settings.popupHeight));
            layoutParams.width = width;
        }
        layoutParams.height = height;
        // The popup sits below the bar unless the bar is hidden. Example: topMargin 3,
        // popupTopMargin 10 and barHeight 30 give 43 dp; with hideDynamicBar it is 10 dp.
        int dMargin = settings.hideDynamicBar ? settings.popupTopMargin : margin + settings.popupTopMargin + settings.barHeight;
        layoutParams.topMargin = AppUtils.dpToPx(getApplicationContext(), dMargin);
        // The radius is a percentage of popupHeight in dp: popupCorner 20 and popupHeight 155 give
        // 31 dp, applied to wrap-content pages as well.
        extendedCardView.setRadius(AppUtils.dpToPx(getApplicationContext(), settings.popupCorner * settings.popupHeight / 100f));
        extendedCardView.setLayoutParams(layoutParams);
        extendedCardView.postInvalidate();
    }


    /**
     * Shows the current call in one of two forms. If the call window is already up, its content is
     * refreshed from the notification's RemoteViews or the fallback layout. Otherwise the first
     * call only turns on the small call chip beside the bar and returns, and a later call while
     * the chip is visible adds the separate call window. The chip lives in dynamicBarView, so that
     * path needs the bar to have been built.
     */
    public static void addCallNotification(DynamicBarAccessibilityService context) {
        MaterialCardView cardView;
        if (context.callNotification == null) return;
        if (context.callIslandView != null && context.callIslandView.getParent() != null) {
            // The dialog is already visible on the screen.
            Log.d(TAG, "addCallNotification: reapplying the content view");
            ViewGroup callViewHolder = context.callIslandView.findViewById(R.id.call_view_holder);
            RemoteViews remoteView = AppUtils.getRemoteView(context.callNotification);
            if (remoteView != null) {
                // reapply updates the existing views in place instead of inflating new ones.
                remoteView.reapply(context, callViewHolder);
            } else {
                callViewHolder.removeAllViews();
                LayoutInflater.from(context).inflate(R.layout.island_for_others, callViewHolder);
                context.setupDefaultNotification(callViewHolder, context.callNotification);
            }
            cardView = context.callIslandView.findViewById(R.id.call_main_card_view);

        } else {
            // Chip path: the call_main_card_view inside the bar window, as opposed to the one
            // inside the call window.
            CircleImageView smallIconView = context.dynamicBarView.findViewById(R.id.call_main_icon);
            cardView = context.dynamicBarView.findViewById(R.id.call_main_card_view);
            context.dynamicBarView.postInvalidate();
            Log.d(TAG, "addCallNotification: " + smallIconView.getVisibility());
            if (cardView.getVisibility() != View.VISIBLE) {
                Log.d(TAG, "addCallNotification: setting the small icon");
                cardView.setVisibility(View.VISIBLE);
                smallIconView.setImageResource(R.drawable.ic_baseline_call_24);
                smallIconView.setOnClickListener(new CallSmallIconClickListener(context));
                cardView.setCardBackgroundColor(context.getResources().getColor(R.color.call_bg_color));
                context.updateExtraNotificationView(cardView, false);
                return;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);

            context.windowParams = new WindowManager.LayoutParams();
            context.windowParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            context.windowParams.format = PixelFormat.TRANSPARENT;
            context.windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
            context.windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            context.windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            context.windowParams.gravity = Gravity.TOP;

            context.callIslandView = new CallIslandView(context, context);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.island_for_call, context.callIslandView);
            if (context.callIslandView.getParent() != null)
                windowManager.removeViewImmediate(context.callIslandView);
            windowManager.addView(context.callIslandView, context.windowParams);
            // the view is added to window manager
            // time to create a dialog;
            ViewGroup callViewHolder = context.callIslandView.findViewById(R.id.call_view_holder);
            RemoteViews remoteView = AppUtils.getRemoteView(context.callNotification);
            Log.d(TAG, "addCallNotification: adding the big call dialog....." + remoteView);
            if (remoteView != null) {
                // apply inflates a new view tree from the RemoteViews; the holder is emptied
                // before adding it so only one copy shows.
                View view = remoteView.apply(context, callViewHolder);
                callViewHolder.removeAllViews();
                callViewHolder.addView(view);
            } else {
                inflater.inflate(R.layout.island_for_others, callViewHolder);
                context.setupDefaultNotification(callViewHolder, context.callNotification);
            }
            cardView = context.callIslandView.findViewById(R.id.call_main_card_view);
            // The large card takes the notification's own color, while the chip uses
            // call_bg_color.
            cardView.setCardBackgroundColor(context.callNotification.color);
        }
        // manage the apperance.
        context.updateExtraNotificationView(cardView, true);
    }

    /**
     * Detaches only the large call window and nulls its field so the next addCallNotification
     * rebuilds it; callers that also want the chip gone hide call_main_card_view themselves.
     */
    public static void removeCallNotification(DynamicBarAccessibilityService context) {
        Log.d(TAG, "removeCallNotification: ");
        if (context.callIslandView != null && context.callIslandView.getParent() != null) {
            // it is already added to the view.
            WindowManager windowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
            windowManager.removeViewImmediate(context.callIslandView);
            context.callIslandView = null;
        }
    }

    /**
     * Pushes windowParams to the popup window, so callers must first point windowParams at the
     * popup's params, as enableKeyboard and hideExtendedNotification do. Failures such as a
     * detached popup are logged.
     */
    public final void updateExtendedPopupLayout() {
        Log.d(TAG, "update: ");
        try {
            WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (extendedPopupView != null)
                mWindowManager.updateViewLayout(extendedPopupView, windowParams);
        } catch (Exception e) {
            Log.e(TAG, "update: " + e);
        }
    }

    /**
     * Fills the fallback layout used when a call notification has no RemoteViews: texts, app icon,
     * action buttons, an optional chronometer, and a hidden clear button carrying the delete
     * intent.
     */
    public final void setupDefaultNotification(View rootView, NotificationData notificationData) {
        Log.d(TAG, "setupDefaultNotification: ");
        TextView when = rootView.findViewById(R.id.notification_when_text_view);
        TextView titleTV = rootView.findViewById(R.id.notification_title_textView);
        TextView textTV = rootView.findViewById(R.id.notification_detail_text_view);
        TextView appNV = rootView.findViewById(R.id.app_name_text_view);
        ImageView largeIcon = rootView.findViewById(R.id.large_icon_view);
        ImageButton clearBtn = rootView.findViewById(R.id.btn_clear_notification);
        ImageButton appIcon = rootView.findViewById(R.id.small_app_icon_btn);
        LinearLayout actionLayout = rootView.findViewById(R.id.action_button_layout);
        LinearLayout chronometerLayout = rootView.findViewById(R.id.layout_chronometer);

        // Tapping the app icon sends the content intent, which PendingIntentClickListener reads
        // back from the tag.
        appIcon.setTag(notificationData.contentIntent);
        appIcon.setOnClickListener(new PendingIntentClickListener());

        // give priority to the app's icon.
        if (notificationData.extras.appInfo != null) {
            // App icon preference: the app's own icon, then largeIcon, then smallIcon.
            if (rootView.getContext().getPackageManager() != null) {
                appIcon.setImageDrawable(notificationData.extras.appInfo.loadIcon(rootView.getContext().getPackageManager()));
            }
        } else if (notificationData.largeIcon != null) {

            AppUtils.loadIconInto(notificationData.largeIcon, rootView.getContext(), appIcon, handler);
        } else if (notificationData.smallIcon != null) {

            AppUtils.loadIconInto(notificationData.smallIcon, rootView.getContext(), appIcon, handler);
        }

        if (notificationData.extras.showChronometer) {
            // Clears any earlier chronometer so refreshing the same holder does not stack two.
            chronometerLayout.removeAllViews();
            // show the call duration
            Chronometer chronometer = new Chronometer(rootView.getContext());
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Each tick overwrites the shown text with the time since callStartTime; for
                    // example 95000 ms after off-hook is handed to AppUtils.formatDuration.
                    long elapsedTime = System.currentTimeMillis() - callStartTime;
                    chronometer.setText(AppUtils.formatDuration(elapsedTime));
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setCountDown exists from API N on.
                chronometer.setCountDown(notificationData.extras.chronometerWhen);
            }

            chronometerLayout.addView(chronometer);
            chronometer.start();
        }

        // The clear button is hidden yet still wired: a click sends the delete intent from its tag
        // and then removes the call window.
        clearBtn.setVisibility(View.GONE);
        clearBtn.setTag(notificationData.deleteIntent);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingIntent pendingIntent = (PendingIntent) v.getTag();
                if (pendingIntent != null) {
                    try {
                        pendingIntent.send();
                        removeCallNotification(DynamicBarAccessibilityService.this);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        if (notificationData.extras.showWhen) {
            rootView.getContext();
            // The time is set only when the notification asks for it; otherwise the layout's own
            // text stays.
            when.setText(NotificationViews.formatWhen(notificationData.postTime));
        }
        appNV.setText(notificationData.appName);

        titleTV.setText(notificationData.extras.title);
        textTV.setText(notificationData.extras.text);
        if (notificationData.actions != null) {
            for (Notification.Action notAction : notificationData.actions) {
                actionLayout.addView(NotificationViews.createActionButton(titleTV.getContext(), notAction));
            }
        }

        // The large picture comes from extras.largeIcon, separate from the top-level largeIcon the
        // app-icon fallback above uses.
        if (notificationData.extras.largeIcon != null) {
            AppUtils.loadIconInto(notificationData.extras.largeIcon, rootView.getContext(), largeIcon, handler);
        }
    }

    /**
     * Positions a call card in its parent ConstraintLayout. The large card is centred below the
     * bar, its width a popupWidth percentage of the full screen width rather than the shorter
     * side. The chip takes the bar's height and sits 5 dp beside the bar card: right of it for
     * alignments 670 and 671, left of it for 672.
     */
    public final void updateExtraNotificationView(MaterialCardView cardView, boolean isTypeCall) {
        Log.d(TAG, "updateExtraNotificationView: ");
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);

        if (isTypeCall) {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // 0 is ConstraintLayout's PARENT_ID, so the card is pinned to the parent's top and,
            // with both sides set, centred. Example: popupTopMargin 10, topMargin 3 and barHeight
            // 30 give a 43 dp top margin, just under the bar.
            layoutParams.topToTop = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.width = (int) (AppUtils.getScreenWidth() * (settings.popupWidth) / 100f);
            layoutParams.topMargin = AppUtils.dpToPx(this, settings.popupTopMargin + settings.topMargin + settings.barHeight);
            layoutParams.leftToLeft = 0;
            layoutParams.rightToRight = 0;
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(this, settings.barHeight));
            layoutParams.topToTop = 0;
            layoutParams.topMargin = AppUtils.dpToPx(this, settings.topMargin);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            switch (settings.barAlignment) {
                case 670:
                case 671:
                    // -1 is UNSET and clears the right-to-parent constraint before the chip's left
                    // edge is anchored to the bar card's right edge.
                    layoutParams.rightToRight = -1;
                    layoutParams.leftToRight = R.id.island_card_view;
                    layoutParams.leftMargin = AppUtils.dpToPx(this, 5);
                    break;
                case 672:
                    layoutParams.leftToLeft = -1;
                    layoutParams.rightToLeft = R.id.island_card_view;
                    layoutParams.rightMargin = AppUtils.dpToPx(this, 5);
            }
        }


        cardView.setLayoutParams(layoutParams);
        cardView.postInvalidate();
    }

    /**
     * Copies each changed preference into settings; keys that affect the visible bar are applied
     * to it at once, while popup keys only update settings and take effect at the next
     * updateExtendedLayoutParams. The fallback values here apply only when the key is absent.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "key bg color":
                settings.bgColor = sharedPreferences.getInt(key, Color.BLACK);
                islandCardView.setCardBackgroundColor(settings.bgColor);
                break;
            case "key bg alpha":
                settings.bgAlpha = sharedPreferences.getInt(key, 0);
                float alpha = 1 - settings.bgAlpha / 100f;
                Log.d(TAG, "onSharedPreferenceChanged: The new alpha is : " + alpha);
                dynamicBarView.setAlpha(alpha);
                break;
            case "key height dp":
                settings.barHeight = sharedPreferences.getInt(key, 30);
                // Keeps the current width and changes only the height.
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), AppUtils.dpToPx(getApplicationContext(), settings.barHeight), settings);
                break;
            case "key width percentage":
                settings.barWidth = sharedPreferences.getInt(key, 30);
                // Same percentage-of-shorter-side formula as addDynamicBarToWindow, keeping the
                // current height.
                float barWidthPixels = AppUtils.getMinScreenDimension() * (settings.barWidth) / 100f;
                NotificationViews.setBarLayout(islandCardView, (int) barWidthPixels, islandCardView.getHeight(), settings);
                break;
            case "key round corner":
                settings.cornerRadius = sharedPreferences.getInt(key, 50);
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), islandCardView.getHeight(), settings);
                break;
            case "key bar alignment":
                settings.barAlignment = sharedPreferences.getInt(key, 671);
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), islandCardView.getHeight(), settings);
                // An attached window's gravity only changes through updateViewLayout; a detached
                // bar gets the new alignment at its next addDynamicBarToWindow.
                if (dynamicBarView != null && dynamicBarView.getParent() != null) {
                    WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) dynamicBarView.getLayoutParams();
                    switch (settings.barAlignment) {
                        case 670:
                            params.gravity = Gravity.START | Gravity.TOP;
                            break;
                        case 671:
                            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                            break;
                        case 672:
                            params.gravity = Gravity.END | Gravity.TOP;
                            break;
                    }
                    windowManager.updateViewLayout(dynamicBarView, params);
                }
                break;
            case "key top margin":
                settings.topMargin = sharedPreferences.getInt(key, 3);
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), islandCardView.getHeight(), settings);
                break;
            case "key left margin":
                // Default side margin is 2% of the shorter screen side, e.g. 21 for a 1080 px
                // side.
                int defaultMarginLeftRight = (int) (AppUtils.getMinScreenDimension() * 2 / 100f);
                settings.leftMargin = sharedPreferences.getInt(key, defaultMarginLeftRight);
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), islandCardView.getHeight(), settings);
                break;
            case "key right margin":
                int defaultMarginLR = (int) (AppUtils.getMinScreenDimension() * 2 / 100f);
                settings.rightMargin = sharedPreferences.getInt(key, defaultMarginLR);
                NotificationViews.setBarLayout(islandCardView, islandCardView.getWidth(), islandCardView.getHeight(), settings);
                break;
            case "key single tap":
                settings.singleTapEnabled = sharedPreferences.getBoolean(key, true);
                break;
            case "key double tap ":
                settings.doubleTapEnabled = sharedPreferences.getBoolean(key, true);
                break;
            case "large bg alpha":
                settings.largeBgAlpha = sharedPreferences.getInt(key, 0);
                break;
            case "large bg color":
                settings.setLargeBgColor(sharedPreferences.getInt(key, Color.BLACK));
                break;
            case "key height large popup":
                settings.popupHeight = sharedPreferences.getInt(key, 155);
                break;
            case "key width large popup":
                settings.popupWidth = sharedPreferences.getInt(key, 85);
                break;
            case "key corner large popup":
                settings.popupCorner = sharedPreferences.getInt(key, 20);
                break;
            case "top margin large popup":
                settings.popupTopMargin = sharedPreferences.getInt(key, 10);
                break;
            case "app enabled":
                settings.appEnabled = sharedPreferences.getBoolean(key, true);
                // Turning the app off detaches only the bar, not the popup or the call window.
                if (settings.appEnabled) addDynamicBarToWindow();
                else removeDynamicBar();
                break;
            case "key dismiss":
                settings.sendDeleteIntent = sharedPreferences.getBoolean(key, false);
                break;
            case "key hide dynamic bar":
                settings.hideDynamicBar = sharedPreferences.getBoolean(key, false);
                break;
            case "key auto hide":
                settings.autoHideEnabled = sharedPreferences.getBoolean(key, false);
                // Turning auto-hide off re-attaches the bar it may have removed; turning it on
                // starts the countdown.
                if (settings.autoHideEnabled) scheduleAutoHide();
                else addDynamicBarToWindow();
                break;
            case "key auto hide duration seconds":
                settings.autoHideDelay = sharedPreferences.getInt(key, 5);
                // With auto-hide off scheduleAutoHide does nothing, so a new delay only takes
                // effect once auto-hide is enabled.
                scheduleAutoHide();
                break;
            case "key lock screen":
                settings.lockScreenEnabled = sharedPreferences.getBoolean(key, false);
                break;
            case "hide in landscape":
                settings.hideInLandscape = sharedPreferences.getBoolean(key, false);
                break;
            case "notif icons alignement":
                settings.notifIconAlignment = sharedPreferences.getInt(key, 671);
                NotificationViews.setIconAlignment(smallIslandLayout, settings.notifIconAlignment);
                islandCardView.postInvalidate();
                break;
            case "key swipe status":
                settings.swipeStatusEnabled = sharedPreferences.getBoolean(key, true);
                break;
            case "key scroll":
                settings.scrollEnabled = sharedPreferences.getBoolean(key,false);
                break;
        }
    }


    /**
     * Configuration changes are handled by ScreenStateReceiver's ACTION_CONFIGURATION_CHANGED
     * branch.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public final void onDestroy() {
        // Context.unregisterReceiver throws for a receiver that is not registered; catching it
        // lets the rest of the cleanup run.
        try {
            unregisterReceiver(screenStateReceiver);
        } catch (Exception ignored) {
        }
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.unregisterReceiver(notificationReceiver);
        } catch (Exception ignored) {
        }
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared pref dIsland", MODE_PRIVATE);
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        // Listeners were only registered with READ_PHONE_STATE granted, so the same check guards
        // their removal.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                if (telephonyCallback != null)
                    telephonyManager.unregisterTelephonyCallback(telephonyCallback);
            } else {
                if (phoneStateListener != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        super.onDestroy();
    }
}
