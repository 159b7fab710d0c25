/*
 * Every caller gets the same PostureConfig, so version changes are shared.
 */
package com.garreza.beautyplus.posture;

public class PostureConfigProvider {
    private static final PostureConfig CONFIG = new PostureConfig();

    public static PostureConfig getConfig() {
        return CONFIG;
    }
}
