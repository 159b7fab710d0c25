package com.lemon.dataprovider;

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

    void addListener(EffectListener listener);

    void removeListener(EffectListener listener);
}
