package com.galnotor.dynamicbarpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotor.dynamicbarpro.services.DynamicBarAccessibilityService;
import com.galnotor.dynamicbarpro.services.DynamicBarNotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The README's start: does the phone's part for one screen, or for the bar with the notifications
 * of a text file (package, category, title, text a line), saves a PNG of each screen or window
 * under target/ and prints the texts it shows. Run with -Dtest=StartApp -Dscreen=main|settings|about|bar
 * -Dnotifications=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen", "main");
        if (screen.equals("bar")) {
            DynamicBarAccessibilityService bar = Robolectric.setupService(DynamicBarAccessibilityService.class);
            bar.onServiceConnected();
            DynamicBarNotificationListener listener = Robolectric.setupService(DynamicBarNotificationListener.class);
            listener.onListenerConnected();
            int id = 0;
            for (String line : Files.readAllLines(new File(System.getProperty("notifications")).toPath(), StandardCharsets.UTF_8)) {
                String[] fields = line.split(",", 4);
                if (fields.length < 4) continue;
                Notification notification = new Notification.Builder(app, "start")
                        .setSmallIcon(Icon.createWithResource(app, android.R.drawable.sym_action_chat))
                        .setLargeIcon(Icon.createWithResource(app, android.R.drawable.sym_def_app_icon))
                        .setCategory(fields[1].trim()).setContentTitle(fields[2].trim()).setContentText(fields[3].trim())
                        .setContentIntent(PendingIntent.getActivity(app, id, new Intent(), PendingIntent.FLAG_IMMUTABLE))
                        .setShowWhen(true).build();
                StatusBarNotification posted = new StatusBarNotification(fields[0].trim(), fields[0].trim(), ++id, null,
                        Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
                shadowOf(listener).addActiveNotification(posted);
                listener.onNotificationPosted(posted);
                settle(listener);
            }
            save("bar", bar.dynamicBarView);
        } else if (screen.equals("settings")) {
            save(screen, Robolectric.buildActivity(DynamicBarSettingsActivity.class).setup().get());
        } else if (screen.equals("about")) {
            save(screen, Robolectric.buildActivity(AboutUsActivity.class).setup().get());
        } else {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            save("main", Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        }
    }

    /** Waits for the listener's threads, icon loads and the main looper to finish their work. */
    static void settle(DynamicBarNotificationListener listener) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            while (listener.executor.getCompletedTaskCount() < listener.executor.getTaskCount()) Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void save(String name, Activity activity) throws Exception {
        save(name, activity.getWindow().getDecorView());
    }

    static void save(String name, View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        printTexts(view);
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
