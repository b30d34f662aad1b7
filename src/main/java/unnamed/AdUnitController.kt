/*
 * Loads, shows and refreshes ads for one configured unit, and reports each outcome to subscribers
 * through its ValueObservable fields. loadAd reuses a still-valid container if it can; otherwise
 * it discards the unit's current container in the shared MediationRegistry and takes the first
 * unexpired queued ad, or falls back to doInit, which receives this controller as its listener.
 * Callbacks from the ad container and the Uii launcher update isUiiOpen, send signals and
 * republish events. refreshAd then reloads or asks observers for a manual refresh, depending on
 * refreshPolicy. The flags isLoading and isAdLoaded gate re-entry and timer resumption, and
 * onDestroy clears the timer, the container and the registry link before announcing destruction.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal
import com.greedygame.core.uii.GreedyGameActivity
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Date
import java.util.LinkedHashMap
import kotlin.math.max

/**
 * Serves as the single listener for load results, Uii events, container lifecycle and SDK destroy,
 * so every callback for the unit funnels into the same flags and observables.
 */
class AdUnitController(val unitConfig: UnitConfig): AdLoadListener, UiiListener
        , AdLifecycleListener, AdEventListener, ActivityLifecycleListener {

    // Shared registry singleton. It is nulled in onDestroy and restored by loadAd through
    // registerWithRegistry.
    var registry: MediationRegistry? = null
    // Created only by the first unit impression in recordImpression and cancelled in onDestroy.
    // onAdUnlocked refreshes only while it is still null.
    var refreshTimer: RefreshTimer? = null
    // Guards loadAd against re-entry. It is cleared by onAdLoadSucceeded, onLoadFailed, onDestroy
    // and notifyLoadingAttempt.
    var isLoading: Boolean = false
    var isAdLoaded: Boolean = false
    var isUiiOpen: Boolean = false
    // True when the partner impression arrived while no Uii was open.
    var isImpressionBeforeOpen: Boolean = false

    // AUTO makes refreshAd call loadAd. MANUAL only emits a RefreshEvent, and is also passed to
    // doInit as a boolean.
    private var refreshPolicy = RefreshPolicy.AUTO
    // Stays -1 until a load reaches the registry step. It is the base for timeToLoad,
    // timeToDisplay and markClick.
    var lastRequestTime: Long = -1

    // Observables
    val adContainerHolder: ValueObservable<AdContainer?> = ValueObservable()
    val errorObservable: ValueObservable<AdRequestError?> = ValueObservable()
    val destroyObservable: ValueObservable<DestroyEvent?> = ValueObservable()
    val refreshObservable: ValueObservable<RefreshEvent?> = ValueObservable()
    val uiiStateObservable: ValueObservable<UiiState?> = ValueObservable()
    val adEventObservable: ValueObservable<AdEvent?> = ValueObservable()
    val genericEventObservable: ValueObservable<GenericAdEvent?> = ValueObservable()
    // Notified at the start of each accepted loadAd without a new value being set.
    val loadStartObservable: ValueObservable<Any?> = ValueObservable()

    // Registering at construction lets SDK teardown reach onDestroy and gives the registry a queue
    // for this unit before the first load.
    init {
        GreedyGameAds.addInternalDestroyListener(this)
        registerWithRegistry()
    }

    // putIfAbsent keeps an existing queue and listener for the same unit ID. The listener is a
    // WeakReference, so the registry alone does not keep this controller reachable. Inside apply,
    // this@AdUnitController is needed because plain this is the registry.
    fun registerWithRegistry() {
        registry =  MediationRegistry.instance
        registry?.apply {
            adUnitsQueue.putIfAbsent(unitConfig.getUnitID(), ArrayDeque())
            uiiListenerHolder.putIfAbsent(unitConfig.getUnitID(), WeakReference(this@AdUnitController))
        }

    }


    // Ad Load Listener
    override fun onAdLoaded(adContainer: AdContainer) {
        // The container reports impressions, clicks and locks back here, so the listener is
        // attached before observers learn of it.
        adContainer.adLifeCycleListener = this
        // Only stores the container; observers are notified later by onAdLoadSucceeded.
        adContainerHolder.setChanged(adContainer)
        // Load time is measured from lastRequestTime, for example request at 1000 and load at 1450
        // gives 450. A zero or negative difference is not recorded.
        val time = System.currentTimeMillis() - lastRequestTime
        if(time >0){
           unitConfig.getUnitMeasurements().timeToLoad = (time)
        }
        onAdLoadSucceeded()
    }

    // Request failures share the same flag reset and error publication as local checks in loadAd.
    override fun onAdRequestFailed(adRequestError: AdRequestError) = onLoadFailed(adRequestError)

    // UII Listener
    override fun onUiiStarted(launchMode: UiiLauncher.LaunchMode) {
        onUiiOpened(launchMode)
        adEventObservable.setChanged(AdEvent.OPENED)
        adEventObservable.notifyObservers()
    }

    override fun onUiiLeftApplication(launchMode: UiiLauncher.LaunchMode) {
        adEventObservable.setChanged(AdEvent.LEFT_APPLICATION)
        adEventObservable.notifyObservers()
    }

    // A dismissal closes the Uii, publishes CLOSED, and then refreshes so the next ad follows.
    override fun onUiiDismissed(launchMode: UiiLauncher.LaunchMode) {
        onUiiClosed(launchMode)
        adEventObservable.setChanged(AdEvent.CLOSED)
        adEventObservable.notifyObservers()
        refreshAd()
    }

    // Ad Lifecycle Listener
    override fun onPartnerImpression() {
        SdkLog.d("AdUnitController", "Partner Impression Fired for ${getCurrentAdContainer()?.adMeta?.getCreative()} for ${unitConfig.getUnitID()}")
        // Uses isUiiOpen at the moment the partner reports the impression.
        isImpressionBeforeOpen = !isUiiOpen
        // A missing container gives null here, which is not false, so nothing is sent. Only the
        // first partner impression per container sends the partner_imp signal.
        if(getCurrentAdContainer()?.hasSentPartnerImpression == false){
            getCurrentAdContainer()?.hasSentPartnerImpression = true
            if( getCurrentAdContainer() == null ){
                SdkLog.d("AdUnitController", "Session Id is null. Not sending signal. Signal to be sent from mediation base")
            } else {
                ImpressionSignalSender(ImpressionSignal(eventName = "partner_imp"
                        , creative = adContainerHolder.getValue()?.adMeta?.getCreative() ?: "null"
                        , secondaryID = adContainerHolder.getValue()?.adMeta?.getSecondaryId() ?: "null"
                        , creativeType = adContainerHolder.getValue()?.adMeta?.getAdPartner()?.partnerName), null).makeSignal()
            }
        }

        // The IMPRESSION event is published on every call, including repeats that sent no signal.
        adEventObservable.setChanged(AdEvent.IMPRESSION)
        adEventObservable.notifyObservers()

    }

    override fun onAdUnlocked() {
        SdkLog.d("AdUnitController", "Ad UnLocked ${getCurrentAdContainer()?.adMeta?.getCreative()}")
        // An unlock refreshes at once only if no refresh timer has been started yet.
        if(refreshTimer == null) refreshAd()
    }

    override fun onAdLocked() {
        SdkLog.d("AdUnitController", "Ad Locked ${getCurrentAdContainer()?.adMeta?.getCreative()}")
    }

    override fun onUiiClosed(launchMode: UiiLauncher.LaunchMode) {

        // Marking the container invalid stops the next loadAd from reusing it through
        // isCurrentAdValid.
        isUiiOpen = false
        getCurrentAdContainer()?.isValid = false

        UiiClickSignalSender(UiiClickSignal(creative = adContainerHolder.getValue()?.adMeta?.getCreative() ?: "null"
                , secondaryID = adContainerHolder.getValue()?.adMeta?.getSecondaryId() ?: "null",
                eventName = "uii_close"), null).makeSignal()
        uiiStateObservable.setChanged(UiiState.CLOSE)
        uiiStateObservable.notifyObservers()
    }

    override fun onUiiOpened(launchMode: UiiLauncher.LaunchMode) {
        // Resumes the refresh timer only if an ad is loaded, per resumeTimer.
        resumeTimer()

        isUiiOpen = true

        UiiOpenSignalSender(ImpressionSignal(eventName = "uii_open"
                , creative = adContainerHolder.getValue()?.adMeta?.getCreative() ?: "null"
                , secondaryID = adContainerHolder.getValue()?.adMeta?.getSecondaryId() ?: "null"), null).makeSignal()
        uiiStateObservable.setChanged(UiiState.OPEN)
        uiiStateObservable.notifyObservers()
    }

    override fun onAdLeftApplication() {
        adEventObservable.setChanged(AdEvent.LEFT_APPLICATION)
        adEventObservable.notifyObservers()
    }

    override fun onGenericAdEvent(genericAdEvent: GenericAdEvent) {
        when(genericAdEvent.event) {
            // An ad that failed to open is marked invalid with the reason text. Every event, this
            // one included, is still forwarded below.
            AdEvent.FAILED_TO_OPEN -> {
                getCurrentAdContainer()?.adMeta?.markInvalid(genericAdEvent.reason.toString())

            }
            else -> {}
        }
        genericEventObservable.setChanged(genericAdEvent)
        genericEventObservable.notifyObservers()
    }

    override fun onAdClicked() {
        adEventObservable.setChanged(AdEvent.CLICKED)
        adEventObservable.notifyObservers()
        // For interstitial and app-open unit types, a click is followed at once by
        // LEFT_APPLICATION.
        if(unitConfig.getAdType() == AdType.INTERSTITIAL || unitConfig.getAdType() == AdType.APP_OPEN){
            adEventObservable.setChanged(AdEvent.LEFT_APPLICATION)
            adEventObservable.notifyObservers()
        }
        // While locked, only a button click is recorded, and normal click accounting and
        // invalidation are skipped.
        if(getCurrentAdContainer()?.isLocked?.get() == true) {
            getCurrentAdContainer()?.adMeta?.markButtonClick()
            return
        }
        val adPartnerName = getCurrentAdContainer()?.adMeta?.getAdPartner()?.partnerName
        // The flag passed to handleClick is true for the two interstitial partner names. For the
        // four listed banner or native names it is whether the partner impression was already
        // sent. It is false for all others.
        if (adPartnerName == PartnerName.FACEBOOK_INTERSTITIAL.partnerName || adPartnerName == PartnerName.ADMOB_INTERSTITIAL.partnerName) handleClick(true)
        else if (adPartnerName == PartnerName.ADMOB.partnerName || adPartnerName == PartnerName.ADMOB_BANNER.partnerName
            || adPartnerName == PartnerName.FACEBOOK.partnerName || adPartnerName == PartnerName.FACEBOOK_BANNER.partnerName) handleClick(getCurrentAdContainer()?.hasSentPartnerImpression == true)
        else handleClick(false)
    }


    // Each exit either calls onAdLoadSucceeded or onLoadFailed, or hands off to the registry,
    // whose result returns through onAdLoaded or onAdRequestFailed.
    fun loadAd() {
        if (isLoading) {
            SdkLog.d("AdUnitController", "Already loading ad. Rejecting Request ${unitConfig.getUnitID()}")
            return
        }
        isLoading = true

        loadStartObservable.notifyObservers()
        if (registry == null) registerWithRegistry()

        // Valid check internal
        if (isCurrentAdValid()) {
            SdkLog.d("AdUnitController", "Current ad is valid for ${unitConfig.getUnitID()}")
            onAdLoadSucceeded()
            return
        }

        // Unit ID check
        if (unitConfig.getUnitID().isEmpty()) {
            onLoadFailed(AdRequestError.EMPTY_UNIT_ID)
            return
        }
        // From here on, a previous success no longer counts, so resumeTimer will not resume the
        // timer until a new load succeeds.
        isAdLoaded = false

        //Load ad internal
        val appContext = GreedyGameAds.INSTANCE?.getGreedyGameConfig()?.getAppContext() ?: run {
            onLoadFailed(AdRequestError.NOT_INITIALIZED)
            return
        }
        val activeNetworkInfo = (appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Offline loads are only rejected when no ad is queued for the unit
        if (activeNetworkInfo?.isConnected != true && registry?.adUnitsQueue?.let {
                    it[unitConfig.getUnitID()].isNullOrEmpty()
                } == true
        ) {
            onLoadFailed(AdRequestError.NO_INTERNET)
            return
        }

        // Start time for the timeToLoad and timeToDisplay measurements.
        lastRequestTime = System.currentTimeMillis()
        isLoading = true

        registry?.apply {

            // The config was already required to be non-null when appContext was read above.
            val adConfig = GreedyGameAds.INSTANCE?.getGreedyGameConfig()!!
            val uID = unitConfig.getUnitID()
            // Locks the registry instance that every controller shares, so removing the current
            // container and polling the queue happen as one step with respect to other controllers
            // locking it.
            synchronized(this) {
                // A removed container without ad data is not passed on
                val current = currentAdContainer.remove(uID)?.takeIf { it.adMeta != null }?.apply {
                    val adPartnerName = adMeta?.getAdPartner()?.partnerName
                    // Cleanup depends on the partner. S2S names drop the cached creative from
                    // AdCache, the listed mediation names destroy and unregister their mediation
                    // object keyed by creative, and any other name is left as is. The result,
                    // current, is handed to doInit.
                    if (adPartnerName == PartnerName.S2S_INTERSTITIAL.partnerName || adPartnerName == PartnerName.S2S_BANNER.partnerName) {
                        AdCache.adMap.remove(adMeta?.getCreative())
                    } else if (adPartnerName == PartnerName.FACEBOOK.partnerName
                            || adPartnerName == PartnerName.FACEBOOK_BANNER.partnerName
                            || adPartnerName == PartnerName.FACEBOOK_INTERSTITIAL.partnerName
                            || adPartnerName == PartnerName.MOPUB.partnerName
                            || adPartnerName == PartnerName.ADMOB.partnerName
                            || adPartnerName == PartnerName.ADMOB_BANNER.partnerName
                            || adPartnerName == PartnerName.ADMOB_INTERSTITIAL.partnerName) {
                        val mediation = mediationBase[adMeta?.getCreative()]

                        mediation?.let {
                            it.onDestroy()
                            try {
                                mediationBase.remove(adMeta?.getCreative())
                            } catch (e: NullPointerException) {
                                SdkLog.d("AdProvider", "NPE while removing mediation base from registry")
                            }
                            SdkLog.d("AdProvider", "Current Ad for $uID is now destroyed")
                        } ?: SdkLog.d("AdProvider", "Current Ad for $uID is null")
                    }
                }
                val hasAny = adUnitsQueue.containsKey(uID)
                        && adUnitsQueue[uID]?.peek() != null
                if (hasAny) {

                    // Polls until an unexpired ad is found. Expired ads are dropped with an
                    // invalid signal. For example, createdOn 10000 with timeout 5000 expires once
                    // the clock passes 15000. If the queue runs dry after discarding, doInit runs
                    // instead.
                    do {
                        val next = adUnitsQueue[uID]?.poll()

                        if (next != null) {

                            if (System.currentTimeMillis() > (next.createdOn + next.timeout)) {
                                SdkLog.d("AdProvider", "AdExpired ${next.adMeta?.getCreative()} for Unit $uID. Moving to next Ad")
                                AdInvalidSignalSender(AdInvalidSignal(creative = next.adMeta?.getCreative() ?: ""
                                        , secondaryID = next.adMeta?.getSecondaryId() ?: ""
                                        , reason = "Ad Expired"), null).makeSignal()
                            } else {
                                SdkLog.d("AdProvider", "Ad Found  ${next.adMeta?.getCreative()}. Issuing success callback")
                                issueSuccessCallback(next, uID)
                                break
                            }
                        } else {
                            SdkLog.d("AdProvider", "Empty Ad Queue for unit $uID. Doing Init")
                            doInit(current, adConfig, unitConfig, this@AdUnitController, refreshPolicy == RefreshPolicy.MANUAL)
                            break
                        }
                    } while (true)
                } else {
                    SdkLog.d("AdProvider", "First Init Request $uID. Doing Init")
                    doInit(current, adConfig, unitConfig, this@AdUnitController, refreshPolicy == RefreshPolicy.MANUAL)
                }
            }
        }
    }

    // Takes effect at the next refreshAd or doInit.
    fun setRefreshPolicy(policy : RefreshPolicy){
        refreshPolicy = policy
    }

    // When no load is in flight, re-notifies container observers with the current value and leaves
    // isLoading false.
    fun notifyLoadingAttempt() {
        if(isLoading){
            SdkLog.d("AdUnitController", "Already Loading Ad. Rejecting loading current Ad ${unitConfig.getUnitID()}")
            return
        } else {
            adContainerHolder.notifyObservers()
            isLoading = false
        }
    }

    fun getCurrentAdContainer() = adContainerHolder.getValue()

    // False when there is no container.
    fun isCurrentAdValid(): Boolean = getCurrentAdContainer()?.isValid?: false

    // A locked ad is left in place. Otherwise the old container is detached and invalidated, so
    // its later callbacks do not reach this controller and loadAd cannot reuse it.
    fun refreshAd() {

        if (getCurrentAdContainer()?.isLocked?.get() == true) {
            SdkLog.d("AdUnitController", "Ad is still locked. Cannot refresh ad")
            return
        }
        getCurrentAdContainer()?.adLifeCycleListener = null
        getCurrentAdContainer()?.isValid = false
        when(refreshPolicy){
            RefreshPolicy.AUTO -> {
                SdkLog.d("AdUnitController", "Loading ad on Refresh")
                loadAd()
            }
            RefreshPolicy.MANUAL -> {
                refreshObservable.setChanged(RefreshEvent(true))
                refreshObservable.notifyObservers()
                SdkLog.d("AdUnitController", "Ready for Manual Refresh. Notifying Observers")
            }
            else -> {}
        }

    }

    // Shared success path for a fresh load and a reused valid container. Observers receive
    // whatever adContainerHolder currently holds.
    fun onAdLoadSucceeded() {
        SdkLog.d("AdUnitController", "Ad Loaded Succesfully ${unitConfig.getUnitID()}")
        isLoading = false
        isAdLoaded = true
        adContainerHolder.notifyObservers()
    }

    // Clears both load flags so a later loadAd is accepted, then publishes the error.
    fun onLoadFailed(m: AdRequestError) {

        SdkLog.d("AdUnitController", "Ad Loading failed ${unitConfig.getUnitID()}")

        isLoading = false
        isAdLoaded = false
        errorObservable.setChanged(m)
        errorObservable.notifyObservers()
    }

    // Cancels the timer before dropping the container and registry, so no tick runs against a
    // torn-down controller. The destroy value is reset to null after observers have seen it. A
    // later loadAd re-registers because registry is null.
    override fun onDestroy() {
        refreshTimer?.cancel()
        refreshTimer = null
        adContainerHolder.setChanged(null)
        registry = null
        isLoading = false
        destroyObservable.setChanged(DestroyEvent())
        destroyObservable.notifyObservers()
        destroyObservable.setChanged(null)
    }

    // Handlers
    fun handleClick(isAdmobBanner: Boolean) {
        SdkLog.d("AdUnitController", "Click Fired for ${getCurrentAdContainer()?.adMeta?.getCreative()}")
        getCurrentAdContainer()?.adMeta?.markClick(isAdmobBanner, lastRequestTime)
        getCurrentAdContainer()?.adMeta?.invalidate()
    }

    // Chooses a show path from the ordinal of the mapped partner. Ordinals 1, 2, 3, 7, 8 and 11
    // record an impression and launch the Uii in APP_OPEN mode. Ordinal 5 shows a mediated
    // app-open ad on the given Activity. Any other ordinal only logs.
    fun showAppOpenAd(activityContext: Activity?){
        val adPartner = getCurrentAdContainer()?.adMeta?.getAdPartner()
        // Branches on the ordinal of the mapped partner type
        when(AdPartnerMapper.map(adPartner).ordinal){
            1, 2, 3, 7, 8, 11 -> {
                recordImpression(false)
                showUii(UiiLauncher.LaunchMode.APP_OPEN)
            }
            5 -> {
                // This path needs a non-null Activity. Without one, observers get FAILED_TO_OPEN
                // with ACTIVITY_NULL.
                if(activityContext == null) {
                    genericEventObservable.setChanged(GenericAdEvent(AdEvent.FAILED_TO_OPEN, AdErrorCode.ACTIVITY_NULL))
                    genericEventObservable.notifyObservers()
                    SdkLog.e("AdUnitController", "Current Activity is null , cannot show App Open ad")
                    return
                }
                recordImpression(false)
                val currentAd = adContainerHolder.getValue()?.adMeta ?: return
                // If the registry has no mediation of the cast type for this ad, nothing is shown.
                val mediation = registry?.uidMediation(currentAd) as? AdmobAppOpenAd
                mediation?.let{
                    // The loaded ad stays usable for expiryHours after loading
                    val isAvailable = it.ad != null && Date().time - it.loadTime < it.expiryHours * 3600000L
                    if(!isAvailable){
                        SdkLog.e("AdmobAppOpenAdsMediator", "Ad is not available.Load ad before showing the ad")
                        it.dispatchAdEvent(GenericAdEvent(AdEvent.FAILED_TO_OPEN,"Ad is not available"))
                        return
                    }
                    SdkLog.d("AdmobAppOpenAdsMediator", "Showing app open ad")
                    val callback = AppOpenAdCallback(it)
                    it.ad?.show(activityContext, callback)
                }
            }
            else -> {
                SdkLog.d("AdUnitController", "Invalid app open ads partner")
            }
        }
    }

    // The impression signal and trackers go out once per container. isUnit decides whether the
    // refresh timer is started or resumed.
    fun recordImpression(isUnit: Boolean) {
        if (getCurrentAdContainer()?.hasSentGgImpressionEvent == false) {

            getCurrentAdContainer()?.apply {
                SdkLog.d("AdUnitController", "GG Impression Fired for ${adMeta?.getCreative()} for ${unitConfig.getUnitID()}")

                // Elapsed time from the last request to this first display.
                unitConfig.getUnitMeasurements().timeToDisplay = (System.currentTimeMillis() - (lastRequestTime))


                ImpressionSignalSender(ImpressionSignal(
                        creative = adContainerHolder.getValue()?.adMeta?.getCreative()
                                ?: "null",
                        secondaryID = adContainerHolder.getValue()?.adMeta?.getSecondaryId()
                                ?: "null", measurements = unitConfig.getUnitMeasurements()), null).makeSignal()

                adContainerHolder.getValue()?.adMeta?.getImpressionTrackers()?.forEach {
                    ImpressionTrackerSender(it, LinkedHashMap()).makeSignal()
                }
                // Set after sending, so a repeat call takes the else branch below.
                hasSentGgImpressionEvent =  true
                // Full-screen callers pass false and never start a refresh timer.
                if (!isUnit) return
                if (refreshTimer == null){

                    SdkLog.d("AdUnitController", "Starting timer for ${adMeta?.getCreative()} ")

                    val refreshTime = adMeta?.getRefreshTimer()
                    // A missing refresh time gives 60000 ms. Otherwise the minimum is 30000 ms, so
                    // 20000 becomes 30000 and 45000 stays 45000. The timer ticks every 1000 ms.
                    val timer = if (refreshTime == null) 60000L else max(30000L, refreshTime)
                    refreshTimer = RefreshCountdownTimer(this@AdUnitController, timer, 1000L).invoke()
                }

            }

        } else {
            SdkLog.d("AdUnitController", "GG Impression already recorded for ${getCurrentAdContainer()?.adMeta?.getCreative()} for ${unitConfig.getUnitID()}")
            // A repeated unit impression resumes the existing timer instead of creating a new one.
            if(isUnit) resumeTimer()
        }
    }

    // A timer is not resumed while no load has succeeded, for example after loadAd has reset
    // isAdLoaded.
    fun resumeTimer() {
        SdkLog.d("AdUnitController", "Resuming timer. Is Ad Loaded? $isAdLoaded")
        if (isAdLoaded) refreshTimer?.resume()
    }

    fun showUii(launchMode: UiiLauncher.LaunchMode) {

        val container = getCurrentAdContainer()
        // Without a container there is nothing to show and nothing is logged.
        container?: return

        val launcher = GreedyGameAds.INSTANCE?.getGreedyGameConfig()?.getUIILauncher() ?: return

        SdkLog.d("UiiMngr", "ShowUII Called for ${unitConfig.getUnitID()}")

        val version = Build.VERSION.SDK_INT

        // Launching is refused below API 17.
        if(version < Build.VERSION_CODES.JELLY_BEAN_MR1){
            SdkLog.e("UiiMngr", "FloatUnitLayout cannot be initialized in an unsupported SDK version")
            return
        }

        // Only "v1" ads without a loaded video go on to launch. A null version counts as not "v1".
        // Every other path ends with logMessage logged.
        val logMessage = if (container.adMeta?.getAdVersion()?.versionID != "v1" || container.isVideoLoaded) {
            "Ad not a clickable unit"
        } else {
            // The receiver, built with this controller and launchMode, is registered for the three
            // Uii actions before any launch, so it is in place when the launched screen broadcasts
            // them.
            val receiver = launcher.UiiEventReceiver(this, launchMode)
            launcher.uiiReceiver = receiver
            val broadcaster = LocalBroadcaster.getInstance(launcher.context)
            val filter = IntentFilter()
            filter.addAction("uii-close")
            filter.addAction("inter-ad-left-app")
            filter.addAction("uii-open")
            broadcaster.registerReceiver(receiver, filter)
            // Full-screen modes launch directly and return before any partner check. UNIT
            // continues to the partner branch.
            when (launchMode) {
                UiiLauncher.LaunchMode.INTERSTITIAL -> {
                    launcher.launchFullScreen(UiiLauncher.LaunchMode.INTERSTITIAL, unitConfig)
                    return
                }
                UiiLauncher.LaunchMode.APP_OPEN -> {
                    launcher.launchFullScreen(UiiLauncher.LaunchMode.APP_OPEN, unitConfig)
                    return
                }
                UiiLauncher.LaunchMode.UNIT -> {}
            }
            // Branches on the ordinal of the mapped partner type
            when (AdPartnerMapper.map(container.adMeta?.getAdPartner()).ordinal) {
                // Ordinal 0 needs an engagement URL. S2S ads, and ads whose first asset is cached,
                // open the URL externally. Others start GreedyGameActivity with the unit config.
                0 -> {
                    val engagementURL =  container.adMeta?.getEngagementUrl()
                    if(!engagementURL.isNullOrEmpty()){
                        if(container.adMeta?.isS2S() == true){
                            launcher.launch(container, unitConfig, AdSource.UNIT, EngagementSource.EXTERNAL)
                            EngagementLauncher.launchDeeplink(launcher.context, engagementURL)
                            return
                        }
                        val asset = container.adMeta?.getFirstAsset(unitConfig.getUnitID())
                        if(asset != null && asset.isCacheReady){
                            launcher.launch(container, unitConfig, AdSource.UNIT, EngagementSource.EXTERNAL)
                            EngagementLauncher.launchDeeplink(launcher.context, engagementURL)
                            return
                        }

                        val uiiIntent = Intent(launcher.context, GreedyGameActivity::class.java)
                        val bundle = Bundle().apply {
                            putParcelable("unit_confid", unitConfig)
                        }
                        uiiIntent.putExtra("bundle", bundle)
                        // NEW_TASK is required because launcher.context may not be an Activity.
                        uiiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        launcher.context.startActivity(uiiIntent)
                        launcher.launch(container, unitConfig, AdSource.UNIT, EngagementSource.UII)
                        return
                    }
                    "[ERROR] Engagement url not available"
                }
                // These ordinals always open GreedyGameActivity in UII engagement mode, whatever
                // the engagement URL.
                1, 2, 6, 7 -> {
                    val uiiIntent = Intent(launcher.context, GreedyGameActivity::class.java)
                    val bundle = Bundle().apply {
                        putParcelable("unit_confid", unitConfig)
                    }
                    uiiIntent.putExtra("bundle", bundle)
                    uiiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    launcher.context.startActivity(uiiIntent)
                    launcher.launch(container, unitConfig, AdSource.UNIT, EngagementSource.UII)
                    return
                }
                else -> "No matched engagement for the Campaign"
            }
        }

        // Reached only on the non-launch paths, which log why nothing opened.
        SdkLog.d("UiiMngr", logMessage)
    }

}
