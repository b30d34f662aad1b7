// Stand-in for the ad SDK's full-screen ad launcher and its in-process broadcasts (the ad SDK
// can't be had here). The ad's full-screen page is com.greedygame.core.uii.GreedyGameActivity.
package unnamed

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import com.greedygame.core.adview.modals.UnitConfig
import com.greedygame.core.uii.GreedyGameActivity
import java.util.concurrent.CopyOnWriteArrayList

class UiiLauncher(val context: Context) {
    enum class LaunchMode { INTERSTITIAL, APP_OPEN, UNIT }

    var uiiReceiver: UiiEventReceiver? = null

    /** Hands the full-screen page's broadcasts to a unit until the page closes. */
    inner class UiiEventReceiver(private val listener: UiiListener, private val launchMode: LaunchMode) : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            when (intent.action) {
                "uii-open" -> listener.onUiiStarted(launchMode)
                "inter-ad-left-app" -> listener.onUiiLeftApplication(launchMode)
                "uii-close" -> {
                    LocalBroadcaster.getInstance(context).unregisterReceiver(this)
                    if (uiiReceiver === this) uiiReceiver = null
                    listener.onUiiDismissed(launchMode)
                }
            }
        }
    }

    fun launchFullScreen(launchMode: LaunchMode, unitConfig: UnitConfig) {
        SdkLog.d("UiiMngr", "Full screen $launchMode for ${unitConfig.getUnitID()}")
        val intent = Intent(context, GreedyGameActivity::class.java)
        intent.putExtra("bundle", Bundle().apply { putParcelable("unit_confid", unitConfig) })
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Records the engagement; one that leaves for another app is announced as inter-ad-left-app. */
    fun launch(container: AdContainer, unitConfig: UnitConfig, source: AdSource, engagement: EngagementSource) {
        SdkLog.d("UiiMngr", "Engagement $engagement of ${container.adMeta?.getCreative()} from $source ${unitConfig.getUnitID()}")
        if (engagement == EngagementSource.EXTERNAL) {
            LocalBroadcaster.getInstance(context).sendBroadcast(Intent("inter-ad-left-app"))
        }
    }
}

/** In-process broadcasts by action, delivered at once to the receivers registered for it. */
class LocalBroadcaster private constructor(private val context: Context) {
    private val receivers = CopyOnWriteArrayList<Pair<BroadcastReceiver, IntentFilter>>()

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        receivers.add(receiver to filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        receivers.removeAll { it.first === receiver }
    }

    fun sendBroadcast(intent: Intent) {
        // Unlike AndroidX LocalBroadcastManager, whose sendBroadcast queues delivery for the main
        // thread and matches the whole filter, this calls each receiver on the caller's thread
        // before returning and compares the action only.
        receivers.filter { it.second.hasAction(intent.action) }.forEach { it.first.onReceive(context, intent) }
    }

    companion object {
        private var instance: LocalBroadcaster? = null

        /** One broadcaster per application. */
        @JvmStatic
        fun getInstance(context: Context): LocalBroadcaster {
            val app = context.applicationContext
            // LocalBroadcastManager creates its single instance under a lock and never replaces
            // it; this stub uses no lock and makes a new, empty broadcaster whenever the
            // application context differs.
            return instance?.takeIf { it.context === app } ?: LocalBroadcaster(app).also { instance = it }
        }
    }
}

object EngagementLauncher {
    fun launchDeeplink(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            SdkLog.e("UiiMngr", "Nothing opens $url")
        }
    }
}
