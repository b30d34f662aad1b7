// Stand-in for the ad SDK's ad view (the ad SDK can't be had here): a view whose android:tag is
// its ad unit id. loadAd(listener) loads the unit through an AdUnitController and relays its outcome.
package com.greedygame.core.adview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.greedygame.core.adview.modals.UnitConfig
import unnamed.AdLoadListener
import unnamed.AdType
import unnamed.AdUnitController
import unnamed.UiiLauncher
import unnamed.UiiState

class GGAdview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun loadAd(listener: AdLoadListener) {
        val controller = AdUnitController(UnitConfig(tag?.toString().orEmpty(), AdType.BANNER))
        controller.adContainerHolder.addObserver {
            if (it != null) {
                listener.onAdLoaded()
                // The loaded ad is on screen now.
                controller.recordImpression(true)
            }
        }
        controller.errorObservable.addObserver { error -> error?.let { listener.onAdLoadFailed(it) } }
        controller.uiiStateObservable.addObserver {
            if (it == UiiState.OPEN) listener.onUiiOpened() else if (it == UiiState.CLOSE) listener.onUiiClosed()
        }
        controller.refreshObservable.addObserver { if (it != null) listener.onReadyForRefresh() }
        setOnClickListener { controller.showUii(UiiLauncher.LaunchMode.UNIT) }
        controller.loadAd()
    }
}
