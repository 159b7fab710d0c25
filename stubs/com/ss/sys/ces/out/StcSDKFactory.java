package com.ss.sys.ces.out;

import android.content.Context;

/**
 * Stands in for the vendor's device-security SDK factory (com.ss.sys.ces): hands out one SDK per
 * app id, which keeps the device and install ids it is given.
 */
public class StcSDKFactory {
    private static final java.util.Map<Integer, ISdk> SDKS = new java.util.HashMap<>();

    public static synchronized ISdk getSDK(Context context, int aid, int mode) {
        ISdk sdk = SDKS.get(aid);
        if (sdk == null) {
            sdk = new ISdk();
            SDKS.put(aid, sdk);
        }
        return sdk;
    }

    public static class ISdk {
        private String deviceId;
        private String installId;

        public void setParams(String deviceId, String installId) {
            this.deviceId = deviceId;
            this.installId = installId;
        }
    }
}
