// Stand-in for the ad SDK's unit configuration (the ad SDK can't be had here).
package com.greedygame.core.adview.modals

import android.os.Parcel
import android.os.Parcelable
import unnamed.AdType

data class UnitMeasurements(var timeToLoad: Long = -1, var timeToDisplay: Long = -1)

class UnitConfig(private val unitId: String, private val adType: AdType) : Parcelable {
    private val measurements = UnitMeasurements()

    fun getUnitID() = unitId
    fun getAdType() = adType
    fun getUnitMeasurements() = measurements

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unitId)
        dest.writeString(adType.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnitConfig> {
            override fun createFromParcel(source: Parcel) = UnitConfig(source.readString()!!, AdType.valueOf(source.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<UnitConfig>(size)
        }
    }
}
