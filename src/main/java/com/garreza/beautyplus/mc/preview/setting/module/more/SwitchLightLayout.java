/*
 * Provides a compound light toggle that inflates its own button and label and cycles through three
 * modes: soft light, flash and off. Each tap moves to the next mode allowed by the two support
 * flags and then redraws the icon and label for that mode. After that it notifies an optional
 * external listener. Callers can also set the mode or the support flags directly, and both paths
 * redraw through the same routine. The tap handling can be switched off with setClickable.
 */
package com.garreza.beautyplus.mc.preview.setting.module.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.uimodule.view.EffectsButton;
import com.lemon.faceu.common.storage.PreferenceStore;

public class SwitchLightLayout extends LinearLayout {

    public enum LightMode{
        SOFT_LIGHT_ON,FLASH_LIGHT_ON,LIGHT_OFF
    }
    View rootView;
    EffectsButton lightButton;
    TextView lightLabel;
    /**
     * Together with the two support flags below, this field is the only state that refreshLight
     * reads to draw the button.
     */
    LightMode statusMode = LightMode.LIGHT_OFF; //默认为closed;
    EffectsButton.EffectsButtonListener clickListener;
    boolean softLightSupported = false;
    boolean flashSupported = false;
    /**
     * This is read only by the tap handler, and setClickable is the only method that changes it.
     */
    boolean clickEnabled = true;

    public SwitchLightLayout(Context context) {
        this(context, null);
    }

    public SwitchLightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLightLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this is passed as the root, the inflated layout is attached as a child of this
        // layout. The button and label are then looked up inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.switch_light_layout, this);
        lightButton = rootView.findViewById(R.id.btn_camera_light);
        lightLabel = rootView.findViewById(R.id.tv_camera_light);
        // Field initializers run after super() and before the rest of the constructor body, so
        // effectClickHandler is already set here.
        lightButton.setOnClickEffectButtonListener(effectClickHandler);
    }

    public void setSwitchLightClickLsn(EffectsButton.EffectsButtonListener lsn) {
        clickListener = lsn;
    }

    public void setLightSupport(boolean supportSoftLight, boolean supportFlash) {
        softLightSupported = supportSoftLight;
        flashSupported = supportFlash;
        // The current mode is redrawn so that the LIGHT_OFF icon and label reflect the new support
        // combination.
        refreshLight(statusMode);
    }

    public void setStatusMode(LightMode mode) {
        statusMode = mode;
        refreshLight(mode);
    }

    EffectsButton.EffectsButtonListener effectClickHandler = new EffectsButton.EffectsButtonListener() {
        @Override
        public void onClickEffectButton() {
            if (!clickEnabled) {
                return;
            }
            // The mode is advanced and redrawn before the external listener runs, so a listener
            // that calls getCurStatusMode sees the new mode.
            statusMode = nextMode(statusMode);
            refreshLight(statusMode);
            if (clickListener != null) {
                clickListener.onClickEffectButton();
            }
        }
    };

    private void refreshLight(LightMode mode) {
        switch (mode) {
            case LIGHT_OFF:
                // In the off state, the label names both lights, only the front flash, or plain
                // flash, depending on the support flags.
                if (softLightSupported && flashSupported) {
                    lightButton.setBackgroundResource(R.drawable.ic_soft_flash_off);
                    lightLabel.setText(R.string.str_soft_or_flash);
                } else if(softLightSupported){
                    lightButton.setBackgroundResource(R.drawable.ic_soft_flash_off);
                    lightLabel.setText(R.string.str_front_camera_flash);
                } else {
                    lightButton.setBackgroundResource(R.drawable.camera_btn_flash_light_off);
                    lightLabel.setText(R.string.str_flash);
                }
                lightLabel.setSelected(false);
                break;
            case SOFT_LIGHT_ON:
                lightButton.setBackgroundResource(R.drawable.ic_soft_flash_on);
                lightLabel.setText(R.string.str_front_camera_flash);
                lightLabel.setSelected(true);
                break;
            case FLASH_LIGHT_ON:
                // Two stored integer settings are compared with 1. If either matches, the button
                // shows the on icon; otherwise it shows the constant-light icon. With nothing
                // stored, the first default is 1, so the on icon is shown.
                boolean isFlashOn = PreferenceStore.getInstance().getInt(20001, 1) == 1;
                boolean isTorchOn = PreferenceStore.getInstance().getInt(20171, 0) == 1;
                if (isFlashOn || isTorchOn) {
                    lightButton.setBackgroundResource(R.drawable.camera_btn_flash_light_on);
                } else {
                    lightButton.setBackgroundResource(R.drawable.ic_flash_constant_light);
                }
                lightLabel.setText(R.string.str_flash);
                lightLabel.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Both flags set: OFF to SOFT to FLASH to OFF. Soft only: OFF to SOFT to OFF. Neither set: OFF
     * to FLASH to OFF, because flashSupported is checked only when leaving SOFT_LIGHT_ON.
     */
    public LightMode nextMode(LightMode mode) {
        LightMode nextMode = mode;
        switch (mode) {
            case LIGHT_OFF:
                if (softLightSupported) {
                    nextMode = LightMode.SOFT_LIGHT_ON;
                } else {
                    nextMode = LightMode.FLASH_LIGHT_ON;
                }
                break;
            case SOFT_LIGHT_ON:
                if (flashSupported) {
                    nextMode = LightMode.FLASH_LIGHT_ON;
                } else {
                    nextMode = LightMode.LIGHT_OFF;
                }
                break;
            case FLASH_LIGHT_ON:
                nextMode = LightMode.LIGHT_OFF;
                break;
            default:
                break;
        }
        return nextMode;
    }

    public LightMode getCurStatusMode() {
        return statusMode;
    }

    @Override
    public void setClickable(boolean enablePageStatus) {
        clickEnabled = enablePageStatus;
    }
}
