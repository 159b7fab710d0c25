package com.lemon.dataprovider;

/**
 * The changeable state of an effect entry: download status (0 none, 1 downloading, 2 failed,
 * 3 downloaded), unzip path, touch/action flags, params and lock.
 */
public interface IEffectStatus extends IEffectInfo {

    void setDownloadStatus(int status);

    void setUnzipUrl(String unzipUrl);

    void setSupportAction(boolean supportAction);

    void setTouchable(boolean touchable);

    void setParam(EffectParam param);

    void setLockParam(LockParamConfig lockParamConfig);
}
