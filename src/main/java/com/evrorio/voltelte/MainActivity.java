/*
 * Home screen. onCreate records the activity in the static currentActivity, requests any of four
 * permissions not yet granted and may show one interstitial from SplashActivity's static fields.
 * It loads a GGAdview whose callbacks only log and binds three cards: the network tools screen, a
 * privacy policy page opened in a viewer app, and settings. If the first permission result is a
 * denial, the activity shows a toast and finishes.
 */
package com.evrorio.voltelte;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoadListener;
import unnamed.AdRequestError;

public class MainActivity extends AppCompatActivity  {
    public LinearLayout startLayout;
    public LinearLayout settingsLayout;
    public LinearLayout privacyPolicyLayout;
    public static Activity currentActivity;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public int PERMISSION_REQUEST_CODE = 100;
    public Boolean permissionsGranted = false;
    /**
     * Checked in this order, so the request array keeps this order minus any already granted.
     */
    public String[] REQUIRED_PERMISSIONS =
            {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE
            };

    /**
     * Returns true when all four are held. Otherwise it requests only the missing ones and returns
     * false, and the answer arrives later in onRequestPermissionsResult. E.g. with storage granted
     * and contacts and phone state missing, the request holds those two.
     */
    public final boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : REQUIRED_PERMISSIONS) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] decides, and it belongs to the first permission actually requested:
        // if only READ_PHONE_STATE was missing, it is that one. A denial or an empty result gives
        // the toast and finish().
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Please Allow Permission First", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        super.onResume();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set first in onCreate, so the static points at this instance before the permission
        // request starts.
        currentActivity = this;
        // The boolean result is not used; the screen is built while the permission dialog is
        // pending.
        checkAndRequestPermissions();



        // One interstitial at most: show() when the GGInterstitialAd exists and isAdLoaded() is true,
        // otherwise the Audience Network one if it has loaded.
        GGInterstitialAd gameInterstitialAd = SplashActivity.gameInterstitialAd;
        com.facebook.ads.InterstitialAd interstitialAd = SplashActivity.interstitialAd;

            if (gameInterstitialAd!=null && gameInterstitialAd.isAdLoaded())
            {
                gameInterstitialAd.show();

            }
            else
            {
                if (interstitialAd!=null && interstitialAd.isAdLoaded())
                {
                    interstitialAd.show();

                }
            }



        // Uses the ggAdView_native slot of this layout, where the other screens use a banner slot.
        GGAdview ggAdview = findViewById(R.id.ggAdView_native);

        ggAdview.loadAd(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestError adRequestError) {
                Log.d("GGADS", "Ad Load Failed " + adRequestError);
            }

            @Override
            public void onUiiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onReadyForRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }

            @Override
            public void onUiiClosed() {
                Log.d("GGADS", "Uii closed");
            }

        });

        startLayout=findViewById(R.id.cv_start_feelu);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hub for the network tools.
                Intent i = new Intent(MainActivity.this, FeelULTEControlActivity.class);
                startActivity(i);
            }
        });

        privacyPolicyLayout =findViewById(R.id.cv_privacy_policy_feelu);
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the web address to whichever installed app handles it.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example"));
                startActivity(in);
            }
        });

        settingsLayout =findViewById(R.id.cv_settings_feelu);
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i);
            }
        });
    }


}
