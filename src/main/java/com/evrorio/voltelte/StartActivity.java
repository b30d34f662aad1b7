/*
 * Home screen reached from the splash: it loads a banner and a native ad, opens MainActivity when
 * the start area is tapped, and offers a popup menu with rate, share and more-apps links. On back
 * press it shows at most one of the interstitials that SplashActivity prepared, then a
 * bottom-anchored exit dialog. In that dialog, yes sends the user to the launcher and finishes,
 * and no opens a developer page on the Play Store. The static ad fields in SplashActivity are the
 * only state shared with other screens.
 */
package com.evrorio.voltelte;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.greedygame.core.adview.GGAdview;

import unnamed.AdManager;
import unnamed.AdRequestError;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;

public class StartActivity extends BaseActivity {

    public LinearLayout startLayout;
    public ImageView moreButton;
    /**
     * Replaced by a new Dialog on every call to showExitDialog, so it refers only to the latest
     * dialog.
     */
    public Dialog exitDialog;

    public final void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dailog_back);
        exitDialog.setCancelable(true);
        // Window settings are applied before show(), so the dialog appears with this animation at
        // full width, pinned to the bottom, with a transparent window background.
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        exitDialog.getWindow().setGravity(Gravity.BOTTOM);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
        // Native Ad

        GGAdview nativeView = findViewById(R.id.ggAdView_native);
        // findViewById here searches the activity layout, not the dialog, so this requests another
        // ad into the same native view that onCreate already loaded.
        nativeView.loadAd(new BannerAdListener() {

            @Override
            public void onAdLoaded() {
                Log.d("GGADS","Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestError errorCode) {
                Log.d("GGADS", "Ad Load Failed " + errorCode);
            }

            @Override
            public void onUiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }
        });

        // These lookups search the dialog content set above, so tvYes and tvNo must exist in
        // dailog_back or the result is null.
        TextView yesText = exitDialog.findViewById(R.id.tvYes);
        yesText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                exitDialog.cancel();
                // Launching the HOME category with NEW_TASK moves the user to the launcher, and
                // finish() then closes this activity.
                Intent i = new Intent("android.intent.action.MAIN");
                i.addCategory("android.intent.category.HOME");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        TextView noText = exitDialog.findViewById(R.id.tvNo);
        noText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // No does not simply close the dialog; it opens the developer store page and then
                // dismisses the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(intent);
                exitDialog.dismiss();
                exitDialog.cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The null checks matter because these static fields are set only when SplashActivity has
        // run in this process. The second interstitial is tried only when isAdLoaded() is false, so at most
        // one ad is shown.
        if (SplashActivity.gameInterstitialAd != null && SplashActivity.gameInterstitialAd.isAdLoaded()) {
            SplashActivity.gameInterstitialAd.show();
        } else if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isAdLoaded()) {
            SplashActivity.interstitialAd.show();
        }
        // The dialog is shown whether or not an interstitial was shown, and super.onBackPressed is
        // not called, so the activity stays open until yes is tapped.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

		/*  Ads  */
        AdManager.initAds();
        // -- Banner Ad ...

        GGAdview startBanner = findViewById(R.id.ggAdView_banner);
        // The listener callbacks only log under the GGADS tag; a failed load is logged and not
        // retried here.
        startBanner.loadAd(new BannerAdListener() {

            @Override
            public void onAdLoaded() {
                Log.d("GGADS","Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestError errorCode) {
                Log.d("GGADS", "Ad Load Failed " + errorCode);
            }

            @Override
            public void onUiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }
        });

        // Native Ad


         GGAdview nativeView = findViewById(R.id.ggAdView_native);
        // Uses the same logging-only listener as the banner; showExitDialog later requests another
        // ad into this view.
        nativeView.loadAd(new BannerAdListener() {

            @Override
            public void onAdLoaded() {
                Log.d("GGADS","Ad Loaded");
            }

            @Override
            public void onAdLoadFailed(AdRequestError errorCode) {
                Log.d("GGADS", "Ad Load Failed " + errorCode);
            }

            @Override
            public void onUiOpened() {
                Log.d("GGADS", "Uii Opened");
            }

            @Override
            public void onUiClosed() {
                Log.d("GGADS", "Uii closed");
            }

            @Override
            public void onRefresh() {
                Log.d("GGADS", "Ad Ready for refresh");
            }
        });





        startLayout = findViewById(R.id.start);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so back from MainActivity returns here.
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        moreButton = findViewById(R.id.more_d);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap, anchored to the more button.
                final PopupMenu popup = new PopupMenu(StartActivity.this, moreButton);
                popup.getMenuInflater().inflate(R.menu.menu_main_, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every branch, including default, returns true, so any item click is
                        // reported as handled.
                        switch (item.getItemId()) {
                            case R.id.rate:
                                // The store link is built from the running package name, so it
                                // points at this app's own listing.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
                                return true;
                            case R.id.share:
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title");
                                // The shared text carries a store link ending in this app's
                                // package name; the chooser lets the user pick the target app.
                                share.putExtra(Intent.EXTRA_TEXT, " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(Intent.createChooser(share, "Choose sharing method"));
                                return true;
                            case R.id.more:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });
    }
}
