/*
 * Carries the options for a request to MaterialWarehouseActivity and makes them Parcelable.
 * writeToParcel and createFromParcel must handle the fields in the same order: onlyOne, purpose,
 * minDuration, forResult, onlyOneHint.
 */
package com.eltator.vanilla.activity.album.bean

import android.os.Parcel
import android.os.Parcelable

import com.eltator.vanilla.activity.album.MaterialWarehouseActivity

data class MaterialRequestParam(
        var onlyOne: Boolean,
        var purpose: MaterialWarehouseActivity.PURPOSE_ENUM,
        var minDuration: Long?,
        var forResult: Boolean,
        var onlyOneHint: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are written as ints, 1 for true and 0 for false, and any non-zero value reads
        // back as true.
        out.writeInt((if (onlyOne) 1 else 0))
        out.writeString(purpose.name)
        // A 0/1 flag comes before the nullable Long so that null survives the round trip. For
        // example, null writes only 0, while 5000 writes 1 and then 5000.
        if (minDuration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(minDuration!!)
        }
        out.writeInt(if (forResult) 1 else 0)
        out.writeInt(if (onlyOneHint) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MaterialRequestParam> {
        override fun createFromParcel(parcel: Parcel): MaterialRequestParam {
            return MaterialRequestParam( // 0/1响应Boolean类型
                    parcel.readInt() != 0/*Boolean*/,
                    MaterialWarehouseActivity.PURPOSE_ENUM.valueOf(parcel.readString()!!),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MaterialRequestParam?> {
            return arrayOfNulls(size)
        }
    }
}
