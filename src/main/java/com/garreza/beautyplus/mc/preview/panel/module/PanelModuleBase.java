/*
 * Holds a panel fragment, a visibility flag and a container id as protected fields for subclasses.
 */
package com.garreza.beautyplus.mc.preview.panel.module;

import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelFragment;

/**
 * 面板模块基类
 */
public class PanelModuleBase {

    protected BasePanelFragment panelFragment;
    protected boolean panelVisible;
    protected int containerId;
}
