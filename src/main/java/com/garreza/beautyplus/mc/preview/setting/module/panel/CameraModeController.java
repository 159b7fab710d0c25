/*
 * Single dismissal callback; SettingModulesController implements it.
 */
package com.garreza.beautyplus.mc.preview.setting.module.panel;

public interface CameraModeController {
    void dismissIfShowing();
}
