/*
 * Carries fifteen face-scan levels as immutable public fields, each set once by the constructor.
 * BeautyLevelStore.getDefaultValue reads them when SmartBeautyConfigHolder holds an instance of
 * this class, making each level the default of one face item, for example wrinkleLevel for 90018
 * and eyeBagLevel for 90017.
 */
package com.lemon.faceu.common.beauty;

/**
 * The fifteen smart-beauty levels, in the order SmartBeautyFacade and SmartBeautyResultStore pass
 * them.
 */
public class SmartBeautyEvent extends SmartBeautyEventBase {
    public final int cutFaceLevel;
    public final int smallFaceLevel;
    public final int bigEyeLevel;
    public final int thinNoseLevel;
    public final int forHeadLevel;
    public final int thinCheekboneLevel;
    public final int thinMandibleLevel;
    public final int wrinkleLevel;
    public final int eyeDistLevel;
    public final int eyeMoveLevel;
    /**
     * chinLevel, forHeadLevel, longNoseLevel, eyeDistLevel and eyeMoveLevel are defaults for items
     * 90006, 90007, 90008, 90022 and 90023, which BeautyLevelStore treats as two-way.
     */
    public final int chinLevel;
    public final int longNoseLevel;
    public final int eyeBagLevel;
    public final int shrunkLevel;
    public final int mouthLevel;

    /**
     * All fifteen parameters are positional ints, so swapping two still compiles and silently
     * moves a level to another item's default.
     */
    public SmartBeautyEvent(int cutFaceLevel, int smallFaceLevel, int bigEyeLevel, int thinNoseLevel,
                            int forHeadLevel, int thinCheekboneLevel, int thinMandibleLevel,
                            int wrinkleLevel, int eyeDistLevel, int eyeMoveLevel, int chinLevel,
                            int longNoseLevel, int eyeBagLevel, int shrunkLevel, int mouthLevel) {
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
}
