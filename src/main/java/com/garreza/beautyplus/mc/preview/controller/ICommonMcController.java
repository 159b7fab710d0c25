package com.garreza.beautyplus.mc.preview.controller;

import android.app.Activity;
import android.view.KeyEvent;

import com.garreza.beautyplus.uimodule.base.FuFragment;
import com.garreza.beautyplus.uimodule.base.FullScreenFragment;

/**
 * What the camera page's controllers share (CommonMcController): the page and its activity, photo or
 * video mode, capture pause and resume, the bottom bar, keys, countdown and recording.
 */
public interface ICommonMcController {

    void setInteractive(boolean interactive);

    boolean isVideoMode();

    void attachFullScreen(Activity activity, FullScreenFragment fragment);

    void pauseCapture();

    void resumeCapture();

    boolean isPhotoMode();

    FullScreenFragment getFullScreenFragment();

    int getCurrentMode();

    void hideBottomBar();

    void showBottomBar();

    Activity getActivity();

    void closeCamera();

    void setFragment(FuFragment fragment);

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void startCountDown();

    void toggleRecord();

    boolean isRecording();

    void setAlpha(float alpha);
}
