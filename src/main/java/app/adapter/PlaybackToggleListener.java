/*
 * Play/pause toggle for the media layout's play button. On each tap it reads the controller's
 * current playback state, pauses if playing and otherwise plays, and swaps the button icon to
 * match. A null playback state makes the tap do nothing.
 */
package app.adapter;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.View;
import android.widget.ImageButton;

import com.galnotor.dynamicbarpro.R;

public final class PlaybackToggleListener implements View.OnClickListener {
    public final ImageButton button;
    public final MediaController controller;

    public PlaybackToggleListener(MediaController controller, ImageButton button) {
        this.controller = controller;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (controller.getPlaybackState() != null) {
            int controllerState = controller.getPlaybackState().getState();

            // Every state other than playing, such as paused, stopped or buffering, leads to play.
            if (controllerState == PlaybackState.STATE_PLAYING) {
                controller.getTransportControls().pause();
                button.setImageResource(R.drawable.play);
            }
            else {
                controller.getTransportControls().play();
                button.setImageResource(R.drawable.pause);
            }
        }
    }
}
