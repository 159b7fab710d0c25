package com.belbefen.makeup.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.belbefen.makeup.config.DeviceUtils;
import com.belbefen.makeup.config.AdEventTracker;
import com.belbefen.makeup.config.AdsLogger;

import java.util.ArrayList;
import java.util.List;

class NativeAdPresenter implements NativeAdListener {
    final NativeAd nativeAd;
    final AdController controller;
    final Activity activity;
    final ViewGroup container;
    final int displayMode;
    final AdCallback callback;
    final String placement;

    private MediaView coverMediaView;
    private MediaView mediaView;
    private TextView sponsoredView;
    private TextView titleView;
    private TextView socialContextView;
    private TextView bodyView;
    private Button ctaButton;
    private LinearLayout adOptionsContainer;

    NativeAdPresenter(final AdController controller, final Activity activity, final AdCallback callback, final String placement, final NativeAd nativeAd, final int displayMode, final ViewGroup viewGroup) {
        this.controller = controller;
        this.activity = activity;
        this.callback = callback;
        this.placement = placement;
        this.nativeAd = nativeAd;
        this.displayMode = displayMode;
        container = viewGroup;
    }

    private View buildAdLayout(final Activity activity) {
        LinearLayout.LayoutParams layoutParams;

        // Create new container.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout linearLayout=new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(DeviceUtils.dpToPx(10.0f,activity),0,DeviceUtils.dpToPx(10.0f,activity),0);
        linearLayout.setLayoutParams(layoutParams);

        // Create sub content
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout l=new LinearLayout(activity);
        l.setLayoutParams(layoutParams);
        l.setPadding(0,DeviceUtils.dpToPx(10.0f,activity),0,DeviceUtils.dpToPx(10.0f,activity));
        l.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(l);

        // Add AppIcon
        layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(35.0f,activity),DeviceUtils.dpToPx(35.0f,activity));
        mediaView=new MediaView(activity);
        mediaView.setLayoutParams(layoutParams);
        l.addView(mediaView);


        /////////////////////////////////////////////////
        // Add Title and Sponsored Label
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout l1=new LinearLayout(activity);
        l1.setLayoutParams(layoutParams);
        l1.setOrientation(LinearLayout.VERTICAL);
        l1.setPadding(DeviceUtils.dpToPx(5.0f,activity),0,DeviceUtils.dpToPx(5.0f,activity),0);
        l.addView(l1);

        // Create Title.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView = new TextView(activity);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(1);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        titleView.setLayoutParams(layoutParams);
        l1.addView(titleView);

        // Create Sponsored Label.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sponsoredView = new TextView(activity);
        sponsoredView.setEllipsize(TextUtils.TruncateAt.END);
        sponsoredView.setLines(1);
        sponsoredView.setTextColor(Color.DKGRAY);
        sponsoredView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sponsoredView.setLayoutParams(layoutParams);
        l1.addView(sponsoredView);

        // Create ad options container.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adOptionsContainer = new LinearLayout(activity);
        adOptionsContainer.setLayoutParams(layoutParams);
        adOptionsContainer.setOrientation(LinearLayout.HORIZONTAL);
        adOptionsContainer.setGravity(Gravity.END);
        l.addView(adOptionsContainer);


        // Create Cover Image
        coverMediaView=new MediaView(activity);
        layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        coverMediaView.setGravity(Gravity.CENTER);
        coverMediaView.setLayoutParams(layoutParams);
        linearLayout.addView(coverMediaView);

        /////////////////////////////////////////////////
        // Create Action Content
        final LinearLayout actionContainer=new LinearLayout(activity);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionContainer.setLayoutParams(layoutParams);
        linearLayout.addView(actionContainer);
        actionContainer.setPadding(DeviceUtils.dpToPx(5.0f,activity),DeviceUtils.dpToPx(5.0f,activity),
                DeviceUtils.dpToPx(5.0f,activity),DeviceUtils.dpToPx(5.0f,activity));

        // Create Social Context & Body Container
        final LinearLayout socialContainer=new LinearLayout(activity);
        layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight=3.0f;
        socialContainer.setOrientation(LinearLayout.VERTICAL);
        socialContainer.setLayoutParams(layoutParams);
        actionContainer.addView(socialContainer);

        // Create Social Context
        socialContextView =new TextView(activity);
        layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        socialContextView.setEllipsize(TextUtils.TruncateAt.END);
        socialContextView.setTextColor(Color.DKGRAY);
        socialContextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        socialContextView.setLayoutParams(layoutParams);
        socialContainer.addView(socialContextView);

