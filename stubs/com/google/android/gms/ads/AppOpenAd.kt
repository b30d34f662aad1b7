// Stand-in for the AdMob app-open ad and its full-screen callback (an ad service, not rebuilt
// here): an ad that the ad network delivered reports through the callback when shown.
package com.google.android.gms.ads

import android.app.Activity

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
}

open class AppOpenAd {
    open fun show(activity: Activity, callback: FullScreenContentCallback) {
        callback.onAdShowedFullScreenContent()
    }
}
