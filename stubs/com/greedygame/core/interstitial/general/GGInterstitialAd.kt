// Stand-in for the ad SDK's interstitial (the ad SDK can't be had here): setListener, loadAd,
// isAdLoaded and show, all through an AdUnitController.
package com.greedygame.core.interstitial.general

import android.app.Activity
import com.greedygame.core.adview.modals.UnitConfig
import unnamed.AdEvent
import unnamed.AdType
import unnamed.AdUnitController
import unnamed.GGInterstitialListener
import unnamed.UiiLauncher

class GGInterstitialAd(activity: Activity, unitId: String) {
    private val controller = AdUnitController(UnitConfig(unitId, AdType.INTERSTITIAL))
    private var listener: GGInterstitialListener? = null

    init {
        controller.adContainerHolder.addObserver { if (it != null) listener?.onAdLoaded() }
        controller.errorObservable.addObserver { error -> error?.let { listener?.onAdLoadFailed(it) } }
        controller.adEventObservable.addObserver {
            when (it) {
                AdEvent.OPENED -> listener?.onAdOpened()
                AdEvent.CLOSED -> listener?.onAdClosed()
                AdEvent.LEFT_APPLICATION -> listener?.onAdLeftApplication()
                else -> {}
            }
        }
    }

    fun setListener(interstitialListener: GGInterstitialListener) {
        listener = interstitialListener
    }

    fun loadAd() = controller.loadAd()

    fun isAdLoaded() = controller.isAdLoaded && controller.isCurrentAdValid()

    fun show() {
        controller.recordImpression(false)
        controller.showUii(UiiLauncher.LaunchMode.INTERSTITIAL)
    }
}
