package com.lemon.dataprovider;

import java.util.List;

/**
 * The beauty store: current beauty selections, the built-in face-adjust items and the clear item.
 */
public interface IBeautyEffectProvider extends EffectInfoFinder {

    List<IEffectInfo> getEffectList();

    IEffectInfo getMakeupEffect();

    IEffectInfo getStickerEffect();

    List<IEffectInfo> getBeautyFilters();

    IEffectInfo getClearEffect();
}
