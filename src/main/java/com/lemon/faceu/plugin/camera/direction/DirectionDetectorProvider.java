/*
 * Lazily builds one shared DirectionDetector with double-checked locking on the volatile field,
 * and passes the application context rather than the caller's.
 */
package com.lemon.faceu.plugin.camera.direction;

import android.content.Context;

/**
 * DirectionDetector的单例提供者
 */
public class DirectionDetectorProvider {

    private volatile static DirectionDetector instance;

    /**
     * Read only when the instance is first created; changing it later leaves the existing detector
     * as it was.
     */
    public static boolean useFixedDirection;

    private DirectionDetectorProvider() {
    }

    /**
     * 获取DirectionDetector的实例, context为null时返回null
     */
    public static DirectionDetector getInstance(Context context) {
        if (context == null) {
            return null;
        }
        Context applicationContext = context.getApplicationContext();

        if (instance == null) {
            synchronized (DirectionDetectorProvider.class) {
                if (instance == null) {
                    instance = new DirectionDetector(useFixedDirection, applicationContext);
                }
            }
        }

        return instance;
    }
}
