package com.garreza.beautyplus.smartbeauty.engine;

/**
 * One face's attributes as the face detection hands them over (each a 0..1 confidence), in the
 * order SmartBeautyResultHandler builds them. The scorers read some of them under other names:
 * lowerFace is faceRatio; eyeSlant, eyeTilt and cheekRatio are eyeShape; eyeDistance and
 * eyeDistanceRatio are eyeDist; browHeight is eyeBrowDist; mouthOpen and lipRatio are mouthWidth.
 * A face counts as wide above 0.5 faceWidth, where the shape rules switch branch.
 */
public class FaceAttributes {
    private final boolean female;
    private final float faceWidth;
    private final float faceLong;
    private final float faceRatio;
    private final float foreHead;
    private final float eyeBrowDist;
    private final float chin;
    private final float eye;
    private final float eyeShape;
    private final float eyeDist;
    private final float noseWidth;
    private final float mouthWidth;
    private final float wrinkle;
    private final float eyeBag;

    public FaceAttributes(boolean female, float faceWidth, float faceLong, float faceRatio, float foreHead,
                          float eyeBrowDist, float chin, float eye, float eyeShape, float eyeDist,
                          float noseWidth, float mouthWidth, float wrinkle, float eyeBag) {
        this.female = female;
        this.faceWidth = faceWidth;
        this.faceLong = faceLong;
        this.faceRatio = faceRatio;
        this.foreHead = foreHead;
        this.eyeBrowDist = eyeBrowDist;
        this.chin = chin;
        this.eye = eye;
        this.eyeShape = eyeShape;
        this.eyeDist = eyeDist;
        this.noseWidth = noseWidth;
        this.mouthWidth = mouthWidth;
        this.wrinkle = wrinkle;
        this.eyeBag = eyeBag;
    }

    public boolean isMale() {
        return !female;
    }

    public boolean isWideFace() {
        return faceWidth > 0.5f;
    }

    public float getFaceWidth() {
        return faceWidth;
    }

    public float getFaceLong() {
        return faceLong;
    }

    public float getLowerFace() {
        return faceRatio;
    }

    public float getForeHead() {
        return foreHead;
    }

    public float browHeight() {
        return eyeBrowDist;
    }

    public float getChin() {
        return chin;
    }

    public float getEye() {
        return eye;
    }

    public float getEyeSlant() {
        return eyeShape;
    }

    public float getEyeTilt() {
        return eyeShape;
    }

    public float cheekRatio() {
        return eyeShape;
    }

    public float getEyeDistance() {
        return eyeDist;
    }

    public float eyeDistanceRatio() {
        return eyeDist;
    }

    public float getNoseWidth() {
        return noseWidth;
    }

    public float mouthWidth() {
        return mouthWidth;
    }

    public float getMouthOpen() {
        return mouthWidth;
    }

    public float lipRatio() {
        return mouthWidth;
    }
}
