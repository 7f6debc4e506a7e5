/*
 * Wires the four buttons of the about screen once the layout is inflated. Three of them get
 * listener classes that receive this activity as their context. The rate button calls
 * AppUtils.openPlayStore directly. The activity keeps no state of its own, so rebuilding it simply
 * wires the buttons again.
 */
package com.galnotor.dynamicbarpro;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppUtils;
import settings.DeveloperPageClickListener;
import settings.PrivacyPolicyClickListener;
import settings.ShareAppClickListener;

/**
 * Links to the privacy policy and the developer page, sharing the app and rating it.
 */
public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.privacy_policy_button).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.developer_page_button).setOnClickListener(new DeveloperPageClickListener(this));
        findViewById(R.id.share_button).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openPlayStore(AboutUsActivity.this, true);
            }
        });
    }
}
