/*
 * Helpers for OkHttp request headers. One writes the common device, locale and signature headers
 * onto a builder, one appends caller-supplied headers, and one turns a header map into
 * NameValuePair objects.
 */
package com.lemon.faceu.common.http;

import androidx.annotation.NonNull;

import com.lemon.faceu.common.compatibility.DeviceCompat;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.diff.LanguageInfo;
import com.lemon.faceu.common.utils.CommonScreenUtils;
import com.lm.components.network.ttnet.http.client.param.NameValuePair;
import com.lm.components.network.ttnet.http.client.param.impl.ParamPair;
import com.lm.components.network.ttnet.sign.SignUtils;
import com.lm.components.utils.StringUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RequestHeaders {

    /**
     * Sets the same headers as HttpScene.send, except that loc always uses the default locale,
     * never the overseas one. Null device and install ids become empty strings because OkHttp
     * rejects null header values. The signature covers the same values put in pf, vr,
     * HDR-Device-Time, HDR-TDID and HDR-TIID.
     */
    static void addCommonHeaders(@NonNull Request.Builder builder) {
        System.currentTimeMillis();
        String platform = String.valueOf(FuCore.getInstance().getPlatform());
        String version = String.valueOf(Constants.versionCode);
        String TDID = FuCore.getInstance().getDeviceId();
        TDID = TDID == null ? "" : TDID;
        String TIID = FuCore.getInstance().getInstallId();
        TIID = TIID == null ? "" : TIID;
        String DeviceTime = String.valueOf(CommonScreenUtils.getTimestamp());
        String Sign = SignUtils.sign(platform, version, DeviceTime, TDID, TIID, "");
        String SignVer = SignUtils.getSignVersion();

        builder.header("Cache-Control", "no-cache")
                .header("lan", LanguageInfo.getLanguage())
                .header("pf", platform)
                .header("vr", version)
                .header("sysvr", FuCore.getInstance().getSystemVersion())
                .header("ch", Constants.CHANNEL)
                .header("uid", "")
                .header("COMPRESSED", "1")
                .header("did", DeviceCompat.getDeviceId())
                .header("loc", LanguageInfo.getLocale())
                .header("model", StringUtils3.doBase64Encode(DeviceCompat.getModel()))
                .header("manu", StringUtils3.doBase64Encode(DeviceCompat.getManufacturer()))
                .header("GPURender", StringUtils3.doBase64Encode(DeviceCompat.getGpuInfo(FuCore.getInstance().getContext()).renderer))
                .header("appvr", "3.0.4")
                .header("HDR-TDID", TDID)
                .header("HDR-TIID", TIID)
                .header("HDR-Device-Time", DeviceTime)
                .header("HDR-Sign", Sign)
                .header("HDR-Sign-Ver", SignVer)
        ;
    }

    /**
     * Uses addHeader, which appends. A name already set by addCommonHeaders ends up with two
     * values instead of being replaced, so call order decides which value comes first.
     */
    static void addHeaders(@NonNull Request.Builder builder, @NonNull Map<String, String> headers) {
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Builds one ParamPair per entry in the map's iteration order. An empty map gives an empty
     * list.
     */
    public static List<? extends NameValuePair> toPairs(Map<String, String> headers) {
        List pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            pairs.add(new ParamPair(entry.getKey(), entry.getValue()));
        }
        return pairs;
    }
}
