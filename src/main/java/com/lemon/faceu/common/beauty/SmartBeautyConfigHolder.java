package com.lemon.faceu.common.beauty;

/**
 * Holds the smart-beauty levels last built from a stored face scan; null until a scan is stored.
 */
public class SmartBeautyConfigHolder {
    private static volatile SmartBeautyEventBase config;

    public static void setConfig(SmartBeautyEventBase config) {
        SmartBeautyConfigHolder.config = config;
    }

    public static SmartBeautyEventBase getConfig() {
        return config;
    }
}
