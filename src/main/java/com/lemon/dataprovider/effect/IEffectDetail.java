package com.lemon.dataprovider.effect;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

/**
 * An effect entry whose sub effects (the items of a sub list) can be set.
 */
public interface IEffectDetail extends IEffectInfo {

    void setSubEffectList(List<IEffectInfo> subEffects);
}
