package com.ss.android.ugc.effectmanager;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): DownloadableModelConfig.
 */
public class DownloadableModelConfig {

    private String workspace;
    private String appId;
    private String sdkVersion;
    private java.util.List<com.ss.android.ugc.effectmanager.link.model.host.Host> hosts;
    private EffectConfiguration effectConfiguration;
    private DownloadableModelSupport.EventListener eventListener;

    public String getWorkspace() {
        return workspace;
    }

    public EffectConfiguration getEffectConfiguration() {
        return effectConfiguration;
    }

    public DownloadableModelSupport.EventListener getEventListener() {
        return eventListener;
    }

    public static class Builder {

        private final DownloadableModelConfig config = new DownloadableModelConfig();

        public Builder setAssetManager(android.content.res.AssetManager assetManager) {
            return this;
        }

        public Builder setJsonConverter(Object jsonConverter) {
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            return this;
        }

        public Builder setHosts(java.util.List<com.ss.android.ugc.effectmanager.link.model.host.Host> hosts) {
            config.hosts = hosts;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            config.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setWorkspace(String workspace) {
            config.workspace = workspace;
            return this;
        }

        public Builder setEffectNetWorker(com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker worker) {
            return this;
        }

        public Builder setExecutor(java.util.concurrent.Executor executor) {
            return this;
        }

        public Builder setEffectConfiguration(EffectConfiguration configuration) {
            config.effectConfiguration = configuration;
            return this;
        }

        public Builder setEventListener(DownloadableModelSupport.EventListener listener) {
            config.eventListener = listener;
            return this;
        }

        public DownloadableModelConfig build() {
            return config;
        }
    }
}
