// Stand-in for the GreedyGame ad SDK's entry point and its configuration (the ad SDK can't be had
// here): it holds the app's configuration and tells the ad units of the SDK-wide destroy.
package com.greedygame.core

import android.content.Context
import unnamed.ActivityLifecycleListener
import unnamed.AdRequestError
import unnamed.GameInitListener
import unnamed.UiiLauncher
import java.util.concurrent.CopyOnWriteArrayList

class GreedyGameAds private constructor(private val config: AppConfig) {
    fun getGreedyGameConfig() = config

    companion object {
        @JvmField
        var INSTANCE: GreedyGameAds? = null
        private val destroyListeners = CopyOnWriteArrayList<ActivityLifecycleListener>()

        /** Sets the SDK up with the app's configuration. */
        @JvmStatic
        fun initWith(config: AppConfig, listener: GameInitListener?) {
            INSTANCE = GreedyGameAds(config)
            listener?.onInitComplete()
        }

        /** Reports to the listener whether the SDK is set up for the unit. */
        @JvmStatic
        fun initUnit(listener: GameInitListener, unitId: String) {
            if (INSTANCE != null) listener.onInitComplete()
            else listener.onInitFailed("SDK not set up for $unitId", AdRequestError.NOT_INITIALIZED)
        }

        @JvmStatic
        fun addInternalDestroyListener(listener: ActivityLifecycleListener) {
            destroyListeners.add(listener)
        }

        /** The SDK-wide destroy: every ad unit hears onDestroy. */
        @JvmStatic
        fun destroy() {
            destroyListeners.forEach { it.onDestroy() }
            destroyListeners.clear()
        }
    }
}

class AppConfig private constructor(private val appContext: Context, val appId: String?, val isFacebookAdsEnabled: Boolean) {
    private val uiiLauncher by lazy { UiiLauncher(appContext) }

    fun getAppContext() = appContext
    fun getUIILauncher() = uiiLauncher

    class Builder(context: Context) {
        private val context: Context = context.applicationContext ?: context
        private var appId: String? = null
        private var facebookAds = false

        fun withAppId(id: String) = apply { appId = id }
        fun enableFacebookAds(enable: Boolean) = apply { facebookAds = enable }
        fun build() = AppConfig(context, appId, facebookAds)
    }
}
