// Stand-in for the ByteDance ad web-view SDK (com.ss.android.adwebview, no public artifact): only
// the argument bundle that names an ad's landing page.
package com.ss.android.adwebview.download;

import android.os.Bundle;

public class AdWebViewBrowserFragment {
    public static class ArgumentsBuilder {
        private final long adId;
        private final String logExtra;
        private final String url;

        public ArgumentsBuilder(long adId, String logExtra, String url) {
            this.adId = adId;
            this.logExtra = logExtra;
            this.url = url;
        }

        public Bundle buildArguments() {
            Bundle bundle = new Bundle();
            bundle.putLong("ad_id", adId);
            bundle.putString("log_extra", logExtra);
            bundle.putString("url", url);
            return bundle;
        }
    }
}
