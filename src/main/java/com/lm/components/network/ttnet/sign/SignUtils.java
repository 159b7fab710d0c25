/*
 * Builds a request signature from six header values and exposes the fixed signature version to
 * send beside it. Only deviceId, installId and ssid are mapped from null to an empty string; a
 * null platform, version or deviceTime is concatenated as the text "null".
 */
package com.lm.components.network.ttnet.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Signs the request header values (HDR-Sign): MD5 over the values joined with '|'. */
public class SignUtils {
    private static final String SIGN_VERSION = "1";

    public static String sign(String platform, String version, String deviceTime, String deviceId,
                              String installId, String ssid) {
        String joined = platform + "|" + version + "|" + deviceTime + "|" + nonNull(deviceId) + "|"
                + nonNull(installId) + "|" + nonNull(ssid);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, so the
            // 16-byte digest becomes a 32-character string; byte -1, for example, becomes "ff".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getSignVersion() {
        return SIGN_VERSION;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
