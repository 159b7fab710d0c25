/*
 * Defines the contract for a camera preview's shutter control: starting, stopping and cancelling
 * video recording, switching between photo and video modes, countdown, exposure lock, focus and
 * progress views, and the control's own view, layout and visibility. Only the signatures are
 * declared here, so this code enforces no call order or shared state.
 */
package com.garreza.beautyplus.mc.preview.shutter

import android.content.Context
import android.util.Pair
import android.view.View
import com.lemon.faceu.plugin.camera.basic.data.VideoRecordResult

interface IShutterController {
    fun startRecording();

    fun stopRecording();

    fun cancelRecording();

    fun showFocusView();

    fun hideFocusView();

    fun setRecordResult(result: VideoRecordResult);

    fun playShutterAnimation();

    fun lockExposure();

    fun unlockExposure();

    fun startCountdown();

    fun cancelCountdown();

    fun isRecording(): Boolean;

    fun switchToVideo();
    fun switchToPhoto();
    fun isPhotoMode(): Boolean;
    fun getPreviewSize(): Pair<Int, Int>?;

    fun setOrientation(orientation: Int);

    fun releaseCamera();

    fun isEnabled(): Boolean;

    fun isVisible(): Boolean;

    fun updateLayout();

    fun isAnimating(): Boolean;

    fun isFlashOn(): Boolean;

    fun reset();

    fun getHeight(): Int;

    fun setAlpha(alpha: Float);

    fun isAvailable(context: Context): Boolean;

    fun attachView(root: View);

    fun showView();

    fun showProgress();
    fun hideProgress();
}
