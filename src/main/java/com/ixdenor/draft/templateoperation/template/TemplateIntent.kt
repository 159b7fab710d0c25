/*
 * Carries a template's launch parameters as plain strings so they can be passed between Android
 * components through a Parcel. The extra JSON travels as its raw string. Gson turns it into a
 * TemplateExtra only when templateExtra is first read, including after unparcelling.
 */
package com.ixdenor.draft.templateoperation.template

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

data class TemplateIntent(
    val zipUrl: String = "",
    private val extraJsonStr: String,
    val templateId: String,
    val categoryName: String,
    val categoryId: String,
    val pageEnterFrom: String,
    val enterFrom: String,
    val isOwn: String,
    val templateTitle: String,
    val templateLogId: String
) : Parcelable {
    // Parsed from extraJsonStr on first access; an empty string gives an extra without fragments
    val templateExtra : TemplateExtra by lazy {
        // The elvis fallback covers Gson returning null instead of an object.
        Gson().fromJson(extraJsonStr, TemplateExtra::class.java) ?: TemplateExtra()
    }

    /**
     * Writes the ten constructor values in constructor order. createFromParcel reads them back by
     * position, so both lists must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zipUrl)
        parcel.writeString(extraJsonStr)
        parcel.writeString(templateId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryId)
        parcel.writeString(pageEnterFrom)
        parcel.writeString(enterFrom)
        parcel.writeString(isOwn)
        parcel.writeString(templateTitle)
        parcel.writeString(templateLogId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TemplateIntent> {
        /**
         * Each read must return a non-null string, or the !! throws while unparcelling.
         */
        override fun createFromParcel(parcel: Parcel): TemplateIntent = TemplateIntent(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<TemplateIntent?> = arrayOfNulls(size)
    }
}
