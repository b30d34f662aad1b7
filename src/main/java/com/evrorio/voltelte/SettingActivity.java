package com.evrorio.voltelte;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Settings screen. Its card opens the phone's mobile network settings, where the preferred network
 * type (LTE) and VoLTE are set.
 */
public class SettingActivity extends AppCompatActivity {
    public LinearLayout networkSettingsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feelu);

        networkSettingsLayout = findViewById(R.id.cv_network_settings);
        networkSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not every device answers this action; a failure becomes a Snackbar, as in the
                // control hub.
                try {
                    startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
                } catch (Exception e) {
                    Snackbar.make(findViewById(android.R.id.content), "Sorry, this method is not compatible with your device", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }
}
