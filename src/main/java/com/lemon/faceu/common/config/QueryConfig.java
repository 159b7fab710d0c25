package com.lemon.faceu.common.config;

/**
 * What the gallery lists when it is opened from the camera: pictures only, or pictures and videos.
 */
public class QueryConfig {

    private static boolean videoQuery = false;

    public static boolean isVideoQuery() {
        return videoQuery;
    }
}
