/*
 * Shares an invitation from the about screen. A plain text send intent carries the localized
 * invitation message followed by a link. A chooser titled with the share string lets the user pick
 * the app that receives it.
 */
package settings;

import android.content.Intent;
import android.view.View;

import com.galnotor.dynamicbarpro.AboutUsActivity;
import com.galnotor.dynamicbarpro.R;

public final class ShareAppClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    @Override
    public final void onClick(View v) {
       Intent intent = new Intent();
       intent.setAction(Intent.ACTION_SEND);
       String message = this.activity.getString(R.string.invitation_message) + " https://invite.example/PRO";
       intent.putExtra(Intent.EXTRA_TEXT, message);
       intent.setType("text/plain");
       this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.share_app)));
    }

    public ShareAppClickListener(AboutUsActivity activity) {
       super();
       this.activity = activity;
    }
}
