/*
 * Holds the measurements of one face and their scores as public floats, each with a matching
 * getter. Nothing in this stub fills them, so every value is 0 unless a caller sets the field
 * directly.
 */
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
    public float noseWidthScore;
    public float noseWidth;
    public float foreHeadScore;
    public float foreHead;
    public float chinScore;
    public float chin;
    public float age;
    public float gender;
    public float lwrinkleScore;
    public float lwrinkle;
    public float rwrinkleScore;
    public float rwrinkle;
    public float leyebagScore;
    public float leyebag;
    public float reyebagScore;
    public float reyebag;
    public float faceratioScore;
    public float faceratio;
    public float mouthwidthScore;
    public float mouthwidth;
    public float eyeshapeScore;
    public float eyeshape;
    public float eyedistScore;
    public float eyedist;
    public float eyebrowdistScore;
    public float eyebrowdist;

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

    public float getNoseWidthScore() {
        return noseWidthScore;
    }

    public float getNoseWidth() {
        return noseWidth;
    }

    public float getForeHeadScore() {
        return foreHeadScore;
    }

    public float getForeHead() {
        return foreHead;
    }

    public float getChinScore() {
        return chinScore;
    }

    public float getChin() {
        return chin;
    }

    public float getAge() {
        return age;
    }

    public float getGender() {
        return gender;
    }

    public float getLwrinkleScore() {
        return lwrinkleScore;
    }

    public float getLwrinkle() {
        return lwrinkle;
    }

    public float getRwrinkleScore() {
        return rwrinkleScore;
    }

    public float getRwrinkle() {
        return rwrinkle;
    }

    public float getLeyebagScore() {
        return leyebagScore;
    }

    public float getLeyebag() {
        return leyebag;
    }

    public float getReyebagScore() {
        return reyebagScore;
    }

    public float getReyebag() {
        return reyebag;
    }

    public float getFaceratioScore() {
        return faceratioScore;
    }

    public float getFaceratio() {
        return faceratio;
    }

    public float getMouthwidthScore() {
        return mouthwidthScore;
    }

    public float getMouthwidth() {
        return mouthwidth;
    }

    public float getEyeshapeScore() {
        return eyeshapeScore;
    }

    public float getEyeshape() {
        return eyeshape;
    }

    public float getEyedistScore() {
        return eyedistScore;
    }

    public float getEyedist() {
        return eyedist;
    }

    public float getEyebrowdistScore() {
        return eyebrowdistScore;
    }

    public float getEyebrowdist() {
        return eyebrowdist;
    }
}
