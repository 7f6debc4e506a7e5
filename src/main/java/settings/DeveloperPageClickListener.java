package settings;

import android.view.View;

import app.ui.AppUtils;
import com.galnotor.dynamicbarpro.AboutUsActivity;

/**
 * Opens the developer's store page when its row on the about screen is tapped, by calling
 * AppUtils.openUrl with the activity as context.
 */
public final class DeveloperPageClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;

    @Override
    public final void onClick(View v) {
       AppUtils.openUrl(activity, "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    }

    public DeveloperPageClickListener(AboutUsActivity activity) {
       super();
       this.activity = activity;
    }
}
