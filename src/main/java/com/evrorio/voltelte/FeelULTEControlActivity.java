/*
 * Hub screen for the network tools. onCreate may show one interstitial from SplashActivity's
 * static fields and loads a banner that only logs. It then binds six cards: two try to open the
 * system RadioInfo screen by its component name, falling back to a Snackbar when that fails, and
 * four open this app's SIM info, SIM contacts, device and network screens. Five of the cards are
 * then handed to ViewAnimations.
 */
package com.evrorio.voltelte;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import unnamed.AdLoadListener;
import unnamed.AdRequestError;
import unnamed.ViewAnimations;

public class FeelULTEControlActivity extends AppCompatActivity {
    public LinearLayout lteOnlyLayout;
    public LinearLayout lteBelowLayout;
    public LinearLayout simStatusLayout;
    public LinearLayout simContactLayout;
    public LinearLayout phoneStatusLayout;
    public LinearLayout networkInfoLayout;

    /**
     * Calls super directly because onBackPressed delegates here; calling onBackPressed instead
     * would recurse until the stack overflows.
     */
    public final void goBack()
    {
        super.onBackPressed();
    }


    /**
     * Back goes through goBack, so any extra back handling belongs there.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_tools_feelu);


        GGInterstitialAd gameInterstitialAd = SplashActivity.gameInterstitialAd;

        // Same rule as the other screens: show() when the GGInterstitialAd exists and isAdLoaded() is true,
        // otherwise the Audience Network interstitial if it has loaded.
        if (gameInterstitialAd!=null && gameInterstitialAd.isAdLoaded())
        {
            gameInterstitialAd.show();
        }
        else
        {
            com.facebook.ads.InterstitialAd interstitialAd = SplashActivity.interstitialAd;
            if (interstitialAd!=null && interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }

        // The banner load does not depend on the interstitial choice above; its callbacks only
        // log.
        GGAdview ggAdview = findViewById(R.id.ggAdView_banner);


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





        // Explicit component in the com.android.phone package. If the device has no such activity,
        // or it cannot be started, startActivity throws and the catch shows a Snackbar instead of
        // crashing.
        lteOnlyLayout = findViewById(R.id.cv_lte_only);
        lteOnlyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    // ACTION_MAIN plus setClassName targets that one activity; no other app is
                    // chosen in its place.
                    intent.setClassName("com.android.phone", "com.android.phone.settings.RadioInfo");

                    startActivity(intent);
                } catch (Exception e) {
                    // android.R.id.content is the root of this activity's content and serves as
                    // the Snackbar's anchor.
                    Snackbar.make(findViewById(android.R.id.content), "Sorry, this method is not compatible with your device", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        });

        // Same pattern as the card above, but the RadioInfo component is looked up in
        // com.android.settings; each card succeeds or fails on its own.
        lteBelowLayout = findViewById(R.id.ltebelow);
        lteBelowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.android.settings", "com.android.settings.RadioInfo");

                    startActivity(intent);
                } catch (Exception e) {
                    Snackbar.make(findViewById(android.R.id.content), "Sorry, this method is not compatible with your device", Snackbar.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }

        });


        // The next four cards start activities of this app with explicit intents, so they do not
        // depend on what else the device has installed.
        simStatusLayout = findViewById(R.id.cv_sim_status);
        simStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeelULTEControlActivity.this, FeelUSimInfoActivity.class);
                startActivity(intent);
            }
        });

        simContactLayout = findViewById(R.id.cv_sim_contact);
        simContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeelULTEControlActivity.this, ContactActivity.class);
                startActivity(intent);
            }
        });

        phoneStatusLayout = findViewById(R.id.cv_phone_status);
        phoneStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeelULTEControlActivity.this, DeviceActivity.class);
                startActivity(intent);
            }
        });

        networkInfoLayout = findViewById(R.id.cv_network_info);
        networkInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeelULTEControlActivity.this, FeelUNetworkActivity.class);
                startActivity(intent);
            }
        });
        // lteBelowLayout is not in this list, so only five of the six cards take part in the
        // animation.
        ViewAnimations.of(lteOnlyLayout, phoneStatusLayout, simStatusLayout, simContactLayout, networkInfoLayout)
                .translate(1, 10).delay(50).duration(125).inInterpolator(ViewAnimations.ACCELERATE_DECELERATE).outInterpolator(ViewAnimations.ACCELERATE_DECELERATE);
    }
}