        // Create Body
        bodyView = new TextView(activity);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setGravity(Gravity.CENTER_VERTICAL);
        bodyView.setTextColor(Color.BLACK);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bodyView.setLayoutParams(layoutParams);
        socialContainer.addView(bodyView);

        // Create Action Button
        ctaButton = new Button(activity);
        layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(100.0f,activity),DeviceUtils.dpToPx(30.0f,activity));
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ctaButton.setBackgroundColor(Color.parseColor(strings[2]));
        ctaButton.setTextColor(Color.WHITE);
        ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ctaButton.setVisibility(View.GONE);
        ctaButton.setLayoutParams(layoutParams);
        actionContainer.addView(ctaButton);
        ctaButton.setPadding(DeviceUtils.dpToPx(3.0f,activity),0,DeviceUtils.dpToPx(3.0f,activity),0);

        return linearLayout;
    }

    private void bindAd(final NativeAd nativeAd) {
        try {
            // Drop any previous view registration of the ad
            nativeAd.unregisterView();

            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
            nativeAdLayout.setLayoutParams(layoutParams);

            final LinearLayout mainContainer = new LinearLayout(activity);
            mainContainer.setOrientation(LinearLayout.VERTICAL);
            mainContainer.setPadding(10, 0, 10, 0);
            nativeAdLayout.addView(mainContainer);

            // Add the ad layout and the AdOptionsView
            final View adLayout = buildAdLayout(activity);
            nativeAdLayout.addView(adLayout);
            final AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
            if (adOptionsContainer != null) {
                adOptionsContainer.removeAllViews();
                adOptionsContainer.addView(adOptionsView, 0);
            }

            // Set the Text.
            titleView.setText(nativeAd.getAdvertiserName());
            bodyView.setText(nativeAd.getAdBodyText());
            socialContextView.setText(nativeAd.getAdSocialContext());
            ctaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            ctaButton.setText(nativeAd.getAdCallToAction());
            sponsoredView.setText(nativeAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            final List<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(ctaButton);
            nativeAd.registerViewForInteraction(adLayout, coverMediaView, mediaView, clickableViews);

            // Call back
            if (displayMode == 1&&container!=null){
                container.removeAllViews();
                container.addView(nativeAdLayout);
                // Once shown in the container, the callback only runs when the controller flag asks for it
                if (!AdController.forceCallback) {
                    return;
                }
            }
            if (callback!=null) {
                callback.onLoaded(placement, nativeAdLayout, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdsLogger.getInstance().log(strings[0]);

        if (nativeAd == null || nativeAd != ad) {
            return;
        }

        AdEventTracker.logEvent(activity,strings[7],strings[6],strings[9]);

        AdsLogger.getInstance().log(strings[10]);
        bindAd(nativeAd);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdsLogger.getInstance().log(strings[1]);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        final AdsLogger adsLogger=AdsLogger.getInstance();
        adsLogger.log(strings[4]+adError.getErrorMessage());
        AdEventTracker.logEvent(activity,strings[7],strings[6],strings[8]);

        if (callback != null) {
            callback.onLoadFailed(placement, 1);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdsLogger.getInstance().log(strings[3]);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AdsLogger.getInstance().log(strings[5]);
    }
    final private static String[] strings;
    static{
        final String[] decoded = new String[11];
        // Two encoded blocks, each a run of chunks prefixed by their length.
        String data = "";
        int dataLength = data.length();
        int chunkLength = '\u000f';
        int index = 0;
        int start = 0;
        boolean secondBlock = false;

        while (true) {
            final char[] chars = data.substring(start, start + chunkLength).toCharArray();
            for (int i = 0; chars.length > i; ++i) {
                final char key;
                switch (i % 7) {
                    case 0:
                        key = 'q';
                        break;
                    case 1:
                        key = 'A';
                        break;
                    case 2:
                    case 3:
                        key = '3';
                        break;
                    case 4:
                        key = '\\';
                        break;
                    case 5:
                        key = '/';
                        break;
                    default:
                        key = 'F';
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index++] = new String(chars).intern();

            final int next = start + chunkLength;
            if (next < dataLength) {
                chunkLength = data.charAt(next);
                start = next + 1;
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0011';
            start = 0;
            secondBlock = true;
        }
        strings = decoded;
    }
}
