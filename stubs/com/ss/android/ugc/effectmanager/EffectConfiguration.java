package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.common.listener.IEffectNetWorker;
import com.ss.android.ugc.effectmanager.link.model.host.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectConfiguration, who asks
 * (device, app) and where effects go on the device and come from.
 */
public class EffectConfiguration {

    private String deviceId;
    private String appId;
    private String appVersion;
    private String channel;
    private File effectDir;
    private List<Host> hosts = new ArrayList<>();
    private IEffectNetWorker effectNetWorker;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public File getEffectDir() {
        return effectDir;
    }

    public List<Host> getHosts() {
        return hosts;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public static class Builder {

        private final EffectConfiguration configuration = new EffectConfiguration();

        public Builder deviceId(String deviceId) {
            configuration.deviceId = deviceId;
            return this;
        }

        public Builder appID(String appId) {
            configuration.appId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            configuration.appVersion = appVersion;
            return this;
        }

        public Builder channel(String channel) {
            configuration.channel = channel;
            return this;
        }

        public Builder effectDir(File effectDir) {
            configuration.effectDir = effectDir;
            return this;
        }

        public Builder hosts(List<Host> hosts) {
            configuration.hosts = hosts;
            return this;
        }

        public Builder effectNetWorker(IEffectNetWorker worker) {
            configuration.effectNetWorker = worker;
            return this;
        }

        public EffectConfiguration build() {
            return configuration;
        }
    }
}
