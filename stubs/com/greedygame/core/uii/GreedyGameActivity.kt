// Stand-in for the ad SDK's full-screen ad page (the ad SDK can't be had here): it shows the unit
// id and broadcasts uii-open when shown and uii-close when closed.
package com.greedygame.core.uii

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import com.greedygame.core.adview.modals.UnitConfig
import unnamed.AdManager
import unnamed.LocalBroadcaster
import unnamed.Orientation

class GreedyGameActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AdManager.orientation == Orientation.PORTRAIT) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val unitConfig = intent.getBundleExtra("bundle")?.getParcelable<UnitConfig>("unit_confid")
        setContentView(TextView(this).apply { text = "Ad ${unitConfig?.getUnitID().orEmpty()}" })
        LocalBroadcaster.getInstance(this).sendBroadcast(Intent("uii-open"))
    }

    override fun onDestroy() {
        LocalBroadcaster.getInstance(this).sendBroadcast(Intent("uii-close"))
        super.onDestroy()
    }
}
