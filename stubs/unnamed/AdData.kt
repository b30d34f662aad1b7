// Stand-in for the ad SDK's ad data (the ad SDK can't be had here): the container that a unit
// holds, the ad's meta data as the ad network sends it, and the cache of S2S creatives.
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

data class Partner(val partnerName: String?)

data class AdVersion(val versionID: String?)

class Asset(val url: String, var isCacheReady: Boolean)

class AdMeta(
    private val creative: String?,
    private val secondaryId: String? = null,
    private val partner: Partner? = null,
    private val version: AdVersion? = AdVersion("v1"),
    private val engagementUrl: String? = null,
    private val s2s: Boolean = false,
    private val assets: List<Asset> = emptyList(),
    private val impressionTrackers: List<String> = emptyList(),
    private val refreshTimer: Long? = null
) {
    var isValid = true
    var invalidReason: String? = null
    var isButtonClicked = false
    var isClicked = false
    var isAdmobBannerClick = false
    var clickDelay = -1L

    fun getCreative() = creative
    fun getSecondaryId() = secondaryId
    fun getAdPartner() = partner
    fun getAdVersion() = version
    fun getEngagementUrl() = engagementUrl
    fun isS2S() = s2s
    fun getFirstAsset(unitId: String): Asset? = assets.firstOrNull()
    fun getImpressionTrackers() = impressionTrackers
    fun getRefreshTimer() = refreshTimer

    fun markInvalid(reason: String) {
        isValid = false
        invalidReason = reason
    }

    fun markButtonClick() {
        isButtonClicked = true
    }

    /** Records the click and how long after the ad's request it came. */
    fun markClick(isAdmobBanner: Boolean, requestTime: Long) {
        isClicked = true
        isAdmobBannerClick = isAdmobBanner
        clickDelay = System.currentTimeMillis() - requestTime
    }

    fun invalidate() {
        isValid = false
    }
}

/** One loaded ad of a unit. It expires once the clock passes createdOn + timeout. */
class AdContainer(
    var adMeta: AdMeta?,
    val createdOn: Long = System.currentTimeMillis(),
    val timeout: Long = 3_600_000L
) {
    var adLifeCycleListener: AdLifecycleListener? = null
    var isValid = true
    var isVideoLoaded = false
    var hasSentPartnerImpression = false
    var hasSentGgImpressionEvent = false
    val isLocked = AtomicBoolean(false)

    /** While the user engages with the ad it stays locked, and no refresh replaces it. */
    fun lock() {
        isLocked.set(true)
        adLifeCycleListener?.onAdLocked()
    }

    fun unlock() {
        isLocked.set(false)
        adLifeCycleListener?.onAdUnlocked()
    }
}

object AdCache {
    /** Cached S2S creatives by creative id. */
    val adMap = HashMap<String?, AdMeta>()
}
