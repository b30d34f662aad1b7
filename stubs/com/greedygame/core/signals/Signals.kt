// Stand-in for the ad SDK's signals (the ad SDK can't be had here): what an ad unit reports.
package com.greedygame.core.signals

import com.greedygame.core.adview.modals.UnitMeasurements

data class ImpressionSignal(
    val eventName: String = "gg_imp",
    val creative: String,
    val secondaryID: String,
    val creativeType: String? = null,
    val measurements: UnitMeasurements? = null
)

data class UiiClickSignal(val creative: String, val secondaryID: String, val eventName: String)

data class AdInvalidSignal(val creative: String, val secondaryID: String, val reason: String)
