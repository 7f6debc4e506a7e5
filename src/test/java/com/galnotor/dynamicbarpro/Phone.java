/*
 * Plays the system's side for tests: it connects the accessibility service and the notification
 * listener, builds notifications and their StatusBarNotifications, and delivers posts and
 * removals. post and remove call into the listener and then settle, which waits until the
 * listener's executor has finished its submitted tasks and idles the main looper. settle repeats
 * this, so follow-up work queued by either side also finishes. nextId is shared static state that
 * gives each content intent, notification id and post time a distinct value across calls.
 */
package com.galnotor.dynamicbarpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The system's part for tests and the start: connects the two services and posts notifications
 * to the listener as the system does.
 */
public final class Phone {
    /**
     * Incremented before every use, so request codes, ids and post-time offsets never repeat
     * within a run; nothing here resets it.
     */
    public static int nextId;

    public static DynamicBarAccessibilityService connectBar() {
        DynamicBarAccessibilityService bar = Robolectric.setupService(DynamicBarAccessibilityService.class);
        // setupService only creates the service, so onServiceConnected is called by hand, as the
        // system does after binding. Idling then lets the bar window be added.
        bar.onServiceConnected();
        idle();
        return bar;
    }

    public static DynamicBarNotificationListener connectListener() {
        DynamicBarNotificationListener listener = Robolectric.setupService(DynamicBarNotificationListener.class);
        // Likewise, onListenerConnected is called by hand after setupService creates the listener.
        listener.onListenerConnected();
        return listener;
    }

    public static Notification.Builder builder(String category, String title, String text) {
        Context app = RuntimeEnvironment.getApplication();
        return new Notification.Builder(app, "test")
                .setSmallIcon(Icon.createWithResource(app, android.R.drawable.sym_action_chat))
                .setLargeIcon(Icon.createWithResource(app, android.R.drawable.sym_def_app_icon))
                .setCategory(category).setContentTitle(title).setContentText(text).setShowWhen(true)
                .setContentIntent(PendingIntent.getActivity(app, ++nextId, new Intent("open " + title), PendingIntent.FLAG_IMMUTABLE));
    }

    /** A notification of an app that is installed on the phone, labelled by its package's last part. */
    public static StatusBarNotification sbn(String packageName, Notification notification) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Capitalises the last dot segment as the label, so "com.example.chat" gives "Chat". An
        // empty last segment would throw on charAt(0).
        String name = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.nonLocalizedLabel = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // Installing the package lets label lookups through the package manager find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The post time is now plus nextId, so each later post gets a strictly later time even
        // within the same millisecond.
        return new StatusBarNotification(packageName, packageName, ++nextId, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis() + nextId);
    }

    /** The same notification (same key) posted again with new content. */
    public static StatusBarNotification update(StatusBarNotification old, Notification notification) {
        // Keeps package, op package, id, tag, uid and user, so the key equals the old one; only
        // the content and a later post time change.
        return new StatusBarNotification(old.getPackageName(), old.getOpPkg(), old.getId(), old.getTag(), old.getUid(), 0,
                notification, old.getUser(), null, System.currentTimeMillis() + ++nextId);
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared pref dIsland", Context.MODE_PRIVATE);
    }

    public static StatusBarNotification post(DynamicBarNotificationListener listener, StatusBarNotification posted) {
        // Added as active before delivery, as the system does, so code listing active
        // notifications during the callback finds it.
        shadowOf(listener).addActiveNotification(posted);
        listener.onNotificationPosted(posted);
        settle(listener);
        return posted;
    }

    public static void remove(DynamicBarNotificationListener listener, StatusBarNotification removed) {
        listener.onNotificationRemoved(removed);
        settle(listener);
    }

    /** Waits for the listener's threads, icon loads and the main looper to finish their work. */
    public static void settle(DynamicBarNotificationListener listener) {
        // Ten rounds of waiting for the executor, idling and sleeping 10 ms let chains of
        // background tasks and main-thread posts settle. A completed count below the task count
        // means tasks are still queued or running.
        for (int i = 0; i < 10; i++) {
            while (listener.executor.getCompletedTaskCount() < listener.executor.getTaskCount()) sleep();
            idle();
            sleep();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An interruption is rethrown unchecked, so callers need no throws clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
