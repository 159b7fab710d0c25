/*
 * Single entry point for effect data. It owns a chain of requesters and hands out the provider
 * singletons, and every get/fetch accessor calls requester.request() before returning its
 * provider. Remove, unload and download look the effect up in EffectInfoRepository by resource id
 * and return false when the id is unknown. Default-effect calls forward to DefaultEffectManager.
 * Label validity is saved in PreferenceStore as the last id stored under each key.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.effect.RequestManager;
import com.lemon.dataprovider.reqeuest.DaoRequester;
import com.lemon.dataprovider.reqeuest.IDefaultEffectListener;
import com.lemon.dataprovider.reqeuest.IRequest;
import com.lemon.dataprovider.reqeuest.LocalRequester;
import com.lemon.dataprovider.reqeuest.NetRequester;
import com.lemon.faceu.common.storage.PreferenceStore;

import java.util.List;

public class EffectRepository {

    private EffectRepository() {
        NetRequester netRequester = new NetRequester();
        LocalRequester localRequester = new LocalRequester();
        DaoRequester daoRequester = new DaoRequester();
        // The links are joined as local, then dao, then net. requester holds the local link, so
        // every request() call enters the chain there.
        daoRequester.setNext(netRequester);
        localRequester.setNext(daoRequester);
        requester = localRequester;
        defaultEffectManager = DefaultEffectManager.getInstance();
    }

    private IRequest requester;
    private static final String defaultLabelValidKey = "key_default_label_valid";
    private static final String defaultFilterLabelValidKey = "key_default_filter_label_valid";
    private DefaultEffectManager defaultEffectManager;
    /**
     * A plain flag that this class only stores and returns.
     */
    private boolean defaultReady;
    private RepositoryCallback callback;

    private static class InstanceHolder {
        private final static EffectRepository INSTANCE = new EffectRepository();
    }

    public static EffectRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Clears the lock of a known effect once its unlock (share dialog or login) is done.
     */
    public void unlock(long resourceId) {
        // Does nothing for an unknown id or for an info that does not implement IEffectStatus.
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info instanceof IEffectStatus) {
            ((IEffectStatus) info).setLockParam(null);
        }
    }

    public boolean removeEffectById(long resourceId) {
        // Always re-requests the effect after removing it.
        return removeEffect(resourceId, true);
    }

    /**
     * 删除特效
     *
     * @param download 下载开关
     * @return 是否执行删除
     */
    public boolean removeEffect(long resourceId, boolean download) {
        // The lookup comes first, so an unknown id returns false without touching EffectStore. The
        // result is true once the effect is removed, whether or not a download request follows.
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info != null) {
            EffectStore.getInstance().removeEffect(info.getResourceId());
            if (download) {
                downloadEffect(resourceId);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean unloadEffect(long resourceId) {
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info != null) {
            EffectStore.getInstance().unloadEffect(resourceId);
            return true;
        } else {
            return false;
        }
    }

    public StyleEffectProvider getStyleProvider() {
        // The get variants pass a null callback, so they only trigger a request and return the
        // provider.
        return fetchStyleProvider(null);
    }

    public FilterEffectProvider getFilterProvider() {
        return fetchFilterProvider(null);
    }

    /**
     * 美颜
     */
    public BeautyEffectStore getBeautyEffectStore() {
        return fetchBeautyEffectStore(null);
    }

    public MakeupEffectProvider getMakeupProvider() {
        return fetchMakeupProvider(null);
    }

    public BodyEffectProvider getBodyProvider() {
        return fetchBodyProvider(null);
    }

    public EffectInfoFinder getEffectInfoFinder() {
        return fetchEffectInfoFinder(null);
    }

    public StyleEffectProvider fetchStyleProvider(EffectDataCallback callback) {
        // The request is triggered before the callback is registered.
        requester.request();
        if (callback != null) {
            StyleEffectProvider.getInstance().addCallback(callback);
        }
        return StyleEffectProvider.getInstance();
    }

    public FilterEffectProvider fetchFilterProvider(EffectDataCallback callback) {
        requester.request();
        if (callback != null) {
            FilterEffectProvider.getInstance().addCallback(callback);
        }
        return FilterEffectProvider.getInstance();
    }

    /**
     * 美颜
     */
    public BeautyEffectStore fetchBeautyEffectStore(EffectDataCallback callback) {
        requester.request();
        if (callback != null) {
            BeautyEffectStore.getInstance().addCallback(callback);
        }
        return BeautyEffectStore.getInstance();
    }

    public MakeupEffectProvider fetchMakeupProvider(EffectDataCallback callback) {
        requester.request();
        if (callback != null) {
            MakeupEffectProvider.getInstance().addCallback(callback);
        }
        return MakeupEffectProvider.getInstance();
    }

    public BodyEffectProvider fetchBodyProvider(EffectDataCallback callback)  {
        requester.request();
        if (callback != null) {
            BodyEffectProvider.INSTANCE.addCallback(callback);
        }
        return BodyEffectProvider.INSTANCE;
    }

    /**
     * The finder is the BeautyEffectStore singleton. DefaultEffectManager's getShapeEffect and
     * related calls therefore read that store's current fields, and the callback is registered on
     * the store.
     */
    public EffectInfoFinder fetchEffectInfoFinder(EffectDataCallback callback) {
        requester.request();
        if (callback != null) {
            BeautyEffectStore.getInstance().addCallback(callback);
        }
        return BeautyEffectStore.getInstance();
    }

    public void request() {
        requester.request();
    }

    public List<IEffectInfo> getDefaultEffects() {
        return defaultEffectManager.getDefaultEffects();
    }

    public List<IEffectInfo> getSourceEffects() {
        return defaultEffectManager.getSourceEffects();
    }

    public void addDefaultListener(IDefaultEffectListener listener) {
        defaultEffectManager.addListener(listener);
    }

    public void removeDefaultListener(IDefaultEffectListener listener) {
        defaultEffectManager.removeListener(listener);
    }

    public boolean downloadEffect(long resourceId) {
        return downloadEffect(resourceId, false);
    }

    public boolean downloadEffect(long resourceId, boolean force) {
        IEffectInfo info = EffectInfoRepository.getInstance().getEffectInfo(resourceId);
        if (info != null) {
            // Example: with status 3 and force false, nothing is requested, yet the method still
            // returns true. Type 15 with a non-empty effect id is requested by effect id; every
            // other case is requested by resource id with the feature pack and md5.
            if (info.getDownloadStatus() != 3 || force) {
                if (info.getDetailType() == 15 && info.getEffectId() != null && !info.getEffectId().isEmpty()) {
                    RequestManager.getRequestManager().requestEffect(info.getEffectId(), resourceId, true);
                } else {
                    RequestManager.getRequestManager().requestResource(resourceId, info.getFeaturePack(), info.getMd5());
                }
            }

            // true means only that the effect is known, not that a request was sent.
            return true;

        } else {
            return false;
        }

    }

    public IEffectInfo getDefaultFilterInfo() {
        // Returns whatever is registered under this id at call time. Unlike the provider getters,
        // it does not call requester.request().
        return EffectInfoRepository.getInstance().getEffectInfo(2000L);
    }

    public boolean isDefaultReady() {
        return defaultReady;
    }

    public void setDefaultReady(boolean defaultReady) {
        this.defaultReady = defaultReady;
    }

    public RepositoryCallback getCallback() {
        return callback;
    }

    public void setCallback(RepositoryCallback callback) {
        this.callback = callback;
    }

    public boolean isLabelChanged(long id, boolean isDefaultLabel) {
        // Each label kind has its own preference key, so the default label and the filter label
        // track their ids separately.
        String key = isDefaultLabel ? defaultLabelValidKey : defaultFilterLabelValidKey;
        String validValue = PreferenceStore.getInstance().getString(key, "");
        //如果标识变了 返回true
        return !String.valueOf(id).equals(validValue);
    }

    public void saveLabelValid(long id, boolean isDefaultLabel) {
        String key = isDefaultLabel ? defaultLabelValidKey : defaultFilterLabelValidKey;
        // Saved in the same decimal form that isLabelChanged compares against.
        PreferenceStore.getInstance().setString(key, String.valueOf(id));
    }
}
