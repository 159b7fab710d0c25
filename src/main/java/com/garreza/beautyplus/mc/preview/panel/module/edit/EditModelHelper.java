package com.garreza.beautyplus.mc.preview.panel.module.edit;

import com.lemon.faceu.plugin.editor.state.EffectState;

/**
 * The album editor's edit values (in the effect state) and its optimisation switch.
 */
public class EditModelHelper {
    private final EffectState effectState;
    private boolean optimizationEnabled;

    public EditModelHelper(EffectState effectState) {
        this.effectState = effectState;
    }

    public EffectState getEffectState() {
        return effectState;
    }

    public void setEnableOptimization(boolean enable) {
        optimizationEnabled = enable;
    }

    public boolean isOptimizationEnabled() {
        return optimizationEnabled;
    }
}
