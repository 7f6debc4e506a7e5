/*
 * Forwards posted and removed notifications to in-process receivers as local broadcasts and keeps
 * a cached IslandTheme in step with the "shared pref dIsland" preferences. On Android M and newer,
 * onCreate makes the service foreground under notification id 1, and onDestroy cancels that id.
 * onListenerConnected builds settings and registers for preference changes, and
 * onSharedPreferenceChanged then patches settings one field at a time. Each posted or removed
 * notification is gated by settings.appEnabled and shouldShowNotification. It is then parsed with
 * NotificationParser on the two-thread executor and sent with action
 * "com.galnotor.myDIslandBroadcastReceiver". The post and removal handlers read the settings that
 * onListenerConnected assigns.
 */
package com.galnotor.dynamicbarpro.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.ui.AppUtils;

import com.galnotor.dynamicbarpro.MainActivity;
import com.galnotor.dynamicbarpro.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import model.IslandTheme;
import model.NotificationData;
import model.NotificationParser;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Listens for notifications and rebroadcasts the ones that pass shouldShowNotification as Intents
 * with action "com.galnotor.myDIslandBroadcastReceiver", handed to LocalBroadcastManager. It keeps a cached
 * IslandTheme in sync with the "shared pref dIsland" preferences.
 */
public class DynamicBarNotificationListener extends NotificationListenerService implements SharedPreferences.OnSharedPreferenceChangeListener{
    public static final int DEFAULT_INDEX = 0;
    /**
     * Cached theme built in onListenerConnected; changed field by field on preference callbacks
     * and read by the notification handlers, including on executor threads in
     * onNotificationRemoved.
     */
    public IslandTheme settings;
    /**
     * Two worker threads run notification parsing and broadcasting off the listener callback
     * thread; shut down in onDestroy.
     */
    public final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
    public NotificationManager notificationManager;

    public DynamicBarNotificationListener() {
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O; the channel is created only when it is
        // missing, so a repeated onCreate keeps the existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = this.getSystemService(NotificationManager.class);
            if (notificationManager.getNotificationChannel("dynamic_bar_channel") == null) {
                NotificationChannel serviceChannel = new NotificationChannel(
                        "dynamic_bar_channel",
                        "DynamicBar Channel",
                        NotificationManager.IMPORTANCE_HIGH
                );
                serviceChannel.setDescription("Notification channel for managing dynamicBar notification listener service");
                notificationManager.createNotificationChannel(serviceChannel);
            }

        }

        // The foreground notification is posted under id 1, the same id onDestroy cancels; it uses
        // the "dynamic_bar_channel" channel created above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationManager = this.getSystemService(NotificationManager.class);

            //  Create an explicit intent for an Activity in your app
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK is needed because the activity is launched from a service context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("SETTINGS");
            // Request code 1 with FLAG_IMMUTABLE; tapping the ongoing notification opens
            // MainActivity with the "SETTINGS" action.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent,
                    PendingIntent.FLAG_IMMUTABLE);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "dynamic_bar_channel");
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle("DynamicBar Notification Listener Service");
            builder.setContentText("Service is running in the background");
            // Keep the notification ongoing
            builder.setOngoing(true);
            builder.setContentIntent(pendingIntent);

