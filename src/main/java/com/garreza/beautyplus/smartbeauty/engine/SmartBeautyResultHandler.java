/*
 * Turns per-frame face detection and smart-beauty attribute results into capture guidance and
 * beauty levels. processFaceDetect resets and recomputes the framing flags from the first detected
 * face, checked against viewRect: count, margin fit, centering, size and a smoothed head pose.
 * applySmartBeauty reads those flags through isStableFrontalFace and so relies on
 * processFaceDetect having run first for the same frame. When every required attribute clears the
 * confidence threshold it sets the sticky ready flag, and on request it builds a SmartBeautyResult
 * and reports the raw measurements. The ready flag feeds back into processFaceDetect's return
 * value on later frames.
 */
package com.garreza.beautyplus.smartbeauty.engine;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.TypedValue;

import com.garreza.beautyplus.smartbeauty.SmartBeautyFacade;
import com.garreza.beautyplus.smartbeauty.SmartBeautyGroup;
import com.garreza.beautyplus.smartbeauty.SmartBeautyReporter;
import com.garreza.beautyplus.smartbeauty.SmartBeautyResult;
import com.lemon.faceu.sdk.utils.FuLog;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetect;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.faceinfo.VESmartBeauty;
import com.ss.android.vesdk.faceinfo.VESmartBeautyInfo;

import org.jetbrains.annotations.NotNull;

public class SmartBeautyResultHandler {

    public static final String INTELLIGENT_PARAMETER_KEY = "intelligentize_parameter";
    /**
     * Converts attribute fractions to whole percentages for SmartBeautyReporter, truncating toward
     * zero: 0.456 becomes 45.
     */
    public static final int PERCENT_SCALE = 100;
    private static final String TAG = "SmartBeautyResultHandler";
    private static final String FACE_KEY = "face";
    private static final String EYE_KEY = "eye";
    private static final String FACE_LONG_KEY = "facelong";
    private static final String FACE_WIDTH_KEY = "facewidth";
    private static final String FOREHEAD_KEY = "forehead";
    private static final String NOSE_WIDTH_KEY = "nosewidth";
    private static final String GENDER_KEY = "gender";
    private static final String AGE_KEY = "age";
    private static final String JAW_KEY = "jaw";
    private static final String FACE_SMOOTH_KEY = "facesmooth";
    private static final String CHIN_KEY = "chin";
    private static final String LEFT_WRINKLE_KEY = "lwrinkle";
    private static final String RIGHT_WRINKLE_KEY = "rwrinkle";
    private static final String LEFT_EYE_BAG_KEY = "leyebag";
    private static final String RIGHT_EYE_BAG_KEY = "reyebag";

    private static final String FACE_RATIO_KEY = "faceratio";
    private static final String EYEBROW_DIST_KEY = "eyebrowdist";
    private static final String EYE_DIST_KEY = "eyedist";
    private static final String EYE_SHAPE_KEY = "eyeshape";
    private static final String MOUTH_WIDTH_KEY = "mouthwidth";
    /**
     * An attribute counts only when its confidence is strictly greater than this, so a score of
     * exactly 0.95 is rejected.
     */
    private static final float SCORE_THRESHOLD = 0.95f;

    /**
     * Minimum gap, in dp, that each face edge must keep from the matching viewRect edge; the
     * constructor converts it to pixels once.
     */
    private static final int MARGIN_DP = 4;
    /**
     * Weight of a moving average: each new pose reading contributes 1/6, and the previous reading
     * contributes 5/6.
     */
    private static final int SMOOTH_WINDOW = 6;

    private int INITIAL_CAPACITY = 2;
    /**
     * Head-pose deviation written by smoothPose; it stays all zero when yaw, pitch and roll are
     * within their frontal ranges.
     */
    private RectF poseRect = new RectF();

    private Rect viewRect;
    private int marginPx;
    private int viewWidth;
    private int viewHeight;
    /**
     * Null until the first centered frame, so the first reading is used unsmoothed; the three
     * values are always set together in smoothPose.
     */
    private Float lastYaw = null;
    private Float lastPitch = null;
    private Float lastRoll = null;
    private Rect lastFaceRect;
    private int faceCount;
    private boolean faceInside;
    private boolean frontalFace;
    private boolean smallFace;
    private boolean largeFace;
    private boolean centered;
    private SmartBeautyResult smartBeautyParams;
    /**
     * Set only by applySmartBeauty and never cleared here, so once it is true it stays true for
     * this handler's lifetime.
     */
    private boolean ready;

