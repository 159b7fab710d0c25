/*
 * Carries one template slot between screens as a Parcelable and can also be encoded with kotlinx
 * serialization. writeToParcel writes the 23 properties in their declaration order, and
 * CREATOR.createFromParcel reads them back in that same order, passing them by position to the
 * constructor. Booleans travel as ints, and strings are read back as non-null.
 */
package com.ixdenor.libvideoedit.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * One slot of a cut-same template and the media the user put in it: the slot's id and duration,
 * the chosen file, its start inside the file, and the crop (LU = upper-left, RD = lower-right
 * corner, both normalized) with the user's scale and move.
 */
@Serializable
data class CutSameData(
    var id: String = "",
    var duration: Long = 0L,
    var path: String = "",
    var text: String = "",
    var mediaType: Int = MEDIA_TYPE_VIDEO,
    var lock: Boolean = false,
    var seted: Boolean = false,
    var start: Long = 0L,
    var totalDuration: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    var aspectRatioMode: Int = 0,
    var editType: Int = 0,
    var isSubVideo: Boolean = false,
    var isFromRecord: Boolean = false,
    var videoStartFrame: Long = 0L,
    var scaleFactor: Float = 1f,
    var translateX: Float = 0f,
    var translateY: Float = 0f,
    var veTranslateLUX: Float = 0f,
    var veTranslateLUY: Float = 0f,
    var veTranslateRDX: Float = 1f,
    var veTranslateRDY: Float = 1f
) : Parcelable {

    /**
     * The constructor in createFromParcel takes its arguments by position, so this write order
     * must match the parameter order exactly. Adding, removing or moving a property means changing
     * both lists together, or every later field is read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(duration)
        parcel.writeString(path)
        parcel.writeString(text)
        parcel.writeInt(mediaType)
        // Each Boolean is written as 1 for true and 0 for false; the reader treats only 1 as true.
        parcel.writeInt(if (lock) 1 else 0)
        parcel.writeInt(if (seted) 1 else 0)
        parcel.writeLong(start)
        parcel.writeLong(totalDuration)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(aspectRatioMode)
        parcel.writeInt(editType)
        parcel.writeInt(if (isSubVideo) 1 else 0)
        parcel.writeInt(if (isFromRecord) 1 else 0)
        parcel.writeLong(videoStartFrame)
        parcel.writeFloat(scaleFactor)
        parcel.writeFloat(translateX)
        parcel.writeFloat(translateY)
        parcel.writeFloat(veTranslateLUX)
        parcel.writeFloat(veTranslateLUY)
        parcel.writeFloat(veTranslateRDX)
        parcel.writeFloat(veTranslateRDY)
    }

    /**
     * No file descriptors are written, so there are no content flags to report.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * The values stored in mediaType; the constructor defaults to video. FrameLoadTask's photo
         * branch compares against the literal 0.
         */
        const val MEDIA_TYPE_PHOTO = 0
        const val MEDIA_TYPE_VIDEO = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<CutSameData> {
            // readString returns a nullable value, so it falls back to "" to keep the String
            // properties non-null.
            override fun createFromParcel(p: Parcel): CutSameData = CutSameData(
                p.readString() ?: "", p.readLong(), p.readString() ?: "", p.readString() ?: "",
                p.readInt(), p.readInt() == 1, p.readInt() == 1, p.readLong(), p.readLong(),
                p.readInt(), p.readInt(), p.readInt(), p.readInt(), p.readInt() == 1, p.readInt() == 1,
                p.readLong(), p.readFloat(), p.readFloat(), p.readFloat(),
                p.readFloat(), p.readFloat(), p.readFloat(), p.readFloat()
            )

            override fun newArray(size: Int): Array<CutSameData?> = arrayOfNulls(size)
        }
    }
}
