/*
 * Click listener for the media layout's next button. Each tap asks the session's transport
 * controls to skip to the next item, with no check of the playback state.
 */
package app.adapter;

import android.media.session.MediaController;
import android.view.View;

public final class SkipNextListener implements View.OnClickListener {
    public final MediaController controller;

    public SkipNextListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.getTransportControls().skipToNext();
    }
}
