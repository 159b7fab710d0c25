/*
 * Groups callback interfaces that carry no behaviour of their own; VERecorderStateExtListener adds
 * info and error callbacks to those of VERecorderStateListener.
 */
package com.ss.android.vesdk;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VEListener, the SDK's listener interfaces.
 */
public class VEListener {

    public interface VECallListener {
        void onDone(int ret);
    }

    public interface VEConcatListener {
        void onDone(int ret, String videoPath, String audioPath);
    }

    public interface VEFirstFrameListener {
        void onRendered();
    }

    public interface VEEditorCompileListener {
        void onCompileDone();

        void onCompileError(int error, int ext, float progress, String msg);

        void onCompileProgress(float progress);
    }

    public interface VEEditorSeekListener {
        void onSeekDone(int ret);
    }

    public interface VEGetImageListener {
        int onGetImageData(byte[] data, int pts, int width, int height, float score);
    }

    public interface VECameraStateExtListener {
        void cameraOpenSuccess();

        void cameraOpenFailed(int cameraType);

        void onInfo(int infoType, int ext, String msg);

        void onError(int ret, String msg);
    }

    public interface VEApplogListener {
        void onInternalEventV3(String event, JSONObject properties, String type, String id, String productType);
    }

    public interface VEInfoStickerBufferListener {
        float[] onGetBuffer(int index);
    }

    public interface VEEncoderListener {
        void onEncoderData(byte[] data, int size, boolean isKeyFrame);
    }

    public interface VEEditorGenReverseListener {
        void onReverseDone(int ret);

        void onReverseProgress(double progress);
    }

    public interface VEEditorEffectListener {
        void onDone(int ret, int index, String msg);
    }

    public interface VEBeginVideoFrameListener {
        void onVideoFrame(int index, byte[] data, int width, int height, int pts);
    }

    public interface AudioCommonFilterListener {
        void onDone(int ret);
    }

    public interface VERecorderStateListener {
        void onNativeInit(int ret, String msg);

        void onHardEncoderInit(boolean success);
    }

    public interface VERecorderStateExtListener extends VERecorderStateListener {
        void onInfo(int infoType, int ext, String msg);

        void onError(int ret, String msg);
    }

    public interface VEPictureSizeCallback {
        VESize setPictureSize(List<VESize> pictureSizes, List<VESize> previewSizes);
    }
}
