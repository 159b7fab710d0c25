/*
 * Callback handed the updated list of default effect infos.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public interface IDefaultEffectListener {
    void onUpdate(List<IEffectInfo> lvBackgroundInfotList);
}
