/*
 * Flat, parcelable copy of one posted notification. It holds identity, ordering flags, intents,
 * icons, actions, three RemoteViews layouts and an Extras record of bundle values. The no-argument
 * constructor starts empty for NotificationParser to fill. The private Parcel constructor rebuilds
 * an instance through CREATOR, reading fields in exactly the order writeToParcel writes them.
 */
package model;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Icon;
import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

/**
 * What the bar and its popup need of one posted notification. It travels from the listener to the
 * bar service in Intent extras.
 */
public final class NotificationData implements Parcelable {
    public String key;
    public String packageName;
    public String appName;
    public String category;
    public long postTime;
    public int color;
    /**
     * ongoing and pinned together decide whether NotificationComparator sorts this item ahead of
     * the rest.
     */
    public boolean ongoing;
    public boolean pinned;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public Icon smallIcon;
    public Icon largeIcon;
    public Notification.Action[] actions;
    public RemoteViews preferredViews;
    public RemoteViews alternateViews;
    public RemoteViews fallbackViews;
    /**
     * Created along with the object, so it is non-null after either constructor and the Parcel
     * constructor can assign into it directly.
     */
    public Extras extras = new Extras();

    /**
     * The values read from the notification's extras bundle.
     */
    public static final class Extras {
        public CharSequence title;
        public CharSequence text;
        public CharSequence subText;
        public boolean showWhen;
        public boolean showChronometer;
        public boolean chronometerWhen;
        public Icon largeIcon;
        public ApplicationInfo appInfo;
        public MediaSession.Token mediaToken;
        public CharSequence callPerson;
    }

    public NotificationData() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Inserting, removing or reordering a field
     * on one side only shifts every later read onto the wrong data.
     */
    private NotificationData(Parcel in) {
        key = in.readString();
        packageName = in.readString();
        appName = in.readString();
        category = in.readString();
        postTime = in.readLong();
        color = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false; any non-zero value reads back as
        // true.
        ongoing = in.readInt() != 0;
        pinned = in.readInt() != 0;
        // Class loader handed to each readParcelable so the nested framework types can be
        // instantiated.
        ClassLoader loader = getClass().getClassLoader();
        contentIntent = in.readParcelable(loader);
        deleteIntent = in.readParcelable(loader);
        smallIcon = in.readParcelable(loader);
        largeIcon = in.readParcelable(loader);
        // A null actions array round-trips as null: writeTypedArray writes a -1 length, which
        // createTypedArray turns back into null.
        actions = in.createTypedArray(Notification.Action.CREATOR);
        preferredViews = in.readParcelable(loader);
        alternateViews = in.readParcelable(loader);
        fallbackViews = in.readParcelable(loader);
        extras.title = in.readCharSequence();
        extras.text = in.readCharSequence();
        extras.subText = in.readCharSequence();
        extras.showWhen = in.readInt() != 0;
        extras.showChronometer = in.readInt() != 0;
        extras.chronometerWhen = in.readInt() != 0;
        extras.largeIcon = in.readParcelable(loader);
        extras.appInfo = in.readParcelable(loader);
        extras.mediaToken = in.readParcelable(loader);
        extras.callPerson = in.readCharSequence();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(packageName);
        out.writeString(appName);
        out.writeString(category);
        out.writeLong(postTime);
        out.writeInt(color);
        out.writeInt(ongoing ? 1 : 0);
        out.writeInt(pinned ? 1 : 0);
        out.writeParcelable(contentIntent, flags);
        out.writeParcelable(deleteIntent, flags);
        out.writeParcelable(smallIcon, flags);
        out.writeParcelable(largeIcon, flags);
        // flags are passed on to every nested parcelable written after this point.
        out.writeTypedArray(actions, flags);
        out.writeParcelable(preferredViews, flags);
        out.writeParcelable(alternateViews, flags);
        out.writeParcelable(fallbackViews, flags);
        out.writeCharSequence(extras.title);
        out.writeCharSequence(extras.text);
        out.writeCharSequence(extras.subText);
        out.writeInt(extras.showWhen ? 1 : 0);
        out.writeInt(extras.showChronometer ? 1 : 0);
        out.writeInt(extras.chronometerWhen ? 1 : 0);
        out.writeParcelable(extras.largeIcon, flags);
        out.writeParcelable(extras.appInfo, flags);
        out.writeParcelable(extras.mediaToken, flags);
        out.writeCharSequence(extras.callPerson);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, for this object.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR; Intent extras use it to rebuild
     * the object on the receiving side.
     */
    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
