package com.lemon.dataprovider;

/**
 * Registered on a provider through EffectRepository.fetch*Provider; told of each data change with
 * its change code and the id of the change's origin (-1 when none).
 */
public interface EffectDataCallback {

    void onDataChanged(int changeCode, long uid);
}
