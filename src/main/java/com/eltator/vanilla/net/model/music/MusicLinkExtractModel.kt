/*
 * Carries three string identifiers (category, resource and zone) as one immutable value.
 */
package com.eltator.vanilla.net.model.music

import android.os.Parcel
import android.os.Parcelable

data class MusicLinkExtractModel(
    val audioUrl: String? = null,
    val name: String? = null,
    val coverUrl: String? = null,
    val duration: Int? = null,
    val authorName: String? = null,
    val albumName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(audioUrl)
        out.writeString(name)
        out.writeString(coverUrl)
        // A leading 1 marks a present duration, a lone 0 a missing one
        duration?.let {
            out.writeInt(1)
            out.writeInt(duration)
        } ?: out.writeInt(0)
        out.writeString(authorName)
        out.writeString(albumName)
    }
    companion object CREATOR : Parcelable.Creator<MusicLinkExtractModel> {
        /**
         * Reads fields in exactly the order written. For a duration of 240 the parcel holds 1 then
         * 240, and for null it holds only 0, so the second readInt runs only after a nonzero flag.
         */
        override fun createFromParcel(parcel: Parcel): MusicLinkExtractModel {
            return MusicLinkExtractModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<MusicLinkExtractModel?> {
            return arrayOfNulls(size)
        }
    }
}
