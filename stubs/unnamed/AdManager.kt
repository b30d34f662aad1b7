// Stand-in for the ad SDK's app-open ad manager (the ad SDK can't be had here): it loads the
// app-open unit through an AdUnitController and reports to the AppOpenAdListener.
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.greedygame.core.GreedyGameAds
import com.greedygame.core.adview.modals.UnitConfig
import java.lang.ref.WeakReference

object AdManager : Application.ActivityLifecycleCallbacks {
    @JvmStatic
    var orientation = Orientation.PORTRAIT
    private var listener: AppOpenAdListener? = null
    private var controller: AdUnitController? = null
    private var currentActivity = WeakReference<Activity>(null)
    private var tracking: Application? = null

    @JvmStatic
    fun setAppOpenListener(appOpenListener: AppOpenAdListener) {
        listener = appOpenListener
    }

    @JvmStatic
    fun loadAppOpenAd(unitId: String) {
        val app = GreedyGameAds.INSTANCE?.getGreedyGameConfig()?.getAppContext() as? Application
        if (app != null && tracking !== app) {
            app.registerActivityLifecycleCallbacks(this)
            tracking = app
        }
        val c = AdUnitController(UnitConfig(unitId, AdType.APP_OPEN))
        controller = c
        c.adContainerHolder.addObserver { if (it != null) listener?.onAdLoaded() }
        c.errorObservable.addObserver { error -> error?.let { listener?.onAdLoadFailed(it) } }
        c.adEventObservable.addObserver { onEvent(it) }
        c.genericEventObservable.addObserver {
            if (it?.event == AdEvent.FAILED_TO_OPEN) listener?.onAdShowFailed(it.reason as? AdErrorCode ?: AdErrorCode.SHOW_FAILED)
            else onEvent(it?.event)
        }
        c.loadAd()
    }

    private fun onEvent(event: AdEvent?) {
        when (event) {
            AdEvent.OPENED -> listener?.onAdOpened()
            AdEvent.CLOSED -> listener?.onAdClosed()
            AdEvent.LEFT_APPLICATION -> listener?.onAdLeftApplication()
            else -> {}
        }
    }

    /** Shows the app-open ad on the current screen when one is loaded. */
    @JvmStatic
    fun initAds() {
        controller?.takeIf { it.isAdLoaded && it.isCurrentAdValid() }?.showAppOpenAd(currentActivity.get())
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
