/*
 * Fetches the complete effect catalogue from the server and fans it out to the filter, beauty,
 * makeup, style and body stores, then clears any store whose category the response left out.
 * requestReal checks the device id and the network, then starts an EntiretyEffectRequester whose
 * callback leads to either updateSuccess or updateFailed. updateSuccess converts each category's
 * resource beans into effect infos or labelled groups through the transfer overloads. It also
 * collects default effect ids, then downloads them and publishes them as defaults. The shared
 * retry fields, lastRequestTime, mIsFailureLastTime and mFailureRetryCount, are written by these
 * paths and read by needRequest to decide when the next request is allowed.
 */
package com.lemon.dataprovider.reqeuest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import com.bytedance.common.utility.p;
import com.lemon.dataprovider.MakeupEffectProvider;
import com.lemon.dataprovider.EffectGroup;
import com.lemon.dataprovider.FilterEffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.EffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.DefaultEffectManager;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.effect.SubListEffectInfo;
import com.lemon.dataprovider.panel.PanelBadgeManager;
import com.lemon.faceu.sdk.utils.FuLog;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.config.EffectRequestUrlProvider;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class NetRequester extends AbstractRequester {
    /**
     * Set only by requestSuccess, so every interval in needRequest counts from the last successful
     * update, not from the last attempt. It starts at 0, so the first needRequest call always
     * passes.
     */
    private long lastRequestTime;
    /**
     * Detail types not yet seen in the current response. resetDetailTypeSet fills it, each handled
     * category removes its own number, and whatever remains is emptied in the cleanup loop of
     * updateSuccess.
     */
    private Set<Integer> detailTypeSet = new HashSet<>();

    /**
     * Consecutive failures. updateFailed increments it and updateSuccess sets it back to 0;
     * needRequest switches to the long back-off once it reaches 3.
     */
    private AtomicInteger mFailureRetryCount = new AtomicInteger(0);
    /**
     * True after a failed or partial response; chooses between the retry intervals and the normal
     * hourly interval in needRequest.
     */
    private volatile boolean mIsFailureLastTime = false;

    public static final String CATEGORY_ID_FILTER = "filter";
    public static final String CATEGORY_ID_LOOKS = "looks";

    private static final String CATEGORY_ID_WHITE = "white";
    private static final String CATEGORY_ID_SMOOTH = "smooth";
    private static final String CATEGORY_ID_SLIM = "slim";
    private static final String CATEGORY_ID_IMPROVE_LOOKS = "bright_bag_wrinkles_teeth";
    private static final String CATEGORY_ID_LONG_LEG = "height";
    private static final String CATEGORY_ID_WHITENING_CONTURE = "conture";//鼻影
    private static final String CATEGORY_ID_WHITENING_BLUSHER = "blusher";//腮红
    private static final String CATEGORY_ID_WHITENING_LIPSTICK = "lipstick";//口红
    private static final String CATEGORY_ID_WHITENING_EYES_MAKEUP = "eyeshadow";//眼妆
    private static final String CATEGORY_ID_WHITENING_BEAUTY_PUPIL = "contacts";//美瞳
    private static final String CATEGORY_ID_WHITENING_EYEBROWS = "eyebrows";//眉毛
    private static final String CATEGORY_ID_WHITENING_THIN = "thin";//瘦脸
    private static final String CATEGORY_ID_GRAIN = "grain";//颗粒
    private static final String CATEGORY_ID_COLOR_CORRECTION = "color-correction";//色彩校正

    private static final String CATEGORY_ID_BODY = "body-shaping";//美体


    private static final int RET_RESOURCE_NEW = 3502; //资源更新

    private static final String REQUEST_URL;

    static {
        // Resolved once, when the class is first loaded.
        REQUEST_URL = EffectRequestUrlProvider.INSTANCE.getEffectRequestUrl();
    }

    @Override
    public void requestReal() {
        String deviceId = FuCore.getInstance().getDeviceId();
        // With no device id the request is dropped quietly: no failure is reported and no retry
        // state changes.
        if (deviceId == null || deviceId.isEmpty()) {
            endRequesting();
            return;
        }

        if (!p.isNetworkAvailable(FuCore.getInstance().getContext())) {
            FuLog.i(TAG, " start -- not network!");
            // The failure is announced only while no catalogue has loaded yet, so panels that
            // already hold data keep it without an error.
            if (!EffectRepository.getInstance().isDefaultReady()) {
                EffectStore.getInstance().notifyUpdateFailed();
            }
            endRequesting();
            return;
        }

        EntiretyEffectRequester entiretyEffectRequester = new EntiretyEffectRequester();
        entiretyEffectRequester.start(new EntiretyEffectRequester.IFetchEntiretyEffect() {
            @Override
            public void fetEffectRespFinish(@NotNull EffectResp effectResp) {
                // A null or empty category list is treated as a failed fetch and counts towards
                // the retry back-off.
                if (effectResp.getCategory() == null || effectResp.getCategory().isEmpty() || effectResp.getCategory().size() <= 0) {
                    updateFailed();
                } else {
                    updateSuccess(effectResp);
                    // A partial response is still applied, but the flag is raised after
                    // updateSuccess cleared it. With the retry count just reset to 0, needRequest
                    // allows another attempt after 10 seconds instead of an hour.
                    if (effectResp.isMissData()) {
                        mIsFailureLastTime = true;
                    }
                }
            }
        });
    }


    /**
     * Applies a non-empty response: resets retry state, converts each known category into its
     * store, and records default ids. It then notifies listeners, downloads the defaults, clears
     * categories missing from the response, and stamps the success time.
     */
    private void updateSuccess(EffectResp effectResp) {
        mIsFailureLastTime = false;
        mFailureRetryCount.set(0);

        // Marked ready before parsing, so even if conversion throws below, later failures no
        // longer trigger notifyUpdateFailed.
        EffectRepository.getInstance().setDefaultReady(true);
        // 解析
        List<Long> defaultEffectList = new ArrayList<>();
        try {
            List<EffectResp.CategoryBean> categoryBeanList = effectResp.getCategory();
            FuLog.i(TAG, " onSceneSuccess -- categoryBeanList : " + categoryBeanList.size());

            // Must run before the loop, so the loop's removals leave only the types this response
            // did not supply.
            resetDetailTypeSet();

            for (EffectResp.CategoryBean categoryBean : categoryBeanList) {
                List<EffectResp.CategoryBean.ResourceBean> resourceBeanList = categoryBean.getResource();
                // A category with no resources is skipped, so its detail type stays in the set and
                // its store is emptied after the loop.
                if (resourceBeanList == null || resourceBeanList.isEmpty()) {
                    continue;
                }

                // Each case converts the resources, hands them with the category's default to one
                // store, records the default id and removes the matching detail type. Category ids
                // that match no case are ignored.
                switch (categoryBean.getCategory_id()) {
                    case CATEGORY_ID_FILTER:
                        FilterEffectProvider.getInstance().updateFilters(transferHasLabel(effectResp.getUrl_prefix(), categoryBean, "FILTER"),
                                categoryBean.getDefault_effect(), categoryBean.getDefault_label());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(5);
                        break;
                    case CATEGORY_ID_WHITE:
                        // Single-value beauty categories take only the first resource of the list;
                        // any further resources are ignored.
                        BeautyEffectStore.getInstance().setShapeEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(18);
                        break;
                    case CATEGORY_ID_IMPROVE_LOOKS:
                        BeautyEffectStore.getInstance().setSlimEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(20);
                        break;
                    case CATEGORY_ID_LONG_LEG:
                        BeautyEffectStore.getInstance().setMakeupEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(14);
                        break;

                    case CATEGORY_ID_COLOR_CORRECTION:
                        BeautyEffectStore.getInstance().setRightEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(23);
                        break;

                    case CATEGORY_ID_WHITENING_THIN:
                        BeautyEffectStore.getInstance().setStickerEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(17);
                        break;

                    case CATEGORY_ID_WHITENING_CONTURE:
                        // Makeup categories keep the whole resource list, including nested
                        // sub-lists, and also pass the category's brand info.
                        MakeupEffectProvider.getInstance().updateContour(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(9);
                        break;
                    case CATEGORY_ID_WHITENING_BLUSHER:
                        MakeupEffectProvider.getInstance().updateBlusher(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(7);
                        break;
                    case CATEGORY_ID_WHITENING_LIPSTICK:
                        MakeupEffectProvider.getInstance().updateLipstick(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(6);
                        break;
                    case CATEGORY_ID_WHITENING_EYES_MAKEUP:
                        MakeupEffectProvider.getInstance().updateEyeshadow(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(10);
                        break;
                    case CATEGORY_ID_WHITENING_BEAUTY_PUPIL:
                        MakeupEffectProvider.getInstance().updateContacts(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(19);
                        break;
                    case CATEGORY_ID_WHITENING_EYEBROWS:
                        MakeupEffectProvider.getInstance().updateEyebrows(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "MAKEUP"), categoryBean.getDefault_effect(), categoryBean.getBrand_info());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(8);
                        break;
                    case CATEGORY_ID_SMOOTH:
                        BeautyEffectStore.getInstance().setSmoothEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(3);
                        break;
                    case CATEGORY_ID_SLIM:
                        // Unlike the other beauty cases, slim passes the full converted list
                        // rather than just the first resource.
                        BeautyEffectStore.getInstance().setEffectList(transfer(effectResp.getUrl_prefix(), resourceBeanList,
                                "BEAUTY"), categoryBean.getDefault_effect());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(4);
                        break;
                    case CATEGORY_ID_LOOKS:
                        // 每个label有多个支持下载的resource
                        StyleEffectProvider.getInstance().updateStyles(transferHasLabel(effectResp.getUrl_prefix(), categoryBean, "STYLE"),
                                categoryBean.getDefault_effect(), categoryBean.getDefault_label());
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(15);
                        break;

                    case CATEGORY_ID_BODY:
                        // The body provider receives no default id, yet the default is still
                        // recorded so it gets downloaded and registered below.
                        BodyEffectProvider.INSTANCE.setBodyEffect(transfer(effectResp.getUrl_prefix(), resourceBeanList.get(0),
                                "BODY"));
                        addDefaultInfo(defaultEffectList, categoryBean.getDefault_effect());
                        detailTypeSet.remove(21);
                        break;

                }
            }

            // Reached only when every category converted without throwing, so a failed parse keeps
            // the previous config version.
            ConfigVersionImpl.getInstance().setConfigVersion(effectResp.getConfig_version());
            FuLog.i(TAG, " effectResp :" + effectResp);
        } catch (Exception e) {
            e.printStackTrace();
            FuLog.i(TAG, " request success but transfer json failure! ");
        }

        // Listeners are told of the update before default effects start downloading.
        EffectStore.getInstance().notifyUpdateSuccess();

        if (!defaultEffectList.isEmpty()) {
            List<IEffectInfo> defaultList = new ArrayList<>();
            for (Long effectId : defaultEffectList) {
                // Ids with no effect info, for example a default that matched none of the
                // converted resources, are skipped and neither downloaded nor registered.
                IEffectInfo effectInfo = EffectInfoRepository.getInstance().getEffectInfo(effectId);
                if (effectInfo == null) {
                    continue;
                }
                defaultList.add(effectInfo);

                EffectRepository.getInstance().downloadEffect(effectId);
            }
            DefaultEffectManager.getInstance().updateDefaultEffects(defaultList);
        }

        FuLog.i(TAG, " delete type -- detailTypeSet : " + detailTypeSet);
        // Every type still in the set is emptied in its store. Detail types without a case here
        // are left untouched.
        for (Integer detailType : detailTypeSet) {
            switch (detailType) {
                case 15:
                    StyleEffectProvider.getInstance().setStyles(null, 0);
                    break;
                case 6:
                    MakeupEffectProvider.getInstance().updateLipstick(null, 0, "");
                    break;
                case 7:
                    MakeupEffectProvider.getInstance().updateBlusher(null, 0, "");
                    break;
                case 8:
                    MakeupEffectProvider.getInstance().updateEyebrows(null, 0, "");
                    break;
                case 9:
                    MakeupEffectProvider.getInstance().updateContour(null, 0, "");
                    break;
                case 10:
                    MakeupEffectProvider.getInstance().updateEyeshadow(null, 0, "");
                    break;
                case 19:
                    MakeupEffectProvider.getInstance().updateContacts(null, 0, "");
                    break;
                case 3:
                    BeautyEffectStore.getInstance().setSmoothEffectNow((IEffectInfo) null);
                    break;
                case 4:
                    BeautyEffectStore.getInstance().setEffectListNow(null);
                    break;
                case 5:
                    FilterEffectProvider.getInstance().setFilters(null, 0);
                    break;
                case 14:
                    BeautyEffectStore.getInstance().setMakeupEffectNow(null);
                    break;
                case 17:
                    BeautyEffectStore.getInstance().setStickerEffectNow(null);
                    break;
                case 18:
                    BeautyEffectStore.getInstance().setShapeEffectNow(null);
                    break;
                case 20:
                    BeautyEffectStore.getInstance().setSlimEffectNow(null);
                    break;

                case 21:
                    BodyEffectProvider.INSTANCE.setBodyEffect(null);
                    break;
            }
        }
        // Stamped before endRequesting, so a needRequest check made after the request ends
        // measures from this success.
        requestSuccess();
        endRequesting();
    }

    /**
     * Ids of 0 or below mean the category has no default. For example, a default_effect of 0 adds
     * nothing, while 1234 is appended.
     */
    private void addDefaultInfo(final List<Long> defaultEffectList, final long defaultCategory) {
        if (defaultCategory <= 0) {
            return;
        }
        defaultEffectList.add(defaultCategory);
    }


    /**
     * Raises the failure flag and counts the attempt. As with the offline path, listeners hear of
     * the failure only if no catalogue has loaded yet.
     */
    private void updateFailed() {
        mIsFailureLastTime = true;
        mFailureRetryCount.incrementAndGet();

        if (!EffectRepository.getInstance().isDefaultReady()) {
            EffectStore.getInstance().notifyUpdateFailed();
        }
        endRequesting();
    }

    /**
     * Only successful updates reach here; failures leave the previous timestamp in place.
     */
    private void requestSuccess() {
        lastRequestTime = System.currentTimeMillis();
    }

    // 失败后10秒可重试，连续失败3次后改为5分钟
    @Override
    protected boolean needRequest() {
        // Example, 15 s after the last success: failure flag set and count 2 gives 15000 > 10000,
        // so request. With count 3 it needs more than 300000 ms (5 min), so no. Without the flag
        // it needs more than MAX_REQUEST_DURATION (3600000 ms).
        long now = System.currentTimeMillis();
        return mIsFailureLastTime ? mFailureRetryCount.get() >= 3 ? now - lastRequestTime > 300000L : now - lastRequestTime > 10000L :
                now - lastRequestTime > MAX_REQUEST_DURATION;
    }

    /**
     * Builds one effect info from a resource bean. The effect type, "BEAUTY", "MAKEUP", "BODY",
     * "FILTER" or "STYLE", is passed through unchanged.
     */
    private IEffectInfo transfer(@NonNull String url_prefix, @NonNull EffectResp.CategoryBean.ResourceBean resourceBean
            , String effectType) {
        String lockTxtUrl = null;
        // A lock URL exists only when the bean has a lock value; it is url_prefix, then "&?", then
        // that value. Otherwise null is passed.
        if (!TextUtils.isEmpty(resourceBean.getLock())) {
            lockTxtUrl = url_prefix + "&?" + resourceBean.getLock();
        }
        // The selected, full-screen and selected-full-screen icons get url_prefix prepended, while
        // the non-full-screen icon is passed as received. The 0 and null arguments are fixed for
        // every bean.
        return EffectInfoRepository.getInstance().createEffectInfo(
                resourceBean.getResource_id(),
                resourceBean.getEffect_id(),
                resourceBean.getDetail_type(),
                resourceBean.getReport_name(),
                resourceBean.getDisplay_name(),
                resourceBean.getIcon_non_full_screen(),
                url_prefix + resourceBean.getIcon_selected_non_full_screen(),
                url_prefix + resourceBean.getIcon_full_screen(),
                url_prefix + resourceBean.getIcon_selected_full_screen(),
                resourceBean.getVersion(),
                resourceBean.isIs_none(),
                resourceBean.getFeature_pack(),
                effectType, 0, null, resourceBean.getNode_type(),
                resourceBean.isAutoDownload(), lockTxtUrl, resourceBean.getMd5(),
                resourceBean.getParams(), resourceBean.getTips(), resourceBean.getTipsDuration());
    }

    /**
     * Builds one labelled group from the resources already bucketed under that label id. It also
     * records each resource's publish time against the label for the panel badge logic.
     */
    private EffectGroup transfer(String url_prefix, EffectResp.CategoryBean.LabelBean label
            , List<EffectResp.CategoryBean.ResourceBean> resourceBeanList, String effectType) {
        // A label with no matching resources still yields a group, with an empty list, so the
        // label keeps its place in the returned order.
        if (resourceBeanList == null) {
            return EffectInfoRepository.getInstance().createEffectGroup(label.getLabel_id(), label.getDisplay_name(),
                    label.getReport_name(), new ArrayList<>());
        }

        List<IEffectInfo> effectInfoList = new ArrayList<>(resourceBeanList.size());
        for (EffectResp.CategoryBean.ResourceBean bean : resourceBeanList) {
            String lockTxtUrl = null;
            if (!TextUtils.isEmpty(bean.getLock())) {
                lockTxtUrl = url_prefix + "&?" + bean.getLock();
            }
            effectInfoList.add(EffectInfoRepository.getInstance().createEffectInfo(
                    bean.getResource_id(),
                    bean.getEffect_id(),
                    bean.getDetail_type(),
                    bean.getReport_name(),
                    bean.getDisplay_name(),
                    bean.getIcon_non_full_screen(),
                    url_prefix + bean.getIcon_selected_non_full_screen(),
                    url_prefix + bean.getIcon_full_screen(),
                    url_prefix + bean.getIcon_selected_full_screen(),
                    bean.getVersion(),
                    bean.isIs_none(),
                    bean.getFeature_pack(),
                    effectType, 0, null, bean.getNode_type(),
                    bean.isAutoDownload(), lockTxtUrl,
                    bean.getMd5(),
                    bean.getParams(),
                    bean.getTips(), bean.getTipsDuration()));
            // The last argument is true only for the "STYLE" type, i.e. the looks category;
            // filters pass false.
            PanelBadgeManager.getInstance().saveLabelPublishTime(label.getLabel_id(), bean.getPublish_time(),
                    bean.getResource_id(), effectType.equals("STYLE"));
        }

        return EffectInfoRepository.getInstance().createEffectGroup(label.getLabel_id(), label.getDisplay_name(),
                label.getReport_name(), effectInfoList);
    }

    /**
     * Converts a resource list recursively. A bean flagged as having a sub-list gets its nested
     * resources converted with the same prefix and type, to any depth.
     */
    private List<IEffectInfo> transfer(@NonNull String url_prefix,
                                       @NonNull List<EffectResp.CategoryBean.ResourceBean> resourceBeanList,
                                       String effectType) {
        List<IEffectInfo> effectInfoList = new ArrayList<>(resourceBeanList.size());
        for (EffectResp.CategoryBean.ResourceBean bean : resourceBeanList) {
            // Publish time is saved before the sub-list check, so beans that are then dropped
            // still have their time recorded.
            PanelBadgeManager.getInstance().savePublishTime(bean.getDetail_type(), bean.getPublish_time(),
                    bean.getResource_id());
            IEffectInfo effectInfo = transfer(url_prefix, bean, effectType);
            if (effectInfo.isHasSubList()) {
                // A bean whose effect info claims a sub-list but which has no nested resources is
                // left out of the result entirely.
                if (bean.getResource() == null || bean.getResource().size() == 0) {
                    continue;
                }
                // If the created info claims a sub-list but is not a SubListEffectInfo, it is kept
                // without children.
                if (effectInfo instanceof SubListEffectInfo) {
                    ((SubListEffectInfo) effectInfo).setSubEffectList(transfer(url_prefix, bean.getResource(), effectType));
                }
            }
            effectInfoList.add(effectInfo);
        }
        return effectInfoList;
    }

    /**
     * Returns null when the category has no label list. Otherwise it returns one group per label,
     * in label order. The caller has already ensured the resource list is non-empty.
     */
    private List<EffectGroup> transferHasLabel(@NonNull String url_prefix, @NonNull EffectResp.CategoryBean categoryBean, String effectType) {
        if (categoryBean.getLabel() == null) {
            return null;
        }
        List<EffectGroup> effectInfoGroupList = new ArrayList<>(categoryBean.getLabel().size());

        // Buckets resources by label id in one pass. Within each bucket, resources keep their
        // response order; for example, label ids 7, 9, 7 give bucket 7 the first and third beans.
        LongSparseArray<List<EffectResp.CategoryBean.ResourceBean>> sparseArray = new LongSparseArray<>(categoryBean.getLabel().size());
        List<EffectResp.CategoryBean.ResourceBean> list;
        for (EffectResp.CategoryBean.ResourceBean bean : categoryBean.getResource()) {
            list = sparseArray.get(bean.getLabel_id());
            if (list == null) {
                list = new ArrayList<>();
                list.add(bean);
                sparseArray.put(bean.getLabel_id(), list);
                continue;
            }

            list.add(bean);
        }

        // Resources whose label id matches none of the labels are in no bucket that is read, so
        // they are dropped.
        for (EffectResp.CategoryBean.LabelBean label_bean : categoryBean.getLabel()) {
            effectInfoGroupList.add(transfer(url_prefix, label_bean, sparseArray.get(label_bean.getLabel_id()), effectType));
        }

        // The saved label type is "15" for every caller, filter as well as looks.
        PanelBadgeManager.getInstance().saveLabelType(String.valueOf(15));
        return effectInfoGroupList;
    }

    /**
     * Fills the set with every detail type that the switch in updateSuccess can remove. Numbers
     * already present are unaffected, since it is a set.
     */
    private void resetDetailTypeSet() {
        detailTypeSet.add(3);
        detailTypeSet.add(4);

        detailTypeSet.add(5);
        detailTypeSet.add(6);
        detailTypeSet.add(7);
        detailTypeSet.add(8);
        detailTypeSet.add(9);
        detailTypeSet.add(10);
        detailTypeSet.add(19);

        detailTypeSet.add(14);
        detailTypeSet.add(15);

        detailTypeSet.add(17);
        detailTypeSet.add(18);
        detailTypeSet.add(20);

        detailTypeSet.add(22);
        detailTypeSet.add(23);

        detailTypeSet.add(21);

    }

    public static final String PARAMS_CONFIG_VERSION = "config_version";

    /**
     * Log tag for all messages from this class.
     */
    private static final String TAG = "NetRequester";


    public static final int INDEX_FIRST = 0;

    // 默认一小时请求一次
    public static final int MAX_REQUEST_DURATION = 1000 * 60 * 60;


    public static final String PARAMS_LAN = "lan";
    public static final String PARAMS_LOC = "loc";
}
