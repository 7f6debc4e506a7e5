package app.adapter;

import android.media.session.MediaController;
import android.text.format.DateUtils;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seeks the session when the user drags the bar. Progress is in whole seconds, so every seek lands
 * on a second boundary.
 */
public final class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaController controller;
    public final TextView timeView;

    public MediaSeekBarListener(MediaController controller, TextView timeView) {
        this.controller = controller;
        this.timeView = timeView;
    }

    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max where max
     *                 was set by {@link SeekBar#setMax(int)}. (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates from MediaProgressTimer arrive with fromUser false and are ignored, so they
        // never trigger a seek. Each drag step seeks at once, e.g. progress 95 sends seekTo(95000)
        // and shows "1:35".
        if (fromUser) {
            controller.getTransportControls().seekTo(1000L * progress);
            timeView.setText("" + DateUtils.formatElapsedTime(progress));
        }
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
