package com.lemon.dataprovider;

/**
 * Told by the providers what changed so that it can be stored (EffectDaoManager writes it to the
 * database).
 */
public interface EffectChangeListener {

    void onEffectUpdated(IEffectInfo effectInfo);

    void onTypeUpdated(int detailType, long lastUpdateTime, long groupVersion);

    void onLoadFinished();

    void onCurrentEffectChanged(int currentEffect);
}
