/*
 * Shows a full-screen splash layout, starts loading two interstitial ads and an app-open ad, and
 * moves on to StartActivity once the GreedyGame init callback reports either completion or
 * failure. The two interstitials are kept in static fields, so StartActivity can show whichever is
 * loaded when the user presses back. Each interstitial listener reloads its ad after it is closed,
 * so a new one can load for the next show. onCreate drives everything and calls loadInterstitialAd
 * before the GreedyGame setup.
 */
package com.evrorio.voltelte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import unnamed.AdErrorCode;
import unnamed.AdManager;
import unnamed.AdRequestError;
import unnamed.AppOpenAdListener;
import unnamed.GameInitListener;
import unnamed.GGInterstitialListener;
import unnamed.Orientation;

public class SplashActivity extends Activity {
    /**
     * Shared with StartActivity; it stays null until onCreate here has run in the current process.
     */
    public static GGInterstitialAd gameInterstitialAd;
    /**
     * Assigned by loadInterstitialAd and read by StartActivity.onBackPressed, which checks it for
     * null before use.
     */
    public static InterstitialAd interstitialAd;

    // -- Interstitial On Back Press ...
    public final void loadInterstitialAd() {

        // Each call replaces the static reference with a new instance whose placement ID comes
        // from the string resource full.
        interstitialAd = new InterstitialAd(SplashActivity.this, getString(R.string.full));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Do nothing
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Passing this reuses the same listener, so the reload-after-dismiss chain
                // continues for every later dismissal.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Do nothing
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Do nothing
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Do nothing
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Do nothing
            }
        };

        // Loading is asynchronous; isAdLoaded, which StartActivity checks, reports whether an ad
        // has loaded.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadInterstitialAd();

        AdManager.setOrientation(Orientation.PORTRAIT);
        // Navigation happens only in these callbacks and not in onCreate itself; onInitialized
        // does nothing, while failure and completion both open StartActivity.
        GreedyGameAds.initUnit(new GameInitListener() {
            @Override
            public void onInitialized(String message) {
            }

            @Override
            public void onInitFailed(String reason, AdRequestError errorCode) {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                // Finishing removes the splash from the back stack, so pressing back in
                // StartActivity does not return here.
                finish();
            }

            @Override
            public void onInitComplete() {
                startActivity(new Intent(SplashActivity.this, StartActivity.class));
                finish();
            }
        }, "YOUR_AD_UNIT_ID");
         gameInterstitialAd=new GGInterstitialAd(SplashActivity.this,"YOUR_AD_UNIT_ID");
        gameInterstitialAd.setListener(new GGInterstitialListener() {
            @Override
            public void onAdLoadFailed(AdRequestError errorCode) {
                Log.d("GGADS", "Ad Load Failed " + errorCode);
            }

            @Override
            public void onAdClosed() {
                // Reloading after close lets a later back press in StartActivity find a loaded ad
                // again.
                gameInterstitialAd.loadAd();

            }

            @Override
            public void onAdLeftApplication() {
                Log.d("GGADS", "Ad Left Application");

            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "Ad Loaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "Ad Opened");
            }
        });

        // This starts only the load; the ad is shown from StartActivity.onBackPressed.
        gameInterstitialAd.loadAd();

        // App Open Ad

        AdManager.setAppOpenListener(new AppOpenAdListener() {
            @Override
            public void onAdLoadFailed(AdRequestError errorCode) {
                Log.d("GGADS","AppOpenAd load failed "+errorCode);
            }

            @Override
            public void onAdShowFailed(AdErrorCode errorCode) {
                Log.d("GGADS", "AppOpenAd show failed"+errorCode);
            }

            @Override
            public void onAdClosed() {

                Log.d("GGADS", "AppOpenAd closed");

            }

            @Override
            public void onAdLeftApplication() {

                Log.d("GGADS", "AppOpenAd left application");
            }

            @Override
            public void onAdLoaded() {
                Log.d("GGADS", "AppOpenAd loaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("GGADS", "AppOpenAd Opened");

            }
        });
        // The app-open listener above only logs, and nothing in this class shows the ad.
        AdManager.loadAppOpenAd("YOUR_APP_OPEN_AD_UNIT_ID");

    }
}
