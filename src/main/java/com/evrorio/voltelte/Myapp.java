/*
 * Initializes both ad SDKs once per process before any activity runs: GreedyGame with its app id
 * and Facebook ads enabled, then Audience Network.
 */
package com.evrorio.voltelte;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;

public class Myapp extends Application
{
    public void onCreate() {
        super.onCreate();

        final AppConfig appConfig = new AppConfig.Builder(this).withAppId("YOUR_GREEDYGAME_APP_ID").enableFacebookAds(true)
                .build();

        GreedyGameAds.initWith(appConfig, null);
        AudienceNetworkAds.initialize(this);


    }
}
