/*
 * Opens the privacy policy page through AppUtils.openUrl when its row on the about screen is
 * tapped, using the activity as context.
 */
package settings;

import android.view.View;

import app.ui.AppUtils;
import com.galnotor.dynamicbarpro.AboutUsActivity;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    @Override
    public final void onClick(View v) {
       AppUtils.openUrl(activity, "https://www.studio.example/privacy_policy_page.html");
    }

    public PrivacyPolicyClickListener(AboutUsActivity activity) {
       super();
       this.activity = activity;
    }
}
