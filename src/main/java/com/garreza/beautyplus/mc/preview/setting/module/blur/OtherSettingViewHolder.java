/*
 * Looks up the camera-side control views from an inflated layout once, keeps them as fields that
 * OtherSettingPresenter reads directly, and attaches listeners on the presenter's behalf. The blur
 * button and its spacer start visible or gone according to BlurSettings availability. The blur
 * bar's opacity switches between full and half through showBlurBar and dimBlurBar.
 */
package com.garreza.beautyplus.mc.preview.setting.module.blur;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.pose.views.PostureBtnView;
import com.garreza.beautyplus.uimodule.view.CircleImageView;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.FaceModeLevelAdjustBar;
import com.lm.components.utils.ContentDescUtils;

public class OtherSettingViewHolder {
    private View mContentView;
    protected ImageView galleryButton;
    protected CircleImageView galleryPreviewImage;
    protected FrameLayout galleryPreviewContainer;
    protected EffectsButton switchCameraButton;
    protected EffectsButton longVideoSwitchCameraButton;
    protected EffectsButton longVideoClearButton;
    protected EffectsButton blurButton;
    protected Space blurButtonSpace;
    protected FaceModeLevelAdjustBar blurLevelBar;
    protected TextView galleryText;
    protected RelativeLayout longVideoToolLayout;
    protected PostureBtnView postureButton;
    protected FrameLayout galleryContainer;
    protected TextView blurTipText;

    /**
     * Every findViewById runs here, so mContentView must already hold each referenced id. An id
     * that is not found leaves a null field that fails on first use, for example
     * blurButton.setVisibility in initBlurViews.
     */
    public OtherSettingViewHolder(View mContentView) {
        this.mContentView = mContentView;
        initView();
    }

    private void initView() {
        galleryButton = mContentView.findViewById(R.id.btn_open_gallery);
        galleryContainer = mContentView.findViewById(R.id.rl_open_gallery);
        galleryPreviewImage = mContentView.findViewById(R.id.btn_open_gallery_preview);
        galleryPreviewContainer = mContentView.findViewById(R.id.layout_open_gallery_preview);
        switchCameraButton = mContentView.findViewById(R.id.btn_switch_camera);
        galleryText = mContentView.findViewById(R.id.gallery_tv);
        postureButton = mContentView.findViewById(R.id.btn_pos);
        longVideoToolLayout = mContentView.findViewById(R.id.rl_long_video_record_tool);
        longVideoSwitchCameraButton = mContentView.findViewById(R.id.btn_long_video_record_switch_camera);
        longVideoClearButton = mContentView.findViewById(R.id.btn_long_video_record_clear);
        initBlurViews();

        ContentDescUtils.setContentDescription(galleryButton, "main_button_open_gallery");
        ContentDescUtils.setContentDescription(galleryPreviewContainer, "main_button_open_gallery_preview");
        ContentDescUtils.setContentDescription(switchCameraButton, "main_button_switch_camera");
    }

    /**
     * Button and spacer visibility follow isBlurAvailable. The bar's default level of 80 matches
     * the fallback the presenter uses for the saved density.
     */
    private void initBlurViews() {
        blurButton = mContentView.findViewById(R.id.btn_background_blur);
        blurButtonSpace = mContentView.findViewById(R.id.space_btn_background_blur);
        blurButton.setVisibility(BlurSettings.INSTANCE.isBlurAvailable() ? View.VISIBLE : View.GONE);
        blurButtonSpace.setVisibility(BlurSettings.INSTANCE.isBlurAvailable() ? View.VISIBLE : View.GONE);
        blurLevelBar = mContentView.findViewById(R.id.bg_blur_adjust_bar);
        blurLevelBar.setDefaultLevel(true, 80);
        blurTipText = mContentView.findViewById(R.id.bg_blur_tip_tv);
    }

    /**
     * One listener serves both the plain gallery button and the thumbnail container, so whichever
     * is visible opens the gallery.
     */
    protected void setOriginalClickListener(View.OnClickListener listener) {
        galleryButton.setOnClickListener(listener);
        galleryPreviewContainer.setOnClickListener(listener);
    }

    /**
     * The main switch button and the long-video switch button share one listener, so both trigger
     * the same action.
     */
    protected void setSwitchCameraListener(EffectsButton.EffectsButtonListener listener) {
        switchCameraButton.setOnClickEffectButtonListener(listener);
        longVideoSwitchCameraButton.setOnClickEffectButtonListener(listener);
    }

    protected void setClearListener(EffectsButton.EffectsButtonListener listener) {
        longVideoClearButton.setOnClickEffectButtonListener(listener);
    }

    protected void setBlurListener(EffectsButton.EffectsButtonListener listener) {
        blurButton.setOnClickEffectButtonListener(listener);
    }

    protected void setBlurLevelListener(FaceModeLevelAdjustBar.OnLevelChangeListener listener) {
        blurLevelBar.setOnLevelChangeListener(listener);
    }

    /**
     * Changes alpha only; visibility is left to the presenter. dimBlurBar's 0.5 is applied when
     * the presenter's delayed dim message arrives.
     */
    void showBlurBar() {
        blurLevelBar.setAlpha(1.f);
    }

    void dimBlurBar() {
        blurLevelBar.setAlpha(.5f);
    }

}
