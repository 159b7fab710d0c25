/*
 * Seeds the effect repository and stores with the bundled defaults from LocalConfig, merging each
 * one with any record already saved in the effect database. requestReal walks a fixed order:
 * style, filter, beauty items, makeup, then smart beauty. For each entry it queries the database
 * by resource id and type tag, merges through getLocalEffectInfo, registers the result in
 * EffectInfoRepository and hands it to its store. Merged records whose download status is not 3
 * are collected, and at the end each one is loaded by its own FilterLoaderLocalData. The loader's
 * callback writes the outcome to EffectStore and to the database.
 */
package com.lemon.dataprovider.reqeuest;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.DefaultEffectManager;
import com.lemon.dataprovider.EffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.effectdb.EffectDaoManager;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.metrics.CrashReporter;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalRequester extends AbstractRequester {
    private static final String TAG = "LocalRequester";

    /**
     * Set only at the end of requestReal, so a run that throws before then leaves needRequest
     * returning true.
     */
    private boolean hasRequest = false;

    @Override
    public void requestReal() {
        FuLog.info(TAG, " requestReal ");
        // Filled as a side effect of getLocalEffectInfo with every merged record that still needs
        // loading.
        final List<LocalEffectInfo> localEffectInfos = new ArrayList<>();
        final List<IEffectInfo> effectInfoList1 = new ArrayList<>();
        final List<IEffectInfo> effectInfoList2 = new ArrayList<>();
        // Collects the ids of the filter and beauty defaults, which are later resolved through the
        // repository into the default source list. The makeup and smart beauty ids are not added.
        final List<Long> resourceIdList = new ArrayList<>();

        List<LocalConfig.LocalInfo> localInfoList = LocalConfig.getStyleLocalInfoList();
        List<IEffectInfo> effectInfoList = new ArrayList<>();

        // The style "none" entry is registered before the style defaults.
        EffectInfoRepository.getInstance().put(LocalStyleNoneEffectInfo.getInstance());

        for (LocalConfig.LocalInfo localInfo : localInfoList) {
            IEffectInfo info = getLocalEffectInfo(localEffectInfos, localInfo
                    , queryLocalEffectInfo(localInfo.getResourceId(), "STYLE"), "STYLE");
            effectInfoList.add(info);

            EffectInfoRepository.getInstance().put(info);
        }

        if (!effectInfoList.isEmpty()) {
            // Passes a copy because effectInfoList is cleared right afterwards and reused, and the
            // copy stays intact when that happens.
            StyleEffectProvider.getInstance().setEffects(copyList(effectInfoList), -1);
        }

        effectInfoList.clear();

        localInfoList = LocalConfig.getFilterLocalInfoList();
        for (LocalConfig.LocalInfo localInfo : localInfoList) {
            IEffectInfo info = getLocalEffectInfo(localEffectInfos, localInfo
                    , queryLocalEffectInfo(localInfo.getResourceId(), "FILTER"), "FILTER");
            effectInfoList1.add(info);
            EffectInfoRepository.getInstance().put(info);
            resourceIdList.add(localInfo.getResourceId());
        }

        // Skin, white, grain and color correction each go into one BeautyEffectStore slot: smooth,
        // shape, left and right, as the setter names read.
        LocalConfig.LocalInfo localInfo = LocalConfig.getSkinLocalInfo();
        IEffectInfo info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        BeautyEffectStore.getInstance().setSmoothEffectNow(info);
        resourceIdList.add(info.getResourceId());
        EffectInfoRepository.getInstance().put(info);


        localInfo = LocalConfig.getWhiteLocalInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        BeautyEffectStore.getInstance().setShapeEffectNow(info);
        resourceIdList.add(info.getResourceId());
        EffectInfoRepository.getInstance().put(info);

        localInfo = LocalConfig.getGrainLocalInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        BeautyEffectStore.getInstance().setLeftEffectNow(info);
        resourceIdList.add(info.getResourceId());
        EffectInfoRepository.getInstance().put(info);

        localInfo = LocalConfig.getColorCorrectionInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        BeautyEffectStore.getInstance().setRightEffectNow(info);
        resourceIdList.add(info.getResourceId());
        EffectInfoRepository.getInstance().put(info);

        localInfo = LocalConfig.getFaceLocalInfo();
        // Declared final so the anonymous list below can capture it.
        final IEffectInfo faceEffectInfo = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        EffectInfoRepository.getInstance().put(faceEffectInfo);
        resourceIdList.add(faceEffectInfo.getResourceId());
        // Double-brace initialization creates an anonymous ArrayList subclass that holds only the
        // face record.
        BeautyEffectStore.getInstance().setEffectList(new ArrayList<IEffectInfo>() {
            {
                add(faceEffectInfo);
            }
        }, -1L);

        localInfo = LocalConfig.getImproveLooksLocalInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "BEAUTY"), "BEAUTY");
        resourceIdList.add(info.getResourceId());
        BeautyEffectStore.getInstance().setSlimEffectNow(info);
        EffectInfoRepository.getInstance().put(info);

        // The makeup record is registered but not given to any store or added to resourceIdList.
        localInfo = LocalConfig.getMaleMakeupLocalInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), "MAKEUP"), "MAKEUP");
        EffectInfoRepository.getInstance().put(info);

        // Resolves each collected id through the repository in insertion order: filter, skin,
        // white, grain, color correction, face, improve looks. A missing entry is reported along
        // with a dump of every key and remark name in the repository, then skipped, so the source
        // list can be shorter than resourceIdList.
        if (!resourceIdList.isEmpty()) {
            List<IEffectInfo> list1 = new ArrayList<>();
            for (Long r : resourceIdList) {
                IEffectInfo e = EffectInfoRepository.getInstance().getEffectInfo(r);
                if (e == null) {
                    Map<Long, IEffectInfo> map = EffectInfoRepository.getInstance().getEffectInfoMap();
                    StringBuilder sb = new StringBuilder();
                    for (Long l : map.keySet()) {
                        IEffectInfo iEffectInfo = map.get(l);
                        sb.append("key = " + l).append(" remarkName = " + (iEffectInfo != null ? iEffectInfo.getRemarkName() : " is null ")).append(",");
                    }
                    boolean isContains = map.containsKey(r);
                    CrashReporter.report(new Throwable("effectInfo is null, resource id is :" + r + " isContains " + isContains + " map info : " + sb.toString()));
                } else {
                    list1.add(e);
                }
            }
            DefaultEffectManager.getInstance().setSourceEffects(list1);
        }

        // Queried with an empty type tag. Its load callback skips EffectStore because its id is
        // SMART_BEAUTY_ID.
        localInfo = LocalConfig.getSmartBeautyLocalInfo();
        info = getLocalEffectInfo(localEffectInfos, localInfo
                , queryLocalEffectInfo(localInfo.getResourceId(), ""), "");
        EffectInfoRepository.getInstance().put(info);

        // Loading starts only after every record is registered and every store is set.
        load(localEffectInfos);

        hasRequest = true;
        endRequesting();
    }

    /**
     * Merges a bundled entry with the stored record, which may be null. For example, a stored
     * white record at version 2 compared with WHITE_VERSION 3 takes the else branch: the result is
     * a new record with status 0, and it is queued for loading. At version 3 the stored display
     * name, detail type, unzip path and status are kept, and the zip name and icons come from the
     * config.
     */
    @NonNull
    private IEffectInfo getLocalEffectInfo(List<LocalEffectInfo> localEffectInfos, LocalConfig.LocalInfo localInfo, IEffectInfo effectInfo, String tag) {
        // a stored effect with a feature pack is used as it is
        if (effectInfo != null && effectInfo.getFeaturePack() != null) {
            // Returning early skips the cast below, which requires a LocalEffectInfo, and keeps
            // the stored record out of the load queue.
            return effectInfo;
        }
        if (effectInfo != null && effectInfo.getVersion() == localInfo.getVersion()) {
            LocalEffectInfo info = getLocalEffectInfo(effectInfo.getResourceId(), localInfo.getZipName(), effectInfo.getDisplayName(), effectInfo.getDetailType(), effectInfo.getVersion(), localInfo.getIconId(), localInfo.getIconSelId(), tag);
            info.setRemarkName(localInfo.getRemarkName());
            info.setUnzipUrl(effectInfo.getUnzipUrl());
            info.setDownloadStatus(effectInfo.getDownloadStatus());

            effectInfo = info;
        } else {
            // The display name comes from the string resource and the remark from the config. The
            // status stays 0 and the unzip path stays null.
            effectInfo = getLocalEffectInfo(localInfo.getResourceId(), localInfo.getZipName(), getString(localInfo.getResId()), localInfo.getDetailType(), localInfo.getVersion(), localInfo.getIconId(), localInfo.getIconSelId(), tag);
            ((LocalEffectInfo) effectInfo).setRemarkName(localInfo.getRemarkName());
        }


        // A record reused from a stored one keeps the stored status, so it is queued only when
        // that status is not 3.
        if (((LocalEffectInfo) effectInfo).getDownloadStatus() != 3) {
            localEffectInfos.add((LocalEffectInfo) effectInfo);
        }
        return effectInfo;
    }

    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }

    /**
     * Resource id 0, used by smart beauty, gives an empty name without a lookup. Android's
     * getString throws Resources.NotFoundException for an id it cannot find.
     */
    private String getString(@StringRes int resId) {
        if (resId == 0) {
            return "";
        } else {
            return FuCore.getInstance().getContext().getString(resId);
        }
    }

    /**
     * Starts one loader per record. The callback always saves the record to the database. For ids
     * other than SMART_BEAUTY_ID it also pushes the unzip path to EffectStore and marks the unzip
     * as failed there when success is false.
     */
    private void load(List<LocalEffectInfo> localEffectInfos) {
        for (LocalEffectInfo info : localEffectInfos) {
            FilterLoaderLocalData loaderLocal = new FilterLoaderLocalData();
            loaderLocal.start(info, new FilterLoaderLocalData.IFilterLoaderResult() {
                @Override
                public void onFinish(IEffectInfo effectInfo, boolean success) {
                    if (effectInfo.getResourceId() != LocalConfig.SMART_BEAUTY_ID) {
                        EffectStore.getInstance().updateUnzipUrl(effectInfo.getResourceId(), effectInfo.getUnzipUrl());
                        if (!success) {
                            EffectStore.getInstance().markUnzipFailed(effectInfo.getResourceId());
                        }
                    }
                    EffectDaoManager.getInstance().saveEffect(effectInfo);
                }
            });
        }
    }

    /**
     * An empty filterType is passed for smart beauty.
     */
    private IEffectInfo queryLocalEffectInfo(long resourceId, String filterType) {
        return EffectDaoManager.getInstance().getEffect(resourceId, filterType);
    }

    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localZipName,
                                               String displayName, int detailType, int version, String tag) {
        LocalEffectInfo effectInfo = new LocalEffectInfo(resourceId, localZipName, displayName, version, detailType, tag);
        EffectInfoRepository.getInstance().put(effectInfo);
        return effectInfo;
    }

    /**
     * Registers the record as soon as it is built, so it goes into the repository before the
     * caller registers it again.
     */
    private LocalEffectInfo getLocalEffectInfo(long resourceId, String localZipName,
                                               String displayName, int detailType, int version, @DrawableRes int iconId, @DrawableRes int iconSelId, String tag) {
        LocalEffectInfo effectInfo = new LocalEffectInfo(resourceId, localZipName, displayName, version, detailType, iconId, iconSelId, tag);
        EffectInfoRepository.getInstance().put(effectInfo);
        return effectInfo;
    }

    /**
     * Makes a shallow copy: the new list holds the same effect objects as the input.
     */
    private List<IEffectInfo> copyList(List<IEffectInfo> effectInfoList) {
        List<IEffectInfo> effectInfoList1 = new ArrayList<>(effectInfoList.size());
        for (IEffectInfo effectInfo : effectInfoList) {
            effectInfoList1.add(effectInfo);
        }
        FuLog.debug(TAG, " copyList -- effectInfoList1 : " + effectInfoList1);
        return effectInfoList1;
    }
}
