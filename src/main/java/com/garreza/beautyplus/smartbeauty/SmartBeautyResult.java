/*
 * Holds one detection outcome as an immutable value: an enabled flag and fifteen integer beauty
 * levels. The constructor sets all of them once, getters read them back, and toString formats them
 * for logging. The presenter hands one of these to the engine's applyResult after a successful
 * detection.
 */
package com.garreza.beautyplus.smartbeauty;

/**
 * No setters exist, so changing any level means building a new instance.
 */
public class SmartBeautyResult {
    /**
     * Levels are stored exactly as given, with no range check or clamping, so negative or very
     * large values pass straight through to the getters and toString.
     */
    private int cutFaceLevel;
    private int smallFaceLevel;
    private int bigEyeLevel;
    private int thinNoseLevel;
    private int forHeadLevel;
    private int thinCheekboneLevel;
    private int thinMandibleLevel;
    private int wrinkleLevel;
    private int eyeDistLevel;
    private int eyeMoveLevel;
    private int chinLevel;
    private int longNoseLevel;
    private int eyeBagLevel;
    private int shrunkLevel;
    private int mouthLevel;
    /**
     * Read only through isEnabled, and toString leaves it out.
     */
    private boolean enabled;

    public int getThinNoseLevel() {
        return thinNoseLevel;
    }

    public int getForHeadLevel() {
        return forHeadLevel;
    }

    public int getThinCheekboneLevel() {
        return thinCheekboneLevel;
    }

    public int getThinMandibleLevel() {
        return thinMandibleLevel;
    }

    public int getCutFaceLevel() {
        return cutFaceLevel;
    }

    public int getSmallFaceLevel() {
        return smallFaceLevel;
    }

    public int getBigEyeLevel() {
        return bigEyeLevel;
    }

    /**
     * Arguments are positional. enabled comes first, and eyeDist comes before eyeMove here, which
     * is the reverse of SmartBeautyReporter.reportLevels, so values copied between the two must be
     * matched by name.
     */
    public SmartBeautyResult(
            boolean enabled,
            int cutFaceLevel,
            int smallFaceLevel,
            int bigEyeLevel,
            int thinNoseLevel,
            int forHeadLevel,
            int thinCheekboneLevel,
            int thinMandibleLevel,
            int wrinkleLevel,
            int eyeDistLevel,
            int eyeMoveLevel,
            int chinLevel,
            int longNoseLevel,
            int eyeBagLevel,
            int shrunkLevel,
            int mouthLevel
    ) {
        this.enabled = enabled;
        this.cutFaceLevel = cutFaceLevel;
        this.smallFaceLevel = smallFaceLevel;
        this.bigEyeLevel = bigEyeLevel;
        this.thinNoseLevel = thinNoseLevel;
        this.forHeadLevel = forHeadLevel;
        this.thinCheekboneLevel = thinCheekboneLevel;
        this.thinMandibleLevel = thinMandibleLevel;
        this.wrinkleLevel = wrinkleLevel;
        this.eyeDistLevel = eyeDistLevel;
        this.eyeMoveLevel = eyeMoveLevel;
        this.chinLevel = chinLevel;
        this.longNoseLevel = longNoseLevel;
        this.eyeBagLevel = eyeBagLevel;
        this.shrunkLevel = shrunkLevel;
        this.mouthLevel = mouthLevel;
    }

    /**
     * Prints the fifteen levels in field order, for log lines such as the one in the presenter's
     * onDetectSuccess. enabled is not included, so two results that differ only in that flag print
     * the same.
     */
    @Override
    public String toString() {
        return

                "SmartBeautyResult{" +
                        "cutFaceLevel=" + cutFaceLevel +
                        ", smallFaceLevel=" + smallFaceLevel +
                        ", bigEyeLevel=" + bigEyeLevel +
                        ", thinNoseLevel=" + thinNoseLevel +
                        ", forHeadLevel=" + forHeadLevel +
                        ", thinCheekboneLevel=" + thinCheekboneLevel +
                        ", thinMandibleLevel=" + thinMandibleLevel +
                        ", wrinkleLevel=" + wrinkleLevel +
                        ", eyeDistLevel=" + eyeDistLevel +
                        ", eyeMoveLevel=" + eyeMoveLevel +
                        ", chinLevel=" + chinLevel +
                        ", longNoseLevel=" + longNoseLevel +
                        ", eyeBagLevel=" + eyeBagLevel +
                        ", shrunkLevel=" + shrunkLevel +
                        ", mouthLevel=" + mouthLevel +
                        '}';
    }

    public int getWrinkleLevel() {
        return wrinkleLevel;
    }

    public int getEyeDistLevel() {
        return eyeDistLevel;
    }

    public int getEyeMoveLevel() {
        return eyeMoveLevel;
    }

    public int getChinLevel() {
        return chinLevel;
    }

    public int getLongNoseLevel() {
        return longNoseLevel;
    }

    public int getEyeBagLevel() {
        return eyeBagLevel;
    }

    public int getShrunkLevel() {
        return shrunkLevel;
    }

    public int getMouthLevel() {
        return mouthLevel;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
