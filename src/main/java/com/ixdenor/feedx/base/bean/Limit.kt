/*
 * Records the minimum SDK version string and the platform names a template is limited to;
 * EmptyLimit has both empty.
 */
package com.ixdenor.feedx.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class Limit(
    @SerializedName("sdk_version_min")
    val minSdkVersion: String = "",

    @SerializedName("platform")
    val platform: Array<String> = emptyArray(),
) : Serializable {
    companion object {
        val EmptyLimit = Limit()
    }

    /**
     * Generated data class equality would compare the array by identity, so contents are compared
     * here: two Limits with "1.0" and arrayOf("android") are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Limit

        if (minSdkVersion != other.minSdkVersion) return false
        if (!platform.contentEquals(other.platform)) return false

        return true
    }

    /**
     * Hashes the array contents to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = minSdkVersion.hashCode()
        result = 31 * result + platform.contentHashCode()
        return result
    }
}
