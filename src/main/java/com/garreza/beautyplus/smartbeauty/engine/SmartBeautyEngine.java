/*
 * Declares the engine the presenter drives: init with a Context, stop, pause and resume,
 * applyResult for a finished detection, and listener hooks for effect changes and start or stop
 * state.
 */
package com.garreza.beautyplus.smartbeauty.engine;

import android.content.Context;

import com.garreza.beautyplus.smartbeauty.SmartBeautyResult;
import com.lemon.dataprovider.IEffectInfo;

public interface SmartBeautyEngine {
    void init(Context context);

    void stopEngine();

    void pauseEngine();

    void resumeEngine();

    void applyResult(SmartBeautyResult result);

    void setEffectListener(EffectListener listener);

    void setStateListener(StateListener listener);

    interface EffectListener {
        void onEffectChanged(IEffectInfo effect);
    }

    interface StateListener {
        void onSmartBeautyStart();

        void onSmartBeautyStop();
    }
}
