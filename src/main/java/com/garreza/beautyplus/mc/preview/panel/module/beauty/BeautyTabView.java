/*
 * Abstracts one beauty-panel tab so callers can move it between six display states: idle,
 * downloading, ready, failed, hidden and unavailable. Callers can also control its highlight,
 * check marks, background, text colour and click listener without knowing the concrete view.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface BeautyTabView {

    void showIdle();

    void showDownloading();

    void showReady();

    void showFailed();

    void showHidden();

    void showUnavailable();

    Object getTag(int idDownloadStatus);

    void setHighlighted(boolean highlighted);

    boolean isSelected();

    void setItemChecked(long resId, boolean check);

    void setBackground(Drawable background);

    void setBackgroundResource(int resId);

    void setOnClickListener(View.OnClickListener listener);

    void setTextColor(int textColor);
}
