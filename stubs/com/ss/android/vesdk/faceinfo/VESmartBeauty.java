package com.ss.android.vesdk.faceinfo;

/**
 * Stand-in for the ByteDance VE SDK (vesdk): VESmartBeauty, the measured features of one face,
 * each with its confidence score.
 */
public class VESmartBeauty {

    public float face;
    public float faceScore;
    public float faceLong;
    public float faceLongScore;
    public float eye;
    public float eyeScore;
    public float jaw;
    public float jawScore;
    public float faceWidth;
    public float faceWidthScore;
    public float faceSmooth;
    public float faceSmoothScore;

    public float getFace() {
        return face;
    }

    public float getFaceScore() {
        return faceScore;
    }

    public float getFaceLong() {
        return faceLong;
    }

    public float getFaceLongScore() {
        return faceLongScore;
    }

    public float getEye() {
        return eye;
    }

    public float getEyeScore() {
        return eyeScore;
    }

    public float getJaw() {
        return jaw;
    }

    public float getJawScore() {
        return jawScore;
    }

    public float getFaceWidth() {
        return faceWidth;
    }

    public float getFaceWidthScore() {
        return faceWidthScore;
    }

    public float getFaceSmooth() {
        return faceSmooth;
    }

    public float getFaceSmoothScore() {
        return faceSmoothScore;
    }
}
