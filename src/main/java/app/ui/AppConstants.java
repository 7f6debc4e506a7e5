/*
 * Holds a mutable static timestamp and a constant default flags value of zero.
 */
package app.ui;

public final class AppConstants {
    public static long timestamp;

    public static final int defaultFlags = 0;

}
