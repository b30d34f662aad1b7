// Stand-in for the ad SDK's listener types (the ad SDK can't be had here): those the screens
// implement and those AdUnitController implements.
package unnamed

interface GameInitListener {
    fun onInitialized(message: String)
    fun onInitFailed(reason: String, errorCode: AdRequestError)
    fun onInitComplete()
}

interface GGInterstitialListener {
    fun onAdLoadFailed(errorCode: AdRequestError)
    fun onAdClosed()
    fun onAdLeftApplication()
    fun onAdLoaded()
    fun onAdOpened()
}

interface AppOpenAdListener {
    fun onAdLoadFailed(errorCode: AdRequestError)
    fun onAdShowFailed(errorCode: AdErrorCode)
    fun onAdClosed()
    fun onAdLeftApplication()
    fun onAdLoaded()
    fun onAdOpened()
}

/** Hears the broadcasts of the ad's full-screen page (see UiiLauncher.UiiEventReceiver). */
interface UiiListener {
    fun onUiiStarted(launchMode: UiiLauncher.LaunchMode)
    fun onUiiLeftApplication(launchMode: UiiLauncher.LaunchMode)
    fun onUiiDismissed(launchMode: UiiLauncher.LaunchMode)
}

/** What the partner showing an ad reports about it, through AdContainer.adLifeCycleListener. */
interface AdLifecycleListener {
    fun onPartnerImpression()
    fun onAdUnlocked()
    fun onAdLocked()
    fun onUiiClosed(launchMode: UiiLauncher.LaunchMode)
    fun onUiiOpened(launchMode: UiiLauncher.LaunchMode)
    fun onAdLeftApplication()
    fun onAdClicked()
}

interface AdEventListener {
    fun onGenericAdEvent(genericAdEvent: GenericAdEvent)
}

/** The SDK-wide destroy (GreedyGameAds.destroy). */
interface ActivityLifecycleListener {
    fun onDestroy()
}