//Build the notification object
            Notification notification = builder.build();
            //Do startForeground()
            startForeground(1, notification);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(1);
        executor.shutdown();
    }

    /**
     * True until the first notification passes the filter; that first one triggers a one-time
     * replay of all active notifications instead of a single broadcast.
     */
    public boolean firstPostPending = true;


    @Override
    public void onNotificationPosted(final StatusBarNotification notification) {
        if (!settings.appEnabled) {
            return;
        }
        if (shouldShowNotification(notification)) {

            // Only on the first qualifying post: every currently active notification that passes
            // shouldShowNotification is broadcast, so receivers start from the full current set
            // rather than from this single post.
            if (firstPostPending) {
                firstPostPending = false;
                //If the first post is pending this indicates that it may be currently active
                //so we get all the active notifications and post them on the background.
                final StatusBarNotification[] activeNotifications = getActiveNotifications();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (StatusBarNotification activeNotification : activeNotifications) {
                            if (shouldShowNotification(activeNotification)) {
                                Intent sendIntent = new Intent("com.galnotor.myDIslandBroadcastReceiver");
                                // Posts are sent with notification type 101 and removals with 102,
                                // both under broadcast type 401.
                                sendIntent.putExtra("broadcast type", 401);
                                sendIntent.putExtra("notification type", 101);
                                sendIntent.putExtra("extra notification", NotificationParser.parse(getApplicationContext(), activeNotification));
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);

                            }
                        }

                    }
                });
            } else {
                // After the replay, each qualifying post is parsed and broadcast on its own.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {

                        Intent sendIntent = new Intent("com.galnotor.myDIslandBroadcastReceiver");
                        sendIntent.putExtra("broadcast type", 401);
                        sendIntent.putExtra("notification type", 101);
                        sendIntent.putExtra("extra notification", NotificationParser.parse(getApplicationContext(), notification));
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);
                    }
                });
            }
        }

    }



    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        // The base implementation forwards to the single-argument onNotificationPosted above, so
        // posts still reach that handler.
        super.onNotificationPosted(sbn, rankingMap);
    }

    @Override
    public void onNotificationRemoved(final StatusBarNotification notification) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Parsing happens before the appEnabled check, and all of it runs on a worker
                // thread.
                final NotificationData notificationData = NotificationParser.parse(getApplicationContext(), notification);
                if (!settings.appEnabled) {
                    return;
                }
                // A removal is forwarded either when the filter passes or when
                // AppUtils.isSeparateNotification accepts the parsed data, even if the filter now
                // rejects the package.
                if (shouldShowNotification(notification) || AppUtils.isSeparateNotification(notificationData)) {
                    Intent sendIntent = new Intent("com.galnotor.myDIslandBroadcastReceiver");
                    sendIntent.putExtra("broadcast type", 401);
                    sendIntent.putExtra("notification type", 102);
                    sendIntent.putExtra("extra notification", notificationData);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);
                }
            }
        });

    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // This is the same preferences file that shouldShowNotification reads and that
        // onSharedPreferenceChanged watches.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("shared pref dIsland", Context.MODE_PRIVATE);
        // Register the listener
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Settings are loaded only once the listener is connected; later changes arrive through
        // onSharedPreferenceChanged.
        settings = new IslandTheme(sharedPreferences);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Only the change listener is removed; settings keeps its last values.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences
                ("shared pref dIsland", Context.MODE_PRIVATE);
        // Unregister the listener
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

        // Only the changed key is re-read, with the same default the case lists; keys not listed
        // leave settings untouched.
        switch (s) {
            case "key swipe status":
                settings.swipeStatusEnabled = sharedPreferences.getBoolean(s, true);
                break;
            case "key single tap":
                settings.singleTapEnabled = sharedPreferences.getBoolean(s, true);
                break;
            case "key double tap ":
                settings.doubleTapEnabled = sharedPreferences.getBoolean(s, true);
                break;
            case "key scroll":
                settings.scrollEnabled = sharedPreferences.getBoolean(s, false);
                break;
            case "key bg color":
                settings.bgColor = sharedPreferences.getInt(s, Color.BLACK);
                break;
            case "key bg alpha":
                settings.bgAlpha = sharedPreferences.getInt(s, 0);
                break;
            case "key left margin":
                // The default is 2 percent of the screen width, truncated; for example, 1080 px
                // gives 2160 / 100f = 21.6, stored as 21.
                int defaultPercentage = (int) (AppUtils.getScreenWidth() * 2 / 100f);
                settings.leftMargin = sharedPreferences.getInt(s, defaultPercentage);
                break;
            case "key right margin":
                int defaultPercentage2 = (int) (AppUtils.getScreenWidth() * 2 / 100f);
                settings.rightMargin = sharedPreferences.getInt(s, defaultPercentage2);
                break;
            case "key top margin":
                // The default top margin is 3 dp, converted to pixels for the current display.
                settings.topMargin = sharedPreferences.getInt(s, AppUtils.dpToPx(getApplicationContext(), 3.0f));
                break;
            case "key width percentage":
                settings.barWidth = sharedPreferences.getInt(s, 30);
                break;
            case "key height dp":
                settings.barHeight = sharedPreferences.getInt(s, 30);
                break;
            case "key auto hide":
                settings.autoHideEnabled = sharedPreferences.getBoolean(s, false);
                break;
            case "key auto hide duration seconds":
                settings.autoHideDelay = sharedPreferences.getInt(s, 5);
                break;
            case "key lock screen":
                settings.lockScreenEnabled = sharedPreferences.getBoolean(s, false);
                break;
            case "key bar alignment":
                settings.barAlignment = sharedPreferences.getInt(s, 671);
                break;
            case "app enabled":
                settings.appEnabled = sharedPreferences.getBoolean(s, true);
                break;
        }
    }

    /**
     * Reads the preferences directly on every call rather than the cached settings, so the filter
     * applies changes at once on any thread.
     */
    public boolean shouldShowNotification(StatusBarNotification statusBarNotification) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("shared pref dIsland", Context.MODE_PRIVATE);
        Set<String> packageList = sharedPreferences.getStringSet("package list", new HashSet<>());
         // Notifications in the system category are governed only by "key app notifications"
         // (default true), regardless of the package list.
         if (statusBarNotification.getNotification().category != null && statusBarNotification.getNotification().category.equals(Notification.CATEGORY_SYSTEM)) {
            return sharedPreferences.getBoolean("key app notifications", true);
        } else {
            // When "all apps" is true (the default), every non-system notification passes;
            // otherwise only packages in "package list" pass, and an absent list means none do.
            if (sharedPreferences.getBoolean("all apps", true)) {
                return true;
            }
            return packageList.contains(statusBarNotification.getPackageName());
        }
    }
}