    /**
     * Face rects are compared directly against rect, so the detector must report them in the same
     * coordinate space; width and height are used only by mapRect.
     */
    public SmartBeautyResultHandler(Context context, int width, int height, Rect rect) {
        viewRect = rect;
        viewWidth = width;
        viewHeight = height;
        marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                MARGIN_DP,
                context.getResources().getDisplayMetrics());
    }

    public boolean hasFaces() {
        return faceCount > 0;
    }

    public int getFaceCount() {
        return faceCount;
    }


    public boolean hasSingleFace() {
        return faceCount == 1;
    }


    public boolean isFaceInside() {
        return faceInside;
    }


    public boolean isFrontalFace() {
        return frontalFace;
    }


    public boolean isFaceSmall() {
        return smallFace;
    }


    public boolean isFaceLarge() {
        return largeFace;
    }


    public boolean isFaceCentered() {
        return centered;
    }


    public SmartBeautyResult getSmartBeautyParams() {
        return smartBeautyParams;
    }


    /**
     * Returns true only after a full attribute set has been accepted once (ready) and this frame
     * holds one framed, frontal, medium-sized face; any other face count leaves every flag false.
     */
    public boolean processFaceDetect(VEFaceAttributeInfo veFaceDetectResult, VEFaceDetectInfo veFaceDetectInfo) {
        // Every flag is cleared first, so a frame with no faces or a null info object reports
        // nothing left over from earlier frames.
        faceCount = 0;
        faceInside = false;
        centered = false;
        largeFace = false;
        smallFace = false;
        frontalFace = false;
        Rect faceRect = null;
        VEFaceDetect face = null;
        if (veFaceDetectInfo != null) {
            VEFaceDetect[] faces = veFaceDetectInfo.getInfo();
            faceCount = faces.length;
            if (faces.length > 0) {
                // Only the first face is measured; with two or more faces, faceCount alone blocks
                // every further check.
                face = faces[0];
                faceRect = faces[0].getRect();
                for (VEFaceDetect veFaceDetect : faces) {
                }
            }
        }

        if (faceCount == 1) {
            // All four sides must keep at least marginPx of clearance; at a density of 3, for
            // example, a face must sit 12 px or more inside each edge.
            if (faceRect.left - viewRect.left >= marginPx
                    && viewRect.right - faceRect.right >= marginPx
                    && viewRect.bottom - faceRect.bottom >= marginPx
                    && faceRect.top - viewRect.top >= marginPx) {
                faceInside = true;
            }
            // Pose is only smoothed and judged while the face centre lies inside viewRect;
            // otherwise frontalFace stays false and the smoothing history is not updated.
            if (viewRect.contains(faceRect.centerX(), faceRect.centerY())) {
                smoothPose(face);
                centered = true;
                // An all-zero poseRect occurs only when neither pose branch in smoothPose fired,
                // because each branch writes a non-zero value whenever it runs.
                if (poseRect.left == 0 && poseRect.top == 0 && poseRect.right == 0 && poseRect.bottom == 0) {
                    frontalFace = true;
                }
            }

            // Size is judged on the face's longer side against the matching view side, with
            // integer division: for a 600 px wide view, widths under 300 count as small and 400 or
            // more as large.
            if (faceRect.width() > faceRect.height()) {
                if (faceRect.width() < viewRect.width() / 2) {
                    smallFace = true;
                }
                if (faceRect.width() >= viewRect.width() * 2 / 3) {
                    largeFace = true;
                }
            } else {
                if (faceRect.height() < viewRect.height() / 2) {
                    smallFace = true;
                }
                if (faceRect.height() >= viewRect.height() * 2 / 3) {
                    largeFace = true;
                }
            }
        }

        lastFaceRect = faceRect;
        lastFaceRect = faceRect;
        return ready && isStableFrontalFace();
    }

    /**
     * Reads only the flags set by the latest processFaceDetect call; centering is implied because
     * frontalFace can only be set inside the centered branch.
     */
    private boolean isStableFrontalFace() {
        return frontalFace && faceInside && !largeFace && !smallFace;
    }

    /**
     * Averages each angle with the previous reading, then records in poseRect which angles fall
     * outside their frontal range.
     */
    private void smoothPose(VEFaceDetect face) {
        //滑动平均
        float yaw = face.getYaw();
        if (lastYaw != null) {
            // Example: lastYaw 0 and a new yaw of 6 give (0*5+6)/6 = 1, so a one-frame jump is
            // damped to a sixth.
            yaw = (lastYaw * (SMOOTH_WINDOW - 1) + yaw) / SMOOTH_WINDOW;
        }

        float pitch = face.getPitch();
        if (lastPitch != null) {
            pitch = (lastPitch * (SMOOTH_WINDOW - 1) + pitch) / SMOOTH_WINDOW;
        }

        float roll = face.getRoll();
        if (lastRoll != null) {
            roll = (lastRoll * (SMOOTH_WINDOW - 1) + roll) / SMOOTH_WINDOW;
        }

        poseRect.set(0, 0, 0, 0);

        // Yaw beyond ±2.5 or roll beyond ±5 fills the horizontal sides; for yaw 3 and roll 1 the
        // values are right = 8 and left = 4.
        if (Math.abs(yaw) > 2.5 || Math.abs(roll) > 5) {
            poseRect.right = 2 * (yaw + roll);
            poseRect.left = 2 * (yaw - roll);
        }

        // Pitch must lie in 0..15 to count as level; a negative pitch, a pitch over 15, or a large
        // roll fills the vertical sides.
        if (pitch < 0 || pitch > 15 || Math.abs(roll) > 5) {
            poseRect.bottom = 2 * (pitch + roll);
            poseRect.top = 2 * (pitch - roll);
        }

        // The raw angles are stored, so the next average blends with the last raw reading, not the
        // last smoothed one.
        lastYaw = face.getYaw();
        lastPitch = face.getPitch();
        lastRoll = face.getRoll();
    }


    /**
     * Returns the live field itself, which smoothPose overwrites on the next centered frame.
     */
    public RectF getPoseRect() {
        return poseRect;
    }


    /**
     * Returns true when the first smart-beauty entry has every required attribute above the
     * threshold; applied only decides whether levels are also computed, stored and reported.
     */
    public boolean applySmartBeauty(VESmartBeautyInfo veSmartBeautyInfo, boolean applied) {
        if (veSmartBeautyInfo != null) {
            // Depends on the flags left by processFaceDetect, so the two calls must be made for
            // the same frame in that order.
            if (isStableFrontalFace()) {
                VESmartBeauty[] veSmartBeautys = veSmartBeautyInfo.getInfo();
                if (veSmartBeautys != null && veSmartBeautys.length > 0) {
                    VESmartBeauty veSmartBeauty = veSmartBeautys[0];
                    float faceScore = veSmartBeauty.getFaceScore();
                    // Attributes at or below the threshold become -1, which later marks them as
                    // missing; a genuine value of exactly -1 would be treated the same way.
                    float face = faceScore > SCORE_THRESHOLD ? veSmartBeauty.getFace() : -1;

                    float faceLongScore = veSmartBeauty.getFaceLongScore();
                    float faceLong = faceLongScore > SCORE_THRESHOLD ? veSmartBeauty.getFaceLong() : -1;

                    float eyeScore = veSmartBeauty.getEyeScore();
                    float eye = eyeScore > SCORE_THRESHOLD ? veSmartBeauty.getEye() : -1;

                    float jawScore = veSmartBeauty.getJawScore();
                    float jaw = jawScore > SCORE_THRESHOLD ? veSmartBeauty.getJaw() : -1;

                    float faceWidthScore = veSmartBeauty.getFaceWidthScore();
                    float faceWidth = faceWidthScore > SCORE_THRESHOLD ? veSmartBeauty.getFaceWidth() : -1;

                    float faceSmoothScore = veSmartBeauty.getFaceSmoothScore();
                    float faceSmooth = faceSmoothScore > SCORE_THRESHOLD ? veSmartBeauty.getFaceSmooth() : -1;

                    float noseWidthScore = veSmartBeauty.getNoseWidthScore();
                    float noseWidth = noseWidthScore > SCORE_THRESHOLD ? veSmartBeauty.getNoseWidth() : -1;

                    float foreHeadScore = veSmartBeauty.getForeHeadScore();
                    float foreHead = foreHeadScore > SCORE_THRESHOLD ? veSmartBeauty.getForeHead() : -1;

                    float chinScore = veSmartBeauty.getChinScore();
                    float chin = chinScore > SCORE_THRESHOLD ? veSmartBeauty.getChin() : -1;

                    float age = veSmartBeauty.getAge();
                    // Only an exact 1.0 counts as not female; any other gender value, fractional
                    // ones included, yields female.
                    boolean female = veSmartBeauty.getGender() != 1.0;

                    float lWrinkleScore = veSmartBeauty.getLwrinkleScore();
                    float lWrinkle = lWrinkleScore > SCORE_THRESHOLD ? veSmartBeauty.getLwrinkle() : -1;

                    float rWrinkleScore = veSmartBeauty.getRwrinkleScore();
                    float rWrinkle = rWrinkleScore > SCORE_THRESHOLD ? veSmartBeauty.getRwrinkle() : -1;

                    float lEyeBagScore = veSmartBeauty.getLeyebagScore();
                    float lEyeBag = lEyeBagScore > SCORE_THRESHOLD ? veSmartBeauty.getLeyebag() : -1;

                    float rEyeBagScore = veSmartBeauty.getReyebagScore();
                    float rEyeBag = rEyeBagScore > SCORE_THRESHOLD ? veSmartBeauty.getReyebag() : -1;

                    float faceRatioScore = veSmartBeauty.getFaceratioScore();
                    float faceRatio = faceRatioScore > SCORE_THRESHOLD ? veSmartBeauty.getFaceratio() : -1;

                    float mouthWidthScore = veSmartBeauty.getMouthwidthScore();
                    float mouthWidth = mouthWidthScore > SCORE_THRESHOLD ? veSmartBeauty.getMouthwidth() : -1;

                    float eyeShapeScore = veSmartBeauty.getEyeshapeScore();
                    float eyeShape = eyeShapeScore > SCORE_THRESHOLD ? veSmartBeauty.getEyeshape() : -1;

                    float eyeDistScore = veSmartBeauty.getEyedistScore();
                    float eyeDist = eyeDistScore > SCORE_THRESHOLD ? veSmartBeauty.getEyedist() : -1;

                    float eyeBrowDistScore = veSmartBeauty.getEyebrowdistScore();
                    float eyeBrowDist = eyeBrowDistScore > SCORE_THRESHOLD ? veSmartBeauty.getEyebrowdist() : -1;

                    Log.e("sliver", "eyeScore: " + eyeScore + " faceScore: " + faceScore + " faceLongScore: " + faceLongScore
                            + "  jawScore: " + jawScore + "  faceWidthScore: " + faceWidthScore + " faceSmoothScore: " + faceSmoothScore
                            + "  nostWidthScore: " + noseWidthScore + "\n   foreHeadScore: " + foreHeadScore
                            + " faceScore: " + faceScore + "  chinScore: " + chinScore + "   lEyeBagScore: " + lEyeBagScore
                            + "  rEyeBagScore: " + rEyeBagScore + "   lWrinkleScore:  " + lWrinkleScore + "  rWrinkleScore: "
                            + rWrinkleScore + "\n  faceRatioScore: " + faceRatioScore + "  eyeBrowDistScore: " + eyeBrowDistScore
                            + "  eyeDistScore: " + eyeDistScore + "  eyeShapeScore: " + eyeShapeScore + "  mouthWidthScore: " + mouthWidthScore);

                    Log.e("sliver", "eye: " + eye + " face: " + face + " faceLong: " + faceLong + "  jaw: " + jaw
                            + "  faceWidth: " + faceWidth + " faceSmooth: " + faceSmooth + "  nostWidth: " + noseWidth
                            + "\n   foreHead: " + foreHead + " face: " + face + "  chin: " + chin + "   lEyeBag: " + lEyeBag
                            + "  rEyeBag: " + rEyeBag + "   lWrinkle:  " + lWrinkle + "  rWrinkle: " + rWrinkle
                            + "\n  faceRatio: " + faceRatio + "  eyeBrowDist: " + eyeBrowDist
                            + "  eyeDist: " + eyeDist + "  eyeShape: " + eyeShape + "  mouthWidth: " + mouthWidth);


                    // All seventeen attributes listed must be present; faceSmooth, age and gender
                    // are not part of this check.
                    if (face != -1 && faceLong != -1 && eye != -1 && faceWidth != -1
                            && foreHead != -1 && jaw != -1 && noseWidth != -1 && chin != -1
                            && lEyeBag != -1 && rEyeBag != -1 && lWrinkle != -1 && rWrinkle != -1
                            && faceRatio != -1 && eyeBrowDist != -1 && eyeDist != -1 && eyeShape != -1
                            && mouthWidth != -1) {
                        // Set before the applied check, so a qualifying frame makes later
                        // processFaceDetect calls able to return true even when no levels are
                        // built.
                        ready = true;
                        if (applied) {
                            // Paired left and right measurements are folded into one by taking the
                            // smaller value, e.g. wrinkles of 0.3 and 0.5 give 0.3.
                            FaceAttributes attributes = new FaceAttributes(
                                    female,
                                    faceWidth,
                                    faceLong,
                                    faceRatio,
                                    foreHead,
                                    eyeBrowDist,
                                    chin,
                                    eye,
                                    eyeShape,
                                    eyeDist,
                                    noseWidth,
                                    mouthWidth,
                                    Math.min(lWrinkle, rWrinkle),
                                    Math.min(lEyeBag, rEyeBag));
                            // A fresh scorer is chosen on every call, so a change of group type
                            // takes effect on the next qualifying frame.
                            FaceFeatureScorer paramMapper = createParamMapper();

                            int cutFaceLevel = paramMapper.jawScore(attributes);
                            int smallFaceLevel = paramMapper.faceWidthScore(attributes);
                            int bigEyeLevel = paramMapper.eyeScore(attributes);
                            int thinNoseLevel = paramMapper.noseScore(attributes);

                            int thinCheekboneLevel = paramMapper.cheekScore(attributes);
                            int forHeadLevel = paramMapper.foreheadScore(attributes);
                            int longChinLevel = paramMapper.chinLengthScore(attributes);
                            int shrunkLevel = paramMapper.lipScore(attributes);

                            int eyeMoveLevel = paramMapper.eyebrowScore(attributes);
                            int mouthLevel = paramMapper.mouthScore(attributes);
                            int faceShortningLevel = paramMapper.templeScore(attributes);
                            int eyeBagLevel = paramMapper.neckScore(attributes);

                            int wrinkleLevel = paramMapper.shoulderScore(attributes);
                            int chinLevel = paramMapper.chinScore(attributes);
                            int eyeDistLevel = paramMapper.eyeDistanceScore(attributes);
                            // Arguments are positional, and longChinLevel comes before
                            // thinCheekboneLevel here, so the order must follow
                            // SmartBeautyResult's constructor.
                            smartBeautyParams = new SmartBeautyResult(female, cutFaceLevel, smallFaceLevel,
                                    bigEyeLevel, thinNoseLevel, longChinLevel, thinCheekboneLevel,
                                    forHeadLevel, shrunkLevel, eyeMoveLevel, mouthLevel,
                                    faceShortningLevel, eyeBagLevel, wrinkleLevel, chinLevel, eyeDistLevel);
                            FuLog.i(TAG, "get smart beauty param: " +
                                            "data from ailab , female = %d, age = %.2f, " +
                                            ".face = %.2f,facelong = %.2f,eye = %.2f,jaw = %.2f,faceWide = %.2f,faceSmooth = %.2f,nose = %.2f,forHead = %.2f,chin = %.2f," +
                                            "lEyeBag = %.2f, rEyeBag=%.2f, lWrinkle=%.2f, rWrinkle=%.2f, faceRatio=%.2f," +
                                            " eyeBrowDist=%.2f, eyeDist=%.2f, eyeShape=%.2f, mouthWidth=%.2f " +
                                            "change to param," +
                                            " cutFaceLevel = %d,smallFaceLevel = %d,bigEyeLevel = %d," +
                                            "thinCheekboneLevel = %d,thinMandible = %d,thinNose = %d" +
                                            ",forHeadLevel = %d,wrinkleLevel = %d,eyeDistLevel = %d" +
                                            ",eyeMoveLevel = %d ,chinLevel= %d,longNoseLevel= %d" +
                                            ",eyeBagLevel= %d,shrunkLevel= %d,mouthLevel= %d",
                                    female ? 0 : 1, age,
                                    face, faceLong, eye, jaw, faceWidth, faceSmooth, noseWidth, foreHead, chin,
                                    lEyeBag, rEyeBag, lWrinkle, rWrinkle, faceRatio, eyeBrowDist, eyeDist, eyeShape, mouthWidth,
                                    cutFaceLevel, smallFaceLevel, bigEyeLevel, thinCheekboneLevel, forHeadLevel, thinNoseLevel,
                                    longChinLevel, shrunkLevel, eyeMoveLevel, mouthLevel, faceShortningLevel,
                                    eyeBagLevel, wrinkleLevel, chinLevel, eyeDistLevel);

                            // Sends the raw attribute fractions, not the computed levels, each
                            // scaled by PERCENT_SCALE and truncated.
                            SmartBeautyReporter.setParams(new SmartBeautyReporter.SmartBeautyParams(female ? 0 : 1,
                                    age,
                                    (int) (faceLong * PERCENT_SCALE),
                                    (int) (eye * PERCENT_SCALE),
                                    (int) (faceWidth * PERCENT_SCALE),
                                    (int) (foreHead * PERCENT_SCALE),
                                    (int) (noseWidth * PERCENT_SCALE),
                                    (int) (faceRatio * PERCENT_SCALE),
                                    (int) (eyeBrowDist * PERCENT_SCALE),
                                    (int) (chin * PERCENT_SCALE),
                                    (int) (eyeShape * PERCENT_SCALE),
                                    (int) (eyeDist * PERCENT_SCALE),
                                    (int) (mouthWidth * PERCENT_SCALE)));
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @NotNull
    private FaceFeatureScorer createParamMapper() {
        // Group two takes priority over group one; any other group type falls back to
        // BaseBeautyRules.
        return (SmartBeautyGroup.isGroupTwo(SmartBeautyFacade.getInstance().getGroupType()) ? new FaceContourScorer() :
                (SmartBeautyGroup.isGroupOneType(SmartBeautyFacade.getInstance().getGroupType()) ? new FaceBeautyRules() : new BaseBeautyRules()));
    }

    /**
     * Multiplies three per-angle weights, so the result is 1 only when every angle is within its
     * threshold and shrinks as any angle goes past it.
     */
    private float computeScore(float yaw, float pitch, float roll) {
        float yawThreshold = 5;
        float pitchThreshold = 10;
        float rollThreshold = 15;
        return falloffWeight(yaw, yawThreshold) * falloffWeight(pitch, pitchThreshold) * falloffWeight(roll, rollThreshold);
    }

    // 1 inside the threshold, Gaussian-like decay beyond it
    private float falloffWeight(float v, float thread) {
        // Beyond the threshold the weight is exp(-0.0024*(v-t)^2): yaw 15 against a threshold of 5
        // gives exp(-0.24), about 0.79.
        double falloffFactor = -0.0024;
        v = Math.abs(v);
        return v < thread ? 1.0f : (float) Math.exp((v - thread) * (v - thread) * falloffFactor);
    }

    // Maps a rect from preview coordinates into view coordinates, with the preview scaled to fill the view and centered
    private Rect mapRect(Rect rect, int previewWidth, int previewHeight) {
        int viewHeight = this.viewHeight;
        int viewWidth = this.viewWidth;
        int dx = 0, dy = 0;
        // Example: a 1280x720 preview in a 1080x1080 view is wider, so it scales to 1920 wide and
        // dx = 420; a left edge of 640 maps to 960 - 420 = 540.
        if ((float) previewWidth / previewHeight > (float) viewWidth / viewHeight) {
            int newWidth = (int) (viewHeight * ((float) previewWidth / previewHeight));
            dx = (newWidth - viewWidth) / 2;
            viewWidth = newWidth;
        } else if ((float) previewWidth / previewHeight < (float) viewWidth / viewHeight) {
            int newHeight = (int) (viewWidth / ((float) previewWidth / previewHeight));
            dy = (newHeight - viewHeight) / 2;
            viewHeight = newHeight;
        }
        return new Rect((int) ((rect.left * 1.f / previewWidth) * viewWidth - dx),
                (int) ((rect.top * 1.f / previewHeight) * viewHeight - dy),
                (int) ((rect.right * 1.f / previewWidth) * viewWidth - dx),
                (int) ((rect.bottom * 1.f / previewHeight) * viewHeight - dy));

    }

}
