package com.garreza.beautyplus.operation.panel.listener;

import android.view.View;

import com.garreza.beautyplus.mc.preview.panel.module.effect.EffectPanelApi;

/**
 * An operation (campaign) entry waiting on a panel button: when the user taps the button of
 * getPanelType, the entry's click listener runs once.
 */
public interface OperationListener {

    EffectPanelApi.PanelType getPanelType();

    View.OnClickListener getClickListener();
}
