/*
 * Callback that receives the whole default effect list after it changes.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

/**
 * 通知默认特效列表更新
 */
public interface DefaultEffectListener {
    void notityUpdate(List<IEffectInfo> effectInfoList);

}
