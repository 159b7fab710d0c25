package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The brand label over a makeup effect's level bar (camera beauty panel and album editor): the
 * brand's icon and text; a tap hands the brand's app package and link to the listener. It shows
 * only while enabled and while it holds a brand; dismissBanner forgets the brand.
 */
public class BrandBannerLayout extends LinearLayout {

    public interface OnBannerClickListener {
        void onClick(String packageName, String scheme);
    }

    private final ImageView iconView;
    private final TextView titleView;
    private OnBannerClickListener clickListener;
    private boolean enabled = true;
    private boolean album;
    private boolean hasBrand;
    private long brandId = -1L;
    private String packageName = "";
    private String scheme = "";

    public BrandBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        int iconSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(packageName, scheme);
            }
        });
    }

    public void setBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    /** The album editor's banner (true) or the camera's. */
    public void setAlbum(boolean album) {
        this.album = album;
    }

    /** An effect's brand: its id and name, the brand's icon, name, app package and link. */
    public void setBannerInfo(Long resourceId, String effectName, String brandIcon, String brandName,
                              String brandPackage, String brandScheme) {
        bind(resourceId, brandName, brandIcon, brandPackage, brandScheme);
    }

    private void bind(long id, String text, String icon, String pkg, String link) {
        brandId = id;
        hasBrand = !TextUtils.isEmpty(text);
        titleView.setText(text);
        packageName = pkg == null ? "" : pkg;
        scheme = link == null ? "" : link;
        if (TextUtils.isEmpty(icon)) {
            Glide.with(getContext()).clear(iconView);
            iconView.setImageDrawable(null);
        } else {
            Glide.with(getContext()).load(icon).into(iconView);
        }
    }

    public void showBanner() {
        setVisibility(enabled && hasBrand ? VISIBLE : GONE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }

    public void dismissBanner() {
        hasBrand = false;
        brandId = -1L;
        hideBanner();
    }

    public void enableBanner() {
        enabled = true;
    }

    public void disableBanner() {
        enabled = false;
        hideBanner();
    }
}
