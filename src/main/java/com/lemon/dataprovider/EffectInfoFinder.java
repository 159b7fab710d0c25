package com.lemon.dataprovider;

import java.util.List;

/**
 * Finds effects by id and holds the current beauty selections (smooth, shape, slim, left, right).
 */
public interface EffectInfoFinder {

    IEffectInfo getEffectById(long id);

    IEffectInfo getSmoothEffect();

    IEffectInfo getShapeEffect();

    IEffectInfo getSlimEffect();

    IEffectInfo getLeftEffect();

    IEffectInfo getRightEffect();

    /**
     * The current effects per detail type, as EffectDaoManager stores them on a type update.
     */
    List<IEffectInfo> getBeautyEffects();

    IEffectInfo getFirstBeautyEffect();

    IEffectInfo getBeautyEffect14();

    IEffectInfo getBeautyEffect17();

    IEffectInfo getBeautyEffect18();

    IEffectInfo getBeautyEffect20();

    IEffectInfo getBeautyEffect22();

    IEffectInfo getBeautyEffect23();

    IEffectInfo getBodyEffect21();

    List<IEffectInfo> getMakeupEffects6();

    List<IEffectInfo> getMakeupEffects7();

    List<IEffectInfo> getMakeupEffects8();

    List<IEffectInfo> getMakeupEffects9();

    List<IEffectInfo> getMakeupEffects10();

    List<IEffectInfo> getMakeupEffects19();

    String getTypeNameByType(int detailType);

    void addListener(EffectListener listener);

    void removeListener(EffectListener listener);
}
