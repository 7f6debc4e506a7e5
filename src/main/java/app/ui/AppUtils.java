/*
 * Static helpers for the UI with no state of their own and no required call order. They pick which
 * RemoteViews of a notification to show and decide whether it is treated separately, open store
 * pages or URLs, run pop-in scale animations, convert dp and read screen sizes, format durations
 * as clock text, detect landscape and load icons asynchronously. openPlayStore builds a market or
 * web URI and hands it to openUrl, which shows a toast instead of throwing when the launch fails.
 */
package app.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.galnotor.dynamicbarpro.MainActivity;
import com.galnotor.dynamicbarpro.R;

import java.util.Objects;

import model.NotificationData;

public final class AppUtils {

    /**
     * Returns the first non-null of preferredViews, alternateViews and fallbackViews, checked in
     * that order, or null when all three are null.
     */
    public static RemoteViews getRemoteView(NotificationData notification) {
        if (notification.preferredViews != null) {
            return notification.preferredViews;
        }
        if (notification.alternateViews != null) {
            return notification.alternateViews;
        }
        if (notification.fallbackViews != null) {
            return notification.fallbackViews;
        }
        return null;
    }

    public static boolean isSeparateNotification(NotificationData notification) {
        Log.d("dynamicBarPro", "isSeperateNotification: ");
        // True when the notification has some view and its category is call, stopwatch or
        // navigation; Objects.equals tolerates a null category.
        if (getRemoteView(notification) != null && (Objects.equals(notification.category, "call") || Objects.equals(notification.category, "stopwatch") || Objects.equals(notification.category, "navigation"))) {
            return true;
        }
        // Otherwise only the in-call UI package or a package whose lowercased name contains
        // "dialer" counts, e.g. "com.x.Dialer" gives true; packageName must be non-null here.
        if (!notification.packageName.equals("com.android.incallui") && !notification.packageName.toLowerCase().contains("dialer")) {
            return false;
        }
        return true;
    }

