/*
 * Renders one screen of the app, or the bar fed with notifications from a file, then writes it as
 * a PNG and prints its visible texts. start() picks the target from the screen system property,
 * sets up the activity or connects the bar and listener, and hands the resulting view to save().
 * save() idles, draws the view into a bitmap, writes target/NAME.png, prints its path and size,
 * then walks the view tree through printTexts().
 */
package com.galnotor.dynamicbarpro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
        // With no screen property the main activity is shown.
        String screen = System.getProperty("screen", "main");
        if (screen.equals("bar")) {
            DynamicBarAccessibilityService bar = Phone.connectBar();
            DynamicBarNotificationListener listener = Phone.connectListener();
            for (String line : Files.readAllLines(new File(System.getProperty("notifications")).toPath(), StandardCharsets.UTF_8)) {
                // A limit of 4 keeps any further commas inside the text field.
                String[] fields = line.split(",", 4);
                // Lines with fewer than four fields, blank ones included, are skipped.
                if (fields.length < 4) continue;
                // Each field is trimmed; the category, title and text go to the builder and the
                // package to the notification.
                Phone.post(listener, Phone.sbn(fields[0].trim(), Phone.builder(fields[1].trim(), fields[2].trim(), fields[3].trim()).build()));
            }
            // Only the bar's own view is saved, since no activity is involved.
            save("bar", bar.dynamicBarView);
        } else if (screen.equals("settings")) {
            save(screen, Robolectric.buildActivity(DynamicBarSettingsActivity.class).setup().get());
        } else if (screen.equals("about")) {
            save(screen, Robolectric.buildActivity(AboutUsActivity.class).setup().get());
        } else {
            // The launch intent starts MainActivity as the launcher would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            save("main", Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        }
    }

    static void save(String name, Activity activity) throws Exception {
        // The decor view covers the whole window, including its system decorations.
        save(name, activity.getWindow().getDecorView());
    }

    static void save(String name, View view) throws Exception {
        // Idling comes first so the view has been laid out before its size is read.
        Phone.idle();
        // Math.max(1, ...) keeps a view that was never measured from reaching createBitmap with
        // zero, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        printTexts(view);
    }

    static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in their drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
