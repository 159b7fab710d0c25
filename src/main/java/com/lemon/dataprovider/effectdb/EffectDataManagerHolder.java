package com.lemon.dataprovider.effectdb;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;

/**
 * Hands EffectDaoManager its EffectDataManager over the app's effect_db, once the app context is
 * known; null before that.
 */
class EffectDataManagerHolder {
    private static EffectDataManager dataManager;

    static synchronized EffectDataManager getDataManager() {
        if (dataManager == null) {
            Context context = FuCore.getInstance().getContext();
            if (context != null) {
                dataManager = new EffectDataManager(context);
            }
        }
        return dataManager;
    }
}
