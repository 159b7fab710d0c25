/*
 * Contract the ad listeners call to report load, load failure, open, click and close events.
 */
package com.belbefen.makeup.ads;

import android.view.ViewGroup;

public interface AdCallback {
    void onClosed();

    void onLoadFailed(String ad, int mode);

    /**
     * Full-screen listeners pass a null adView; banner loads pass the banner view.
     */
    void onLoaded(String ad, ViewGroup adView, int mode);

    void onClicked();

    void onOpened();
}
