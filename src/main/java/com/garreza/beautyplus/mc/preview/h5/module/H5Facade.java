/*
 * Connects settings updates to the H5 entrance list: start registers, once, a listener that reads
 * the H5 entries and new-user settings and hands them to H5EntranceController.updateFromSettings.
 */
package com.garreza.beautyplus.mc.preview.h5.module;

import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.NewUserEntity;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.List;

public class H5Facade {

    private static final String TAG = "H5Facade";

    /**
     * Set on first registration so later start calls add no second listener.
     */
    private boolean started;

    private static final class FacadeHolder {
        private static final H5Facade INSTANCE = new H5Facade();
    }

    public static H5Facade getInstance(){
        return FacadeHolder.INSTANCE;
    }

    private H5Facade(){

    }

    public void start(){
        registerConfigListener();
    }

    private void registerConfigListener(){
        if (!started) {
            started = true;
            TtSettingsManager.getInstance().addListener(new TtSettingsManager.SettingsListener() {
                @Override
                public void onSettingsUpdated() {
                    List<H5Entity> h5EntityList = TtSettingsManager.getInstance().getEntityList(H5Entity.class);
                    NewUserEntity newUserEntity = TtSettingsManager.getInstance().getSettings(NewUserEntity.class);
                    FuLog.i(TAG, " H5Facade -- h5EntityList : " + h5EntityList + " newUserEntity : " + newUserEntity);
                    // updateFromSettings skips the list part or the new-user part when its input
                    // is null.
                    H5EntranceController.getInstance().updateFromSettings(h5EntityList, newUserEntity);
                }
            });
        }
    }
}
