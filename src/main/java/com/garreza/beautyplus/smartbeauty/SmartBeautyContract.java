/*
 * Pairs the presenter and view interfaces of the face-scan guide: the activity implements View2
 * and drives a Presenter through detection, pause and resume, while the presenter answers with
 * tips, failure or success.
 */
package com.garreza.beautyplus.smartbeauty;

import android.content.Context;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.garreza.beautyplus.smartbeauty.base.BasePresenter;
import com.garreza.beautyplus.smartbeauty.base.BaseView;
import com.garreza.beautyplus.smartbeauty.engine.SmartBeautyResultHandler;
import com.lemon.dataprovider.IEffectInfo;

public interface SmartBeautyContract {
    interface Presenter extends BasePresenter {

        void startDetection();

        void bindContext(@NonNull Context context);

        void release();

        void resume();

        void pause();

        void completeRecognition();

        /**
         * Supplies the handler that judges face frames; onDetectorReady is what the activity calls
         * once its layout gives that handler a target rectangle.
         */
        void setDetector(SmartBeautyResultHandler detector);

        void onDetectorReady(SmartBeautyResultHandler detector);
    }

    interface View2 extends BaseView<Presenter> {
        void showNoFaceTip();

        void showMoveFaceTip();

        void showAdjustFaceTip();

        void showKeepStableTip();

        void showCompleted();

        void showCloseCameraTip();

        void showOneMorePeopleTip();

        void hideRecognition();

        void showRecognitionFailure();

        void onRecognitionSuccess();

        void onEffectSelected(IEffectInfo effectInfo);

        void hideFailure();

        void showOpenCameraFailure();

        void onFaceRectChanged(RectF faceRect);

    }
}
