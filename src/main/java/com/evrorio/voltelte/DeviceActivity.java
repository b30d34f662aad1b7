/*
 * Shows the platform's Build and Build.VERSION values, one per TextView, on a single screen.
 * onCreate sets the layout and fills the views through populateDeviceInfo. It may then show one
 * interstitial held in SplashActivity's static fields, and it loads a banner whose callbacks only
 * log. constantName turns SDK_INT into its VERSION_CODES name by reflection for the release line.
 */
package com.evrorio.voltelte;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.greedygame.core.adview.GGAdview;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import java.lang.reflect.Field;

import unnamed.AdLoadListener;
import unnamed.AdRequestError;

public class DeviceActivity extends AppCompatActivity {

    /**
     * Twenty-three views, bound in populateDeviceInfo to R.id.text1 to text23 in the order the
     * fields are listed there, not the order declared here.
     */
    public TextView boardText, bootloaderText, brandText, cpuAbiText, cpuAbi2Text;
    public TextView idText, manufacturerText, modelText, productText, tagsText, typeText, userText;
    public TextView codenameText, incrementalText, releaseText, sdkIntText, radioVersionText, deviceText, displayText, fingerprintText, hardwareText, hostText, serialText;
    /**
     * Must run after setContentView, since findViewById searches that layout; a missing id gives
     * null and the matching setText throws.
     */
    public final void populateDeviceInfo() {
        boardText = findViewById(R.id.text1);
        bootloaderText =  findViewById(R.id.text2);
        brandText =  findViewById(R.id.text3);
        cpuAbiText =  findViewById(R.id.text4);
        cpuAbi2Text =  findViewById(R.id.text5);
        deviceText =  findViewById(R.id.text6);
        displayText =  findViewById(R.id.text7);
        fingerprintText =  findViewById(R.id.text8);
        hardwareText =  findViewById(R.id.text9);
        hostText =  findViewById(R.id.text10);
        idText =  findViewById(R.id.text11);
        manufacturerText =  findViewById(R.id.text12);
        modelText =  findViewById(R.id.text13);
        productText =  findViewById(R.id.text14);
        serialText =  findViewById(R.id.text15);
        tagsText =  findViewById(R.id.text16);
        typeText =  findViewById(R.id.text17);
        userText =  findViewById(R.id.text18);

        codenameText =  findViewById(R.id.text19);
        incrementalText =  findViewById(R.id.text20);
        releaseText =  findViewById(R.id.text21);
        sdkIntText =  findViewById(R.id.text22);
        radioVersionText =  findViewById(R.id.text23);

        boardText.setText(Build.BOARD);
        bootloaderText.setText(Build.BOOTLOADER);
        brandText.setText(Build.BRAND);
        cpuAbiText.setText(Build.CPU_ABI);
        cpuAbi2Text.setText(Build.CPU_ABI2);
        deviceText.setText(Build.DEVICE);
        displayText.setText(Build.DISPLAY);
        fingerprintText.setText(Build.FINGERPRINT);
        hardwareText.setText(Build.HARDWARE);
        hostText.setText(Build.HOST);
        idText.setText(Build.ID);
        manufacturerText.setText(Build.MANUFACTURER);
        modelText.setText(Build.MODEL);
        productText.setText(Build.PRODUCT);
        serialText.setText(Build.SERIAL);
        tagsText.setText(Build.TAGS);
        typeText.setText(Build.TYPE);
        userText.setText(Build.USER);

        codenameText.setText(Build.VERSION.CODENAME);
        incrementalText.setText(Build.VERSION.INCREMENTAL);

        // The OS name is the VERSION_CODES field whose value is SDK_INT; the fields' order says
        // nothing about their values.
        final String osName = constantName(Build.VERSION_CODES.class, "", Build.VERSION.SDK_INT);
        // With release "10" and SDK_INT 29 the line reads "10(Q)"; a level that no constant
        // matches shows "(UNKNOWN)".
        releaseText.setText(Build.VERSION.RELEASE+"("+osName+")");
        // The raw API level as digits, e.g. "29".
        sdkIntText.setText(String.valueOf(Build.VERSION.SDK_INT));

        // getRadioVersion is a method call, read when this line runs, unlike the constant fields
        // above.
        radioVersionText.setText(Build.getRadioVersion());

    }

    /**
     * The name, less prefix, of the public int constant of type that starts with prefix and holds
     * value; "UNKNOWN" when none does.
     */
    public static String constantName(Class<?> type, String prefix, int value) {
        // getFields lists only public fields, inherited ones included, in no set order, so when
        // two constants share a value the first one returned wins.
        for (Field field : type.getFields()) {
            try {
                // A null receiver is enough because getInt here reads a static field; fields of
                // other types are skipped before getInt is reached.
                if (field.getName().startsWith(prefix) && field.getType() == int.class && field.getInt(null) == value) {
                    return field.getName().substring(prefix.length());
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is logged and skipped, and the search continues.
                e.printStackTrace();
            }
        }
        return "UNKNOWN";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_feelu);

        // Filled before any ad call, so the text is set whether or not an ad appears.
        populateDeviceInfo();


        GGInterstitialAd gameInterstitialAd = SplashActivity.gameInterstitialAd;


        // At most one interstitial is shown. The Audience Network one is tried only when the
        // GGInterstitialAd is null or isAdLoaded() returns false. Both come from static SplashActivity
        // fields and may be null.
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


        // The banner is requested on every create; the listener only logs its events and does not
        // retry.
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

    }
}
