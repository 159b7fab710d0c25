package com.lemon.dataprovider;

/**
 * The lock text of an effect as the server sends it, before it is read into a {@link LockParam}.
 */
public class LockParamConfig {

    private final String lockText;

    public LockParamConfig(String lockText) {
        this.lockText = lockText;
    }

    public String getLockText() {
        return lockText;
    }
}
