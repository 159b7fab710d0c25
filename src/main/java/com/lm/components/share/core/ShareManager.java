/*
 * Keeps one process-wide share setup: init swaps in a whole Builder, and each getter reads the
 * matching field from whichever Builder is current. Until init runs, the default empty Builder
 * makes every getter return null, including the config that the logging and media helpers read.
 * The content builder is separate and makes a ShareContent holding only a file path.
 */
package com.lm.components.share.core;

import com.lm.components.share.duoshan.ShareConfig;

/** The share component's setup: SDK keys, the FileProvider authority and the app's listeners. */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();
    /**
     * Volatile so that a Builder passed to init on one thread is seen by getters on others; the
     * Builder is kept by reference, so setters called on it after init still change what the
     * getters return.
     */
    private volatile Builder settings = new Builder();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void init(Builder builder) {
        settings = builder;
    }

    public String getFileProviderAuthority() {
        return settings.fileProviderAuthority;
    }

    /**
     * Returns the value stored by setDouyinKey; the getter and setter names differ.
     */
    public String getTikTokClientKey() {
        return settings.douyinKey;
    }

    public String getQqAppId() {
        return settings.qqAppId;
    }

    public String getWxAppId() {
        return settings.wxAppId;
    }

    public String getWeiboAppKey() {
        return settings.weiboAppKey;
    }

    public ShareConfig getConfig() {
        return settings.config;
    }

    /** The setup values. */
    public static class Builder {
        String douyinKey;
        String qqAppId;
        String wxAppId;
        String weiboAppKey;
        String fileProviderAuthority;
        ShareConfig config;

        public Builder setDouyinKey(String key) {
            douyinKey = key;
            return this;
        }

        public Builder setQqAppId(String id) {
            qqAppId = id;
            return this;
        }

        public Builder setWxAppId(String id) {
            wxAppId = id;
            return this;
        }

        public Builder setWeiboAppKey(String key) {
            weiboAppKey = key;
            return this;
        }

        public Builder setFileProviderAuthority(String authority) {
            fileProviderAuthority = authority;
            return this;
        }

        public Builder setConfig(ShareConfig shareConfig) {
            config = shareConfig;
            return this;
        }
    }

    /** Builds share content from a file path alone (for targets that need no activity). */
    public static class ContentBuilder {
        private String path;

        /**
         * Video and image paths share one field, so the later call wins; build leaves activity,
         * text, thumbnail and mode at their defaults.
         */
        public ContentBuilder setVideoPath(String videoPath) {
            path = videoPath;
            return this;
        }

        public ContentBuilder setImagePath(String imagePath) {
            path = imagePath;
            return this;
        }

        public ShareContent build() {
            ShareContent content = new ShareContent();
            content.setFilePath(path);
            return content;
        }
    }
}
