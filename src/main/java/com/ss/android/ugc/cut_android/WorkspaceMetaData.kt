package com.ss.android.ugc.cut_android

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped workspace metadata, with an optional name and source and a required type string.
 */
data class WorkspaceMetaData(
        @SerializedName("name")
        val name: String?,
        @SerializedName("source")
        val source: String?,
        @SerializedName("type")
        val type: String
)
