// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here). No ad network is
// reachable: a load reports onError and nothing is ever loaded or shown.
package com.facebook.ads

import android.content.Context
import android.util.Log

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {
        Log.d("AudienceNetworkAds", "Initialized for ${context.packageName}")
    }
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    class LoadAdConfig(val listener: InterstitialAdListener?)

    class LoadConfigBuilder {
        private var listener: InterstitialAdListener? = null
        fun withAdListener(adListener: InterstitialAdListener) = apply { listener = adListener }
        fun build() = LoadAdConfig(listener)
    }

    fun buildLoadAdConfig() = LoadConfigBuilder()

    fun loadAd(config: LoadAdConfig) {
        config.listener?.onError(this, AdError(1000, "No ad network is reachable for $placementId"))
    }

    fun isAdLoaded() = false

    fun show() = false
}
