// Stand-in for the ad SDK's log and signal senders (the ad SDK can't be had here). There is no ad
// server, so makeSignal logs the signal under the tag "Signals".
package unnamed

import android.util.Log
import com.greedygame.core.signals.AdInvalidSignal
import com.greedygame.core.signals.ImpressionSignal
import com.greedygame.core.signals.UiiClickSignal

object SdkLog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}

open class SignalSender(private val signal: Any, private val headers: Map<String, String>?) {
    fun makeSignal() = SdkLog.d("Signals", "${javaClass.simpleName} $signal ${headers.orEmpty()}")
}

class ImpressionSignalSender(signal: ImpressionSignal, headers: Map<String, String>?) : SignalSender(signal, headers)

class UiiOpenSignalSender(signal: ImpressionSignal, headers: Map<String, String>?) : SignalSender(signal, headers)

class UiiClickSignalSender(signal: UiiClickSignal, headers: Map<String, String>?) : SignalSender(signal, headers)

class AdInvalidSignalSender(signal: AdInvalidSignal, headers: Map<String, String>?) : SignalSender(signal, headers)

class ImpressionTrackerSender(url: String, headers: Map<String, String>?) : SignalSender(url, headers)
