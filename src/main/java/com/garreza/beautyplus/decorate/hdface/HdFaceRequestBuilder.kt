/*
 * Builds the multipart request for the remote ImageEnhance call. The bitmap is JPEG-encoded into a
 * file part, and device, app, region and language fields are sent alongside it. The endpoint URL
 * is fixed once from the configured API base when the object is first loaded.
 */
package com.garreza.beautyplus.decorate.hdface

import android.graphics.Bitmap
import com.lemon.faceu.common.compatibility.DeviceCompat
import com.lemon.faceu.common.diff.AppConfig
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.sdk.utils.FuLog
import com.lm.components.utils.BitmapUtils
import com.lemon.faceu.plugin.camera.basic.sub.veeffect.CommonParams
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @ Description： 请求构造器
 */
object HdFaceRequestBuilder {
    @JvmField
    val AFR_API_URL = AppConfig.getApiUrl() + "/media/api/pic/afr"

    fun createRequestBody(bitmap: Bitmap): RequestBody {

        val bs = BitmapUtils.toByteArray(bitmap, Bitmap.CompressFormat.JPEG)
        val commonParams = CommonParams()
        // The whole JPEG byte array becomes the part named file, with the filename image.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bs)
        val keyTemp = "HD_face_key"
        // Combines the device id and the current millis; for example, device abc at 5000 ms gives
        // HD_face_key_abc_5000, so repeated uploads from one device get different keys.
        val key = keyTemp + "_" + commonParams.deviceId + "_" + System.currentTimeMillis()
        FuLog.d(keyTemp, key)

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("file", "image", requestBody)
                .addFormDataPart("key", key)
                .addFormDataPart("algorithms", "ImageEnhance")
                .addFormDataPart("access_key", commonParams.accessKey)
                .addFormDataPart("app_version", commonParams.appVersion)
                .addFormDataPart("device_id", commonParams.deviceId)
                .addFormDataPart("device_platform", "android")
                .addFormDataPart("device_type", DeviceCompat.getDevice())
                .addFormDataPart("channel", commonParams.channel)
                .addFormDataPart("region", commonParams.region)
                .addFormDataPart("aid", commonParams.appId)
                .addFormDataPart("app_lang", DeviceCompat.getLanguage(FuCore.getCore().context))
        return builder.build()
    }

}
