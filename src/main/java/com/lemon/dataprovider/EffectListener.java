package com.lemon.dataprovider;

/**
 * Told when one effect of a provider changes (download state, unzip path), when a provider's list
 * is replaced, and when a request for the list fails.
 */
public interface EffectListener {

    void onEffectUpdate(IEffectInfo effectInfo);

    void onEffectListUpdate(int detailType);

    void onRequestFailure();
}
