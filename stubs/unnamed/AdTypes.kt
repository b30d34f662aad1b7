// Stand-in for the ad SDK's enums and events (the ad SDK can't be had here).
package unnamed

enum class AdRequestError { EMPTY_UNIT_ID, NO_INTERNET, REQUEST_FAILED, NOT_INITIALIZED }

enum class AdErrorCode { ACTIVITY_NULL, SHOW_FAILED }

enum class AdEvent { OPENED, CLOSED, LEFT_APPLICATION, IMPRESSION, CLICKED, FAILED_TO_OPEN }

enum class UiiState { OPEN, CLOSE }

enum class RefreshPolicy { AUTO, MANUAL }

enum class AdSource { UNIT }

enum class EngagementSource { UII, EXTERNAL }

enum class AdType { BANNER, INTERSTITIAL, APP_OPEN }

enum class Orientation { PORTRAIT }

/**
 * The partners an ad can come from. The order is a contract: AdUnitController.showUii and
 * showAppOpenAd branch on the ordinal that AdPartnerMapper gives.
 */
enum class PartnerName(val partnerName: String) {
    S2S("s2s"), ADMOB("admob"), FACEBOOK("facebook"), ADMOB_BANNER("admob_banner"), MOPUB("mopub"),
    ADMOB_APP_OPEN("admob_app_open"), ADMOB_INTERSTITIAL("admob_interstitial"),
    FACEBOOK_INTERSTITIAL("facebook_interstitial"), FACEBOOK_BANNER("facebook_banner"),
    S2S_BANNER("s2s_banner"), S2S_INTERSTITIAL("s2s_interstitial"), S2S_APP_OPEN("s2s_app_open"),
    UNKNOWN("unknown")
}

object AdPartnerMapper {
    /** A missing or unknown partner maps to UNKNOWN, which no branch takes. */
    fun map(partner: Partner?): PartnerName =
        PartnerName.values().firstOrNull { it.partnerName == partner?.partnerName } ?: PartnerName.UNKNOWN
}

class GenericAdEvent(val event: AdEvent, val reason: Any?)

class DestroyEvent

class RefreshEvent(val isManual: Boolean)