    public static void openPlayStore(Context context, boolean packageSpecific) {
        String uri;
        try {
            // getPackageInfo throws when the store app is not installed, which moves control to
            // the catch block and its web URLs.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            if (packageSpecific) {
                // packageSpecific picks this app's details page, with the id taken from
                // MainActivity's Java package name; false picks a publisher search.
                uri = "market://details?id=" + MainActivity.class.getPackage().getName();
            } else {
                uri = "market://search?q=pub:Example+Studio";
            }

        } catch (Exception e) {
            if (packageSpecific) {
                uri = "https://play.google.com/store/apps/details?id=" + MainActivity.class.getPackage().getName();
            } else {
                uri = "http://play.google.com/store/search?q=pub:Example+Studio";
            }
        }
        openUrl(context, uri);
    }

    /**
     * Resets the view to zero scale, then grows it back to full size over 500 ms with ease-in-out.
     */
    public static void scaleInView(View view) {
        view.setScaleY(0.0f);
        view.setScaleX(0.0f);
        // Each animate() call returns the same ViewPropertyAnimator for the view, so the duration
        // and interpolator set here apply to the scale animation started below.
        view.animate().setDuration(500);
        view.animate().setInterpolator(new AccelerateDecelerateInterpolator());
        view.animate().scaleX(1.0f).scaleY(1.0f).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                // Turning visibility on at start lets a hidden view appear already at zero scale
                // instead of flashing at full size first.
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static int dpToPx(Context context, float dp) {
        // Uses the horizontal physical dpi over the 160 baseline, rounded; e.g. xdpi 320 and dp 8
        // gives 16.
        int px = Math.round((context.getResources().getDisplayMetrics().xdpi / 160.0f) * dp);
        // A negative result falls back to dp truncated to int; e.g. xdpi 320 and dp -3.7 rounds to
        // -7, so -3 is returned.
        if (px < 0) {
            px = (int) dp;
        }
        return px;
    }

    /**
     * Reads system-wide metrics rather than a context's and returns the shorter side, e.g. 1080
     * for 1080 by 2400 in either orientation.
     */
    public static int getMinScreenDimension() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm.widthPixels < dm.heightPixels) {
            return dm.widthPixels;
        }
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Turns milliseconds into MM:SS, prefixed with HH: once at least one hour is reached; e.g.
     * 3725000 gives 01:02:05 and 65000 gives 01:05.
     */
    public static String formatDuration(long duration) {
        // Integer division drops sub-second parts, e.g. 1999 ms counts as one second.
        int timeSeconds = (int) (duration / 1000);
        int secondsTime = timeSeconds % 60;
        int minutesTime = (timeSeconds / 60) % 60;
        // Hours are not wrapped, so 100 hours prints as 100 with no padding.
        int hoursTime = timeSeconds / 3600;
        String timeToDisplay = "";
        if (hoursTime > 0) {
            StringBuilder sb;
            if (hoursTime > 9) {
                sb = new StringBuilder();
            } else {
                sb = new StringBuilder();
                sb.append("0");
            }
            timeToDisplay = timeToDisplay + sb.append(hoursTime).append(":").toString();
        }
        StringBuilder sb2;
        if (minutesTime > 9) {
            sb2 = new StringBuilder();
        } else {
            sb2 = new StringBuilder();
            sb2.append("0");
        }
        timeToDisplay = timeToDisplay + sb2.append(minutesTime).append(":").toString();
        if (secondsTime > 9) {
            sb2 = new StringBuilder();
            sb2.append(secondsTime);
            sb2.append("");
        } else {
            sb2 = new StringBuilder();
            sb2.append("0");
            sb2.append(secondsTime);
        }
        return timeToDisplay + sb2.toString();
    }

    /**
     * Landscape when the configuration says so, or when a portrait configuration is rotated by 90
     * or 270 degrees.
     */
    public static boolean isDeviceLandscape(Context context) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int currentOrientationMode = context.getResources().getConfiguration().orientation;
        // The configuration decides first; the rotation switch only runs for a configuration that
        // is not landscape.
        if (currentOrientationMode == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                // Reached only when the configuration is not landscape, so upright and upside-down
                // rotations give false.
                if (currentOrientationMode == Configuration.ORIENTATION_LANDSCAPE) {
                    return true;
                }
                return false;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (currentOrientationMode == Configuration.ORIENTATION_PORTRAIT) {
                    return true;
                }
                return false;
            // Any rotation value outside the four Surface constants gives false.
            default:
                return false;
        }
    }

    /**
     * Loads the icon asynchronously and sets it on the image view from the handler's thread; a
     * null icon or an API level below 23 leaves the view unchanged.
     */
    public static void loadIconInto(Icon icon, Context context, final ImageView imageView, Handler mainThreadHandler) {
        if (icon == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Icon.OnDrawableLoadedListener drawableLoadedListener = new Icon.OnDrawableLoadedListener() {

                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    imageView.setImageDrawable(drawable);
                    // postInvalidate requests a redraw and may be called from any thread.
                    imageView.postInvalidate();
                }
            };
            icon.loadDrawableAsync(context, drawableLoadedListener, mainThreadHandler);
        }
    }

    /**
     * Opens url with whatever activity handles ACTION_VIEW; any exception, such as no matching
     * activity, shows the please-try-later toast instead of propagating.
     */
    public static void openUrl(Context c, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is needed when c is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(c, c.getString(R.string.please_try_later), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pop-in as scaleInView but faster, 200 ms with an accelerating interpolator; it scales
     * from zero to full size rather than moving the view.
     */
    public static void slideDownView(View view) {

        Log.d("dynamicBarPro", "slideDownView: ");

        view.setScaleY(0.0f);
        view.setScaleX(0.0f);
        view.animate().setDuration(200);
        view.animate().setInterpolator(new AccelerateInterpolator());
        view.animate().scaleX(1.0f).scaleY(1.0f).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

}
