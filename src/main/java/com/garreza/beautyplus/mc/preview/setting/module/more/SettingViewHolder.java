/*
 * Looks up and holds the views of the camera settings panel once, at construction. A few helpers
 * tolerate null views. Some views are searched within the given content view and others within its
 * root view, so those may sit anywhere in the window hierarchy. After lookup, each main control
 * gets a content description key through ContentDescUtils. The fields are protected so that
 * callers in the same package or in subclasses can work with the views directly.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.garreza.beautyplus.uimodule.view.EffectsButtonStatus;
import com.lm.components.utils.ContentDescUtils;

/**
 * Every field is filled only in initView, which the constructor calls, so the references are fixed
 * for the holder's lifetime.
 */
public class SettingViewHolder {
    private View mContentView;
    protected TextView timeLapseLabel;
    protected EffectsButtonStatus timeLapseButton;
    protected TextView touchLabel;
    protected EffectsButton touchButton;
    protected EffectsButton compositionButton;
    protected TextView compositionLabel;
    protected SwitchLightLayout switchLightLayout;
    protected TextView settingLabel;
    protected EffectsButton settingButton;
    protected EffectsButton settingsButton;
    protected ImageView settingArrow;
    protected RelativeLayout settingPanel;
    protected LinearLayout settingContent;
    protected LinearLayout actionTool;
    protected ImageButton hqButton;
    protected ViewGroup hqContent;
    protected ImageButton autoSaveButton;
    protected ViewGroup autoSaveContent;
    protected TextView guideTips;
    protected ImageView redPoint;

    public SettingViewHolder(View content) {
        mContentView = content;
        // The lookups need mContentView, so the assignment has to come before this call.
        initView();
    }

    private void initView() {
        // Views searched through this root include the settings and setting buttons, the red
        // point, the HQ and auto-save switches, the light switch and the guide tips. They can
        // therefore live outside mContentView.
        View parent = mContentView.getRootView();
        settingPanel = mContentView.findViewById(R.id.rl_camera_setting_content);
        settingArrow = mContentView.findViewById(R.id.iv_camera_setting_content_arrow);
        actionTool = mContentView.findViewById(R.id.ll_camera_setting_action_tool);
        settingContent = mContentView.findViewById(R.id.ll_camera_setting_content);
        timeLapseButton = mContentView.findViewById(R.id.btn_camera_time_lapse);
        compositionButton = mContentView.findViewById(R.id.btn_composition);
        touchButton = mContentView.findViewById(R.id.btn_camera_touch);
        settingsButton = parent.findViewById(R.id.btn_camera_settings);
        // The more-settings button found in the root view is made non-clickable as soon as it is
        // looked up.
        settingsButton.setClickable(false);
        redPoint = parent.findViewById(R.id.iv_red_point);
        touchLabel = mContentView.findViewById(R.id.tv_camera_touch);
        compositionLabel = mContentView.findViewById(R.id.tv_composition);
        timeLapseLabel = mContentView.findViewById(R.id.tv_camera_time_lapse);
        settingLabel = mContentView.findViewById(R.id.tv_camera_setting);
        settingButton = parent.findViewById(R.id.btn_camera_setting);
        hqButton = parent.findViewById(R.id.switch_hq_btn);
        autoSaveButton = parent.findViewById(R.id.switch_auto_save_btn);
        hqContent = parent.findViewById(R.id.hq_content);
        switchLightLayout = parent.findViewById(R.id.rl_switch_light);
        guideTips = parent.findViewById(R.id.setting_guide_tips);
        autoSaveContent = parent.findViewById(R.id.auto_save_content);

        // Each call passes a string key rather than display text, and ContentDescUtils turns that
        // key into the view's content description.
        ContentDescUtils.setContentDescription(settingsButton, "main_settings_button_more_settings");
        ContentDescUtils.setContentDescription(touchButton, "main_settings_button_screen_touch");
        ContentDescUtils.setContentDescription(timeLapseButton, "main_settings_button_time_lapse");
        ContentDescUtils.setContentDescription(compositionButton, "main_settings_button_composition");
        ContentDescUtils.setContentDescription(switchLightLayout, "main_settings_button_switch_light");
        ContentDescUtils.setContentDescription(settingButton, "main_button_settings");
        ContentDescUtils.setContentDescription(autoSaveButton, "main_settings_button_auto_save");
        ContentDescUtils.setContentDescription(hqButton, "main_settings_button_switch_hq");
    }

    /**
     * This searches only within the content view, not the root, so views found through the root in
     * initView may not be reachable here.
     */
    public View findViewById(@IdRes int resId) {
        return mContentView.findViewById(resId);
    }

    /**
     * A null button is skipped silently, so wiring a control missing from the layout does not
     * throw.
     */
    public void setButtonListener(EffectsButton button, EffectsButton.EffectsButtonListener listener) {
        if (button != null) {
            button.setOnClickEffectButtonListener(listener);
        }
    }

    /**
     * Like the other setters below, this does nothing when the view is null.
     */
    public void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setSelected(View view, boolean isSelected) {
        if (view != null) {
            view.setSelected(isSelected);
        }
    }

    /**
     * A null view counts as not selected, so callers get false rather than an exception.
     */
    public boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }
}
