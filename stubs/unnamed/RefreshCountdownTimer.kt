// Stand-in for the ad SDK's refresh timer (the ad SDK can't be had here): a repeating countdown on
// the main looper that calls AdUnitController.refreshAd at the end of each period.
package unnamed

import android.os.CountDownTimer

interface RefreshTimer {
    fun cancel()
    fun resume()
}

class RefreshCountdownTimer(private val controller: AdUnitController, period: Long, tick: Long) : RefreshTimer {
    private var running = false
    private var cancelled = false
    private val timer = object : CountDownTimer(period, tick) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            running = false
            controller.refreshAd()
            if (!cancelled) resume()
        }
    }

    /** Starts the first period. */
    operator fun invoke(): RefreshTimer = apply { resume() }

    /** Starts a new period unless one is running. */
    override fun resume() {
        if (running) return
        running = true
        cancelled = false
        timer.start()
    }

    override fun cancel() {
        running = false
        cancelled = true
        timer.cancel()
    }
}
