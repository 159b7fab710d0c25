package com.belbefen.makeup.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.belbefen.makeup.config.AdEventTracker;
import com.belbefen.makeup.config.AdsLogger;

class NativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final Activity activity;

    private TextView advertiserView;
    private TextView bodyView;
    final AdController controller;
    final int displayMode;
    final ViewGroup container;
    private Button callToActionView;
    private TextView headlineView;
    private ImageView iconView;
    private TextView priceView;
    private MediaView mediaView;

    final AdCallback listener;
    final String slotId;
    private RatingBar starRatingView;
    private TextView storeView;

    NativeAdLoader(AdController controller, Activity activity, int displayMode, ViewGroup container, AdCallback listener, String slotId) {
        this.controller = controller;
        this.activity = activity;
        this.displayMode = displayMode;
        this.container = container;
        this.listener = listener;
        this.slotId = slotId;
    }

    private UnifiedNativeAdView buildView() {
        Resources resources = activity.getResources();
        UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(activity);
        LinearLayout linear = new LinearLayout(activity);
        FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameParam.gravity = Gravity.CENTER;
        linear.setBackgroundColor(Color.parseColor(strings[5]));
        linear.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.f, resources.getDisplayMetrics()));
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setLayoutParams(frameParam);
        unifiedNativeAdView.addView(linear);

        TextView adText = new TextView(activity);
        LinearLayout.LayoutParams paramAdText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adText.setBackgroundColor(Color.parseColor(strings[3]));
        adText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        adText.setText(strings[7]);
        paramAdText.gravity = Gravity.LEFT;
        adText.setTextColor(Color.parseColor(strings[5]));

        adText.setLayoutParams(paramAdText);
        linear.addView(adText);

        LinearLayout linearInContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams paramContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearInContainer.setOrientation(LinearLayout.VERTICAL);
        linearInContainer.setLayoutParams(paramContainer);
        linear.addView(linearInContainer);
        linearInContainer.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.f, resources.getDisplayMetrics()), 0);
        LinearLayout head = new LinearLayout(activity);
        LinearLayout.LayoutParams paramHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setLayoutParams(paramHead);
        linearInContainer.addView(head);

        iconView = new ImageView(activity);
        LinearLayout.LayoutParams paramIcon = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.f, resources.getDisplayMetrics()));

        iconView.setLayoutParams(paramIcon);
        head.addView(iconView);
        iconView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()));

        LinearLayout headCon = new LinearLayout(activity);
        LinearLayout.LayoutParams paramHeadCon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headCon.setOrientation(LinearLayout.VERTICAL);
        headCon.setLayoutParams(paramHeadCon);
        head.addView(headCon);

        headlineView = new TextView(activity);
        LinearLayout.LayoutParams paramHeadline = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headlineView.setTextColor(Color.parseColor(strings[0]));
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.f);
        headlineView.setTypeface(Typeface.DEFAULT_BOLD);
        headlineView.setLayoutParams(paramHeadline);
        headCon.addView(headlineView);
        LinearLayout hockCon = new LinearLayout(activity);
        LinearLayout.LayoutParams hockParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hockCon.setLayoutParams(hockParam);
        headCon.addView(hockCon);


        advertiserView = new TextView(activity);
        LinearLayout.LayoutParams paramDesc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        advertiserView.setGravity(Gravity.BOTTOM);
        advertiserView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.f);
        advertiserView.setTypeface(Typeface.DEFAULT_BOLD);
        advertiserView.setLayoutParams(paramDesc);
        hockCon.addView(advertiserView);

        starRatingView = new RatingBar(activity);
        LinearLayout.LayoutParams paramStar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        starRatingView.setLayoutParams(paramStar);
        hockCon.addView(starRatingView);


        LinearLayout foot = new LinearLayout(activity);
        LinearLayout.LayoutParams paramFoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setOrientation(LinearLayout.VERTICAL);
        foot.setLayoutParams(paramFoot);
        linearInContainer.addView(foot);

        bodyView = new TextView(activity);
        LinearLayout.LayoutParams paramBody = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramBody.rightMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.f, resources.getDisplayMetrics());
        paramBody.leftMargin =(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.f, resources.getDisplayMetrics());
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        bodyView.setLayoutParams(paramBody);
        foot.addView(bodyView);

        mediaView = new MediaView(activity);
        LinearLayout.LayoutParams paramMedia = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175.f, resources.getDisplayMetrics()));
        paramMedia.gravity = Gravity.CENTER_HORIZONTAL;
        mediaView.setLayoutParams(paramMedia);
        foot.addView(mediaView);

        LinearLayout bottom = new LinearLayout(activity);
        LinearLayout.LayoutParams paramBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramBottom.gravity = Gravity.END;
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setLayoutParams(paramBottom);
        foot.addView(bottom);
        bottom.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.f, resources.getDisplayMetrics()));

        priceView = new TextView(activity);
        LinearLayout.LayoutParams paramPrice = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        priceView.setLayoutParams(paramPrice);
        bottom.addView(priceView);
        priceView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()), 0);

        storeView = new TextView(activity);
        LinearLayout.LayoutParams paramStore = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        storeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        storeView.setLayoutParams(paramStore);
        bottom.addView(storeView);
        storeView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.f, resources.getDisplayMetrics()), 0);

        callToActionView = new Button(activity);
        LinearLayout.LayoutParams paramCall = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        callToActionView.setGravity(Gravity.CENTER);
        callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        callToActionView.setLayoutParams(paramCall);
        bottom.addView(callToActionView);

        return unifiedNativeAdView;
    }

    public void bindViews(UnifiedNativeAdView unifiedNativeAdView) {
        // Register the asset views with the ad view.
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setHeadlineView(headlineView);
        unifiedNativeAdView.setBodyView(bodyView);
        unifiedNativeAdView.setCallToActionView(callToActionView);
        unifiedNativeAdView.setIconView(iconView);
        unifiedNativeAdView.setPriceView(priceView);
        unifiedNativeAdView.setStarRatingView(starRatingView);
        unifiedNativeAdView.setStoreView(storeView);
        unifiedNativeAdView.setAdvertiserView(advertiserView);

    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        try {
            if (AdController.getNativeAd(this.controller) != null) {
                AdController.getNativeAd(this.controller).destroy();
            }
            AdEventTracker.logEvent(this.activity, strings[6], strings[1], strings[2]);
            AdsLogger.getInstance().log(strings[4]);
            AdController.setNativeAd(this.controller, unifiedNativeAd);
            UnifiedNativeAdView unifiedNativeAdView = buildView();
            bindViews(unifiedNativeAdView);
            this.controller.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
            if (this.displayMode == 1 && this.container != null) {
                this.container.removeAllViews();
                this.container.addView(unifiedNativeAdView);
                if (!AdController.notifyAfterAttach) {
                    return;
                }
            }
            if (this.listener != null) {
                this.listener.onLoaded(this.slotId, unifiedNativeAdView, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[8];
        int dataLength = "".length();
        char chunkLength = '\u0007';
        int index = 0;
        String data = "";
        int position = -1;

        outer:
        while (true) {
            int start = position + 1;
            String chunk = data.substring(start, start + chunkLength);
            int pass = -1;

            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;

                for (int charIndex = 0; charCount > charIndex; charIndex++) {
                    char current = chars[charIndex];
                    int key;
                    switch (charIndex % 7) {
                        case 0:
                            key = 82;
                            break;
                        case 1:
                            key = 120;
                            break;
                        case 2:
                            key = 127;
                            break;
                        case 3:
                            key = 76;
                            break;
                        case 4:
                            key = 85;
                            break;
                        case 5:
                            key = 127;
                            break;
                        default:
                            key = 18;
                    }

                    chars[charIndex] = (char) (current ^ key);
                }

                String value = new String(chars).intern();
                int next;
                if (pass != 0) {
                    int nextIndex = index + 1;
                    decoded[index] = value;
                    position = start + chunkLength;
                    if (position < dataLength) {
                        chunkLength = data.charAt(position);
                        index = nextIndex;
                        break;
                    }
                    dataLength = "".length();
                    index = nextIndex;
                    data = "";
                    next = -1;
                    chunkLength = '\u0003';
                } else {
                    decoded[index] = value;
                    next = start + chunkLength;
                    if (next >= dataLength) {
                        strings = decoded;
                        break outer;
                    }
                    chunkLength = data.charAt(next);
                    index++;
                }
                start = next + 1;
                chunk = data.substring(start, start + chunkLength);
                pass = 0;
            }
        }
    }
}
