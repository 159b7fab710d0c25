/*
 * Holds one process-wide config version, cached in memory and persisted in PreferenceStore under a
 * single key. The value -1 marks the cache as not yet read.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.faceu.common.storage.PreferenceStore;

public class ConfigVersionImpl {
    private static final String CONFIG_VERSION = "effect_config_version";
    /**
     * The field is volatile and getInstance checks it twice, so threads racing on the first call
     * still end up with one instance.
     */
    private static volatile ConfigVersionImpl instance;
    private int version;

    public static final int INVALID_VERSION = -1;
    public static final int DEFAULT_CONFIG_VERSION = 0;

    private ConfigVersionImpl() {
        version = INVALID_VERSION;
    }

    public static ConfigVersionImpl getInstance() {
        if (instance == null) {
            synchronized (ConfigVersionImpl.class) {
                if (instance == null) {
                    instance = new ConfigVersionImpl();
                }
            }
        }
        return instance;
    }

    /**
     * The first call reads the store and caches the result, so later calls skip the store. With
     * nothing stored, it returns 0.
     */
    public int getConfigVersion() {
        if (version == INVALID_VERSION) {
            version = PreferenceStore.getInstance().getInt(CONFIG_VERSION, DEFAULT_CONFIG_VERSION);
        }
        return version;
    }

    public void setConfigVersion(int version) {
        this.version = version;
        PreferenceStore.getInstance().setInt(CONFIG_VERSION, version);
    }

    /**
     * Sets both the cache and the store to 0, the same value a fresh install reads.
     */
    public void resetConfigVersion() {
        this.version = DEFAULT_CONFIG_VERSION;
        PreferenceStore.getInstance().setInt(CONFIG_VERSION, DEFAULT_CONFIG_VERSION);
    }
}
