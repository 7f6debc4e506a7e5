/*
 * Click listener for the media layout's previous button. Each tap asks the session's transport
 * controls to skip to the previous item, with no check of the playback state.
 */
package app.adapter;

import android.media.session.MediaController;
import android.view.View;

public final class SkipPreviousListener implements View.OnClickListener {
    public final MediaController controller;

    public SkipPreviousListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.getTransportControls().skipToPrevious();
    }
}
