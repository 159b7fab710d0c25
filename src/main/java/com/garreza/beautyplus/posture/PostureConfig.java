/*
 * Mutable holder for one config version number, which reads 0 until set.
 */
package com.garreza.beautyplus.posture;

public class PostureConfig {
    private int configVersion;

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }
}
