// Stand-in for the ad SDK's mediation registry and partner types (the ad SDK and its ad network
// can't be had here). The queues are real: what the ad network delivered waits there for loadAd.
package unnamed

import com.google.android.gms.ads.AppOpenAd
import com.google.android.gms.ads.FullScreenContentCallback
import com.greedygame.core.AppConfig
import com.greedygame.core.adview.modals.UnitConfig
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class MediationRegistry private constructor() {
    val adUnitsQueue = ConcurrentHashMap<String, ArrayDeque<AdContainer>>()
    val uiiListenerHolder = ConcurrentHashMap<String, WeakReference<AdUnitController>>()
    val currentAdContainer = ConcurrentHashMap<String, AdContainer>()
    val mediationBase = HashMap<String?, MediationBase>()

    /** Asks the ad network for an ad. No ad network can be reached here, so the request fails. */
    fun doInit(current: AdContainer?, config: AppConfig, unitConfig: UnitConfig, listener: AdLoadListener, isManualRefresh: Boolean) {
        SdkLog.d("AdProvider", "Ad network unreachable for ${unitConfig.getUnitID()}")
        listener.onAdRequestFailed(AdRequestError.REQUEST_FAILED)
    }

    /** Makes the ad the unit's current one and hands it to the unit's controller. */
    fun issueSuccessCallback(container: AdContainer, unitId: String) {
        currentAdContainer[unitId] = container
        val controller = uiiListenerHolder[unitId]?.get() ?: return
        mediationBase[container.adMeta?.getCreative()]?.eventListener = controller
        controller.onAdLoaded(container)
    }

    fun uidMediation(adMeta: AdMeta): MediationBase? = mediationBase[adMeta.getCreative()]

    companion object {
        val instance = MediationRegistry()
    }
}

/** A partner's side of one ad, registered under the ad's creative. */
abstract class MediationBase {
    var eventListener: AdEventListener? = null

    fun dispatchAdEvent(event: GenericAdEvent) {
        eventListener?.onGenericAdEvent(event)
    }

    open fun onDestroy() {}
}

class AdmobAppOpenAd(var ad: AppOpenAd?, val loadTime: Long = Date().time, val expiryHours: Int = 4) : MediationBase() {
    override fun onDestroy() {
        ad = null
    }
}

class AppOpenAdCallback(private val mediation: AdmobAppOpenAd) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() = mediation.dispatchAdEvent(GenericAdEvent(AdEvent.OPENED, null))
}
