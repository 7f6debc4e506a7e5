package app.adapter;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.AppUtils;

/**
 * Ticks once a second for the remaining playback time. Each tick reads the live position from the
 * session rather than counting down, so seeks and pauses appear on the next tick.
 */
public final class MediaProgressTimer extends CountDownTimer {
    public final MediaController controller;
    public final TextView timeView;
    public final SeekBar seekBar;


    /**
     * @param controller               The media session for the controller
     * @param millisInFuture           The total remaining duration of the media in milliseconds
     * @param timeView                 The text view which shows the time elapsed
     * @param seekBar                  The seek bar for the media session
     */
    public MediaProgressTimer(long millisInFuture, MediaController controller, TextView timeView, SeekBar seekBar) {
        // The one-second interval matches the seek bar's one-second units.
        super(millisInFuture, 1000);
        this.controller = controller;
        this.timeView = timeView;
        this.seekBar = seekBar;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // get current position of the media controller
        PlaybackState playbackState = controller.getPlaybackState();
        if (playbackState != null)
        {
            String elapsedTime = AppUtils.formatDuration(playbackState.getPosition());
            // update textView
            timeView.setText(elapsedTime);
            timeView.postInvalidate();

            // update seek bar
            int newProgress = (int) (playbackState.getPosition() / 1000);
            // The animated setProgress(int, boolean) exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress(newProgress, true);
            }
            else {
                seekBar.setProgress(newProgress);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
