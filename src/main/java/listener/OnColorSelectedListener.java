/*
 * Callback interface that hands a selected colour on as an int.
 */
package listener;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
