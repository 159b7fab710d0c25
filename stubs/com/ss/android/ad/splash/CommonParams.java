// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

public final class CommonParams {
    private final String text;

    public CommonParams(Builder builder) {
        text = "aid=" + builder.aid + " app=" + builder.appName + " channel=" + builder.channel
                + " did=" + builder.deviceId + " iid=" + builder.installId + " version=" + builder.versionName
                + "(" + builder.versionCode + "/" + builder.manifestVersionCode + "/" + builder.updateVersionCode + ")";
    }

    @Override
    public String toString() {
        return text;
    }

    public static final class Builder {
        String aid, uuid, openUdid, appName, channel, installId, deviceId, versionCode, versionName,
                manifestVersionCode, updateVersionCode;

        public Builder aid(String v) { aid = v; return this; }
        public Builder UUID(String v) { uuid = v; return this; }
        public Builder openUdid(String v) { openUdid = v; return this; }
        public Builder appName(String v) { appName = v; return this; }
        public Builder channel(String v) { channel = v; return this; }
        public Builder installId(String v) { installId = v; return this; }
        public Builder deviceId(String v) { deviceId = v; return this; }
        public Builder versionCode(String v) { versionCode = v; return this; }
        public Builder versionName(String v) { versionName = v; return this; }
        public Builder manifestVersionCode(String v) { manifestVersionCode = v; return this; }
        public Builder updateVersionCode(String v) { updateVersionCode = v; return this; }
    }
}
