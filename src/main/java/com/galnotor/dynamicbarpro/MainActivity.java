/*
 * Runs the launcher screen. onCreate binds the views into CardBinding, registers two
 * activity-result launchers, wires each control and starts an in-app review request. onResume
 * recomputes the phone-state warning and the notification-access switch from the system each time
 * the screen comes back. The on/off switch writes "app enabled" to the shared preference file at
 * once. Returning from the app info page recomputes the warning through settingsLauncher.
 */
package com.galnotor.dynamicbarpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.play.core.review.ReviewManager;

import app.ui.DismissAlertListener;
import app.ui.OpenSettingsClickListener;
import app.ui.PermissionHelper;
import app.ui.ReviewFlowListener;
import app.ui.binding.CardBinding;
import settings.PermissionResultCallback;

/**
 * The launcher screen: the phone-permission warning, the on/off switch, the system pages the bar
 * needs, and the way to the settings and about screens.
 */
public class MainActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 56;
    public CardBinding binding;
    public SharedPreferences prefs;
    /**
     * Both launchers are registered in onCreate because the Activity Result API throws if
     * registration happens after the activity has started.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = new CardBinding(findViewById(R.id.main_root), findViewById(R.id.about_button),
                findViewById(R.id.title_text), findViewById(R.id.app_info_text), findViewById(R.id.settings_button),
                findViewById(R.id.permission_text), findViewById(R.id.permission_card), findViewById(R.id.enable_switch),
                findViewById(R.id.notification_access_switch), findViewById(R.id.accessibility_button));
        prefs = getSharedPreferences("shared pref dIsland", MODE_PRIVATE);
        // The permission name is supplied later, when PermissionHelper launches this launcher; the
        // answer goes to PermissionResultCallback.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new PermissionResultCallback(this));
        // Whatever the result code, the warning is recomputed, since the permission may have been
        // changed on the page that was opened.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        updatePermissionWarning();
                    }
                });

        // Passes the rationale text and the launcher, so the user's answer reaches
        // PermissionResultCallback.
        binding.permissionWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPhoneStatePermission(MainActivity.this,
                        getString(R.string.permission_rationale), permissionLauncher);
            }
        });
        binding.appInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).create();
                dialog.setMessage(getString(R.string.permission_rationale));
                // The positive button opens settings through settingsLauncher, so coming back from
                // that page runs updatePermissionWarning.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "App info",
                        new OpenSettingsClickListener(MainActivity.this, settingsLauncher));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DismissAlertListener());
                dialog.show();
            }
        });
        // Defaults to on when "app enabled" was never stored; the state is set before the
        // listener, so the start value is not written back.
        binding.enableSwitch.setChecked(prefs.getBoolean("app enabled", true));
        binding.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                prefs.edit().putBoolean("app enabled", isChecked).apply();
            }
        });
        // A tap only opens the system page; the switch's own toggle is replaced in onResume by
        // what the system reports.
        binding.notificationAccessSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        binding.accessibilityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
        binding.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DynamicBarSettingsActivity.class));
            }
        });
        binding.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            }
        });

        // The result of the review-flow request goes to ReviewFlowListener, which holds this
        // manager and the activity.
        ReviewManager reviewManager = new ReviewManager(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(reviewManager, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a permission granted or revoked elsewhere shows up when the
        // user returns.
        updatePermissionWarning();
        // The switch shows whether the system lets the listener read notifications.
        binding.notificationAccessSwitch.setChecked(NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName()));
    }

    /**
     * The warning is visible exactly while READ_PHONE_STATE is not granted.
     */
    public void updatePermissionWarning() {
        boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE")
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
        binding.permissionWarning.setVisibility(granted ? View.GONE : View.VISIBLE);
    }
}
