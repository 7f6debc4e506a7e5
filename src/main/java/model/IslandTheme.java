/*
 * Snapshot of the bar and popup settings, read once from SharedPreferences in the constructor,
 * with a fixed default for every absent key. The fields are public and mutable. The popup
 * background should be set through setLargeBgColor so that the derived text and icon colours stay
 * in step with it.
 */
package model;

import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.ui.AppUtils;

/**
 * The bar's settings as read from "shared pref dIsland", with the keys and defaults that
 * onSharedPreferenceChanged of both services uses.
 */
public final class IslandTheme {
    public boolean appEnabled;
    public boolean swipeStatusEnabled;
    public boolean singleTapEnabled;
    public boolean doubleTapEnabled;
    public boolean scrollEnabled;
    public boolean autoHideEnabled;
    public boolean lockScreenEnabled;
    public boolean hideInLandscape;
    public boolean hideDynamicBar;
    public boolean appNotifications;
    public boolean sendDeleteIntent;
    public int bgColor;
    public int bgAlpha;
    /**
     * In pixels, used as the side margin only when barAlignment is 670 (start); it defaults to 2%
     * of the smaller screen dimension.
     */
    public int leftMargin;
    public int rightMargin;
    /**
     * In dp; NotificationViews converts it to px.
     */
    public int topMargin;
    public int barWidth;
    public int barHeight;
    /**
     * Percentage of the bar height used as the corner radius. At the default 50, a 60 px tall bar
     * gets radius 30, which makes a pill.
     */
    public int cornerRadius;
    /**
     * 670, 671 or 672 for start, centre and end; the default 671 centres the bar.
     */
    public int barAlignment;
    public int notifIconAlignment;
    public int autoHideDelay;
    public int largeBgAlpha;
    public int largeBgColor;
    public int popupHeight;
    public int popupWidth;
    public int popupCorner;
    public int popupTopMargin;
    public int textColor;
    public int iconTint;

    public IslandTheme(SharedPreferences preferences) {
        // 2% of the smaller screen dimension, truncated: 1080 gives 2160 / 100 = 21.6, stored as
        // 21.
        int defaultMargin = (int) (AppUtils.getMinScreenDimension() * 2 / 100f);
        appEnabled = preferences.getBoolean("app enabled", true);
        swipeStatusEnabled = preferences.getBoolean("key swipe status", true);
        singleTapEnabled = preferences.getBoolean("key single tap", true);
        // Keys must match the writers' strings character for character, including the trailing
        // space in this one.
        doubleTapEnabled = preferences.getBoolean("key double tap ", true);
        scrollEnabled = preferences.getBoolean("key scroll", false);
        autoHideEnabled = preferences.getBoolean("key auto hide", false);
        lockScreenEnabled = preferences.getBoolean("key lock screen", false);
        hideInLandscape = preferences.getBoolean("hide in landscape", false);
        hideDynamicBar = preferences.getBoolean("key hide dynamic bar", false);
        appNotifications = preferences.getBoolean("key app notifications", true);
        sendDeleteIntent = preferences.getBoolean("key dismiss", false);
        bgColor = preferences.getInt("key bg color", Color.BLACK);
        bgAlpha = preferences.getInt("key bg alpha", 0);
        leftMargin = preferences.getInt("key left margin", defaultMargin);
        rightMargin = preferences.getInt("key right margin", defaultMargin);
        topMargin = preferences.getInt("key top margin", 3);
        barWidth = preferences.getInt("key width percentage", 30);
        barHeight = preferences.getInt("key height dp", 30);
        cornerRadius = preferences.getInt("key round corner", 50);
        barAlignment = preferences.getInt("key bar alignment", 671);
        notifIconAlignment = preferences.getInt("notif icons alignement", 671);
        autoHideDelay = preferences.getInt("key auto hide duration seconds", 5);
        largeBgAlpha = preferences.getInt("large bg alpha", 0);
        popupHeight = preferences.getInt("key height large popup", 155);
        popupWidth = preferences.getInt("key width large popup", 85);
        popupCorner = preferences.getInt("key corner large popup", 20);
        popupTopMargin = preferences.getInt("top margin large popup", 10);
        // Called last and through the setter, so textColor and iconTint come from the stored popup
        // background instead of staying 0.
        setLargeBgColor(preferences.getInt("large bg color", Color.BLACK));
    }

    /**
     * Text and icons on the popup turn black on a light background and white on a dark one.
     */
    public void setLargeBgColor(int color) {
        largeBgColor = color;
        // Luminance runs from 0 to 1. Black (0) gets white text and white (1) gets black text. Mid
        // grey 0x808080, at about 0.22, still gets white because the cut is 0.5.
        textColor = ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
        iconTint = textColor;
    }
}
