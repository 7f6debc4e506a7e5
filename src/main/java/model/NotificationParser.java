/*
 * Turns a StatusBarNotification into a NotificationData in one static pass. Top-level fields come
 * from the notification and its wrapper, and display text and flags come from the extras bundle.
 * The app name comes from the package manager. Bundle keys that are absent give null for text and
 * false for booleans.
 */
package model;

import android.app.Notification;
import android.app.Person;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;

/**
 * Reads a posted notification into the NotificationData that the bar service shows.
 */
public final class NotificationParser {

    public static NotificationData parse(Context context, StatusBarNotification statusBarNotification) {
        Notification notification = statusBarNotification.getNotification();
        Bundle bundle = notification.extras;
        NotificationData data = new NotificationData();
        data.key = statusBarNotification.getKey();
        data.packageName = statusBarNotification.getPackageName();
        data.category = notification.category;
        data.postTime = statusBarNotification.getPostTime();
        data.color = notification.color;
        data.ongoing = statusBarNotification.isOngoing();
        // A notification the user cannot clear stays pinned beside the ongoing ones.
        data.pinned = (notification.flags & Notification.FLAG_NO_CLEAR) != 0;
        data.contentIntent = notification.contentIntent;
        data.deleteIntent = notification.deleteIntent;
        data.smallIcon = notification.getSmallIcon();
        data.largeIcon = notification.getLargeIcon();
        data.actions = notification.actions;
        data.preferredViews = notification.bigContentView;
        data.alternateViews = notification.contentView;
        data.fallbackViews = notification.headsUpContentView;

        data.extras.title = bundle.getCharSequence(Notification.EXTRA_TITLE);
        data.extras.text = bundle.getCharSequence(Notification.EXTRA_TEXT);
        data.extras.subText = bundle.getCharSequence(Notification.EXTRA_SUB_TEXT);
        data.extras.showWhen = bundle.getBoolean(Notification.EXTRA_SHOW_WHEN);
        data.extras.showChronometer = bundle.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER);
        data.extras.chronometerWhen = bundle.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN);
        // EXTRA_LARGE_ICON_BIG may hold a Bitmap rather than an Icon. Only an Icon is kept;
        // anything else, or nothing, falls back to the notification's own large icon.
        Parcelable bigLargeIcon = bundle.getParcelable(Notification.EXTRA_LARGE_ICON_BIG);
        data.extras.largeIcon = bigLargeIcon instanceof Icon ? (Icon) bigLargeIcon : data.largeIcon;
        data.extras.mediaToken = bundle.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        Parcelable callPerson = bundle.getParcelable(Notification.EXTRA_CALL_PERSON);
        // Person exists from Android P on, so the version check guards the cast on older releases;
        // otherwise callPerson stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && callPerson instanceof Person) {
            data.extras.callPerson = ((Person) callPerson).getName();
        }

        PackageManager packageManager = context.getPackageManager();
        // The installed app's info is preferred. If the package is not found, the ApplicationInfo
        // the builder stored in the extras is used, and that may itself be null.
        try {
            data.extras.appInfo = packageManager.getApplicationInfo(data.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            data.extras.appInfo = bundle.getParcelable(Notification.EXTRA_BUILDER_APPLICATION_INFO);
        }
        ApplicationInfo appInfo = data.extras.appInfo;
        // With no app info at all, the package name is shown in its place, so appName is filled
        // whenever the wrapper returns a package name.
        data.appName = appInfo != null ? appInfo.loadLabel(packageManager).toString() : data.packageName;
        return data;
    }
}
