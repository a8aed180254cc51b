/*
 * Carries two flags plus a list of DalnoZo entries and implements Parcelable so Android can pass
 * it in a Parcel. writeToParcel writes enableSeqNo then isVads as one byte each, 1 for true and 0
 * for false, and any reading side must follow that same order.
 */
package com.valvovia.tsal.dto

import android.os.Parcel
import android.os.Parcelable

data class RetroSeqNumRes(
        val enableSeqNo: Boolean,
        val isVads: Boolean,
        val retroClaims: List<DalnoZo>
) : Parcelable {
    // The claims list is not written to the parcel, so reading it back is left unimplemented.
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            TODO("retroClaims")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order matters: the Parcel constructor reads enableSeqNo first, then isVads.
        parcel.writeByte(if (enableSeqNo) 1 else 0)
        parcel.writeByte(if (isVads) 1 else 0)
    }

    /**
     * Zero declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetroSeqNumRes> {
        override fun createFromParcel(parcel: Parcel): RetroSeqNumRes {
            return RetroSeqNumRes(parcel)
        }

        override fun newArray(size: Int): Array<RetroSeqNumRes?> {
            return arrayOfNulls(size)
        }
    }
}
