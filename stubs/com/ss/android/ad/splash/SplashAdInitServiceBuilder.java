// Stand-in for the ByteDance splash-ad SDK (com.ss.android.ad.splash, no public artifact): it reaches no ad server, so it never has an ad to show.
package com.ss.android.ad.splash;

public final class SplashAdInitServiceBuilder {
    final CommonParams commonParams;
    final boolean preloadShouldFallback;

    private SplashAdInitServiceBuilder(Builder builder) {
        commonParams = builder.commonParams;
        preloadShouldFallback = builder.preloadShouldFallback;
    }

    public static final class Builder {
        private CommonParams commonParams;
        private boolean preloadShouldFallback;

        public Builder setCommonParams(CommonParams params) {
            commonParams = params;
            return this;
        }

        public Builder setSplashPreloadShouldFallback(boolean fallback) {
            preloadShouldFallback = fallback;
            return this;
        }

        public SplashAdInitServiceBuilder build() {
            return new SplashAdInitServiceBuilder(this);
        }
    }
}
