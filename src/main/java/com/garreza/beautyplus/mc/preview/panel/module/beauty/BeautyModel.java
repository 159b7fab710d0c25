/*
 * Supplies the effects panel with grouped items for the beauty, body and makeup categories, which
 * it reads from three stores taken from EffectRepository. loadEffects picks one category, and the
 * matching load method registers a listener on its store, then pushes a first LoadResult snapshot
 * to the PublishSubject. Later store callbacks push more results with the same effectType. Each
 * item is a BeautyItem: either a header with children converted from IEffectInfo lists, or a
 * single effect with none. Makeup list updates are buffered per detail type in cachedLists before
 * being emitted merged, and onDetach unregisters whichever listeners were set.
 */
package com.garreza.beautyplus.mc.preview.panel.module.beauty;

import android.util.SparseArray;

import com.garreza.beautyplus.R;
import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelEffectItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.garreza.beautyplus.mc.preview.panel.module.base.TimeLogger;
import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.MakeupEffectProvider;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.ttsettings.TtSettingsManager;
import com.lemon.faceu.common.ttsettings.module.YunfuSwitchSettingsEntity;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;
import org.jetbrains.annotations.NotNull;

/**
 * 效果界面数据层
 */

public class BeautyModel extends BasePanelModel<BeautyPanelGroup> {

    private static final String TAG = "BeautyModel";

    //效果库数据Model
    private BeautyEffectStore beautyModel;
    private MakeupEffectProvider makeupModel;
    private BodyEffectProvider bodyModel;
    /**
     * Detail type of the tipstick makeup group; the merged makeup emission also reads its cached
     * list first.
     */
    public static final int MAKEUP_TIPSTICK_TYPE = 6;

    /**
     * Latest makeup group list per detail type, filled only by the makeup onEffectListUpdate.
     * Entries are only added or replaced, never removed, so once five types are cached every later
     * list update emits.
     */
    private SparseArray<List<BeautyPanelGroup>> cachedLists = new SparseArray<>();

    //监听
    private EffectListener beautyListener;
    private EffectListener makeupListener;
    private EffectListener bodyListener;

    /**
     * The three stores are fetched once here. Every load, lookup and listener call in this class
     * goes through these fields.
     */
    public BeautyModel() {
        beautyModel = EffectRepository.getInstance().getBeautyEffectStore();
        makeupModel = EffectRepository.getInstance().getMakeupProvider();
        bodyModel = EffectRepository.getInstance().getBodyProvider();
    }

    /**
     * Category 1 loads beauty and 11 loads body. Any other id loads makeup, and those results are
     * always tagged category 2; for example, a request for category 5 gets results with effectType
     * 2.
     */
    @Override
    public void loadEffects(PublishSubject<LoadResult<BeautyPanelGroup>> emitter, int categoryId) {
        if (categoryId == 1) {
            loadBeautyList(emitter);
        } else if (categoryId == 11) {
            loadBodyList(emitter);
        } else{
            loadMakeupList(emitter);
        }
    }

    @Override
    public PanelItem findEffect(long id) {
        // Searches the beauty store first, then makeup, then body. An id known to more than one
        // store resolves to the earliest of them, and a miss in all three hands null on to
        // toPanelItem.
        IEffectInfo effectInfo = beautyModel.getEffectInfo(id);
        if (effectInfo == null) {
            effectInfo = makeupModel.getEffectInfo(id);
            if (effectInfo == null) {
                effectInfo = bodyModel.getEffectInfo(id);
            }
        }

        return toPanelItem(effectInfo);
    }

    /**
     * 加载美妆数据
     *
     * @param emitter emitter
     */
    private void loadMakeupList(PublishSubject<LoadResult<BeautyPanelGroup>> emitter) {
        makeupListener = new EffectListener() {
            @Override
            public void onEffectUpdate(IEffectInfo resInfo) {
                FuLog.d(TAG, "makeup onEffectUpdate:" + resInfo.getResourceId());
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 2;
                List<BeautyPanelGroup> ret = new LinkedList<>();
                // The one updated effect becomes the only child of the header group for its detail
                // type, with the store's tag for that type as subtitle. A detail type other than
                // 6, 7, 8, 9, 10 or 19 leaves ret empty, and that empty result is still emitted.
                List<IEffectInfo> effectInfoList = new ArrayList<>(1);
                effectInfoList.add(resInfo);

                int detailType = resInfo.getDetailType();
                PanelEffectItem effect;
                String tag = makeupModel.getTag(detailType);
                // Each branch uses the same header text and id that buildMakeupItems uses for this
                // detail type. The text is read from resources on every callback.
                if (detailType == 6) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                } else if (detailType == 7) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                } else if (detailType == 8) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                } else if (detailType == 9) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                } else if (detailType == 10) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                } else if (detailType == 19) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L, 3, true, null, -1);
                    addTaggedItem(ret, effect, effectInfoList, tag);
                }
                result.items = ret;

                // Emitted on every effect update, with errorCode left unset.
                emitter.onNext(result);
            }

            @Override
            public void onEffectListUpdate(int detailType) {
                FuLog.d(TAG, "makeup onEffectListUpdate detailType:" + detailType);
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 2;
                List<BeautyPanelGroup> ret = new LinkedList<>();

                PanelEffectItem effect;
                // Rebuilds the full child list of one makeup group from the store getter for that
                // detail type. An unrecognised type produces an empty list, which is still cached
                // below and counts toward the size check.
                String tag = makeupModel.getTag(detailType);
                if (detailType == 6) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getTipstickEffects(), tag);
                } else if (detailType == 7) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getBlushEffects(), tag);
                } else if (detailType == 8) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getEyebrowEffects(), tag);
                } else if (detailType == 9) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getTrimmingEffects(), tag);
                } else if (detailType == 10) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getEyesMakeupEffects(), tag);
                } else if (detailType == 19) {
                    effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L, 3, true, null, -1);
                    addTaggedItem(ret, effect, makeupModel.getBeautyPuilEffects(), tag);
                }

                //按分类缓存列表，缓存数量满足条件时合并各分类一起发出
                if (cachedLists.size() < 5) {
                    cachedLists.put(detailType, ret);
                } else {
                    result.items = new LinkedList<>();
                    cachedLists.put(detailType, ret);
                    // Merge order is 6, 7, 9, 8, 10, 19, the same order buildMakeupItems uses; a
                    // type not yet cached adds nothing.
                    appendAll(result.items, cachedLists.get(MAKEUP_TIPSTICK_TYPE));
                    appendAll(result.items, cachedLists.get(7));
                    appendAll(result.items, cachedLists.get(9));
                    appendAll(result.items, cachedLists.get(8));
                    appendAll(result.items, cachedLists.get(10));
                    appendAll(result.items, cachedLists.get(19));

                    emitter.onNext(result);
                }
            }

            private void appendAll(List<BeautyPanelGroup> container, List<BeautyPanelGroup> items) {
                // A missing cache entry is treated as an empty list, so addAll never gets null.
                if (items == null) {
                    items = new ArrayList<>();
                }
                container.addAll(items);
            }

            @Override
            public void onRequestFailure() {
                // Failure is reported as errorCode 1024 with no items, tagged as makeup.
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.errorCode = 1024;
                result.effectType = 2;
                emitter.onNext(result);
            }
        };
        // Registered before the snapshot below is built, so changes the store reports from now on
        // also reach the emitter.
        makeupModel.addListener(makeupListener);

        LoadResult<BeautyPanelGroup> result = new LoadResult<>();
        result.effectType = 2;

        // The snapshot is an error only when all four of the blush, eyebrow, tipstick and trimming
        // lists are null. getEyesMakeupEffects and getBeautyPuilEffects are not part of this check
        // and go into buildMakeupItems as they are.
        if (makeupModel.getBlushEffects() == null
                && makeupModel.getEyebrowEffects() == null
                && makeupModel.getTipstickEffects() == null
                && makeupModel.getTrimmingEffects() == null) {
            result.errorCode = 1024;
        } else {
            TimeLogger.logMethodBegin("BeautyModel:getMakeUpList");
            result.items = buildMakeupItems(makeupModel);
            TimeLogger.logMethodEnd("BeautyModel:getMakeUpList");
            result.errorCode = 0;
        }

        // Emitted on both paths; on the error path items is never assigned.
        emitter.onNext(result);
    }

    /**
     * 加载美颜数据
     *
     * @param emitter emitter
     */
    private void loadBeautyList(PublishSubject<LoadResult<BeautyPanelGroup>> emitter) {
        beautyListener = new EffectListener() {

            @Override
            public void onEffectUpdate(IEffectInfo resInfo) {
                FuLog.d(TAG, "beauty onEffectUpdate:" + resInfo.getResourceId());
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 1;
                List<BeautyPanelGroup> ret = new LinkedList<>();
                // A detail type 4 update becomes the single child of the
                // str_local_filter_thin_face header (id 90001, as in buildBeautyItems). Any other
                // type becomes a standalone item with no children.
                if (resInfo.getDetailType() != 4) {
                    addEffectItem(ret, resInfo);
                } else {
                    List<IEffectInfo> effectInfoList = new ArrayList<>(1);
                    effectInfoList.add(resInfo);
                    PanelEffectItem effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L, 3, true, null, -1);
                    addItem(ret, effect, effectInfoList);
                }
                result.items = ret;
                emitter.onNext(result);
            }

            @Override
            public void onEffectListUpdate(int detailType) {
                FuLog.d(TAG, "beauty onEffectListUpdate detailType:" + detailType);
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 1;
                List<BeautyPanelGroup> ret = new LinkedList<>();
                // Ignores detailType and rebuilds only the thin-face group from getEffectList, so
                // the result holds that one group, not the full beauty list.
                PanelEffectItem effect = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L, 3, true, null, -1);
                addItem(ret, effect, beautyModel.getEffectList());
                result.items = ret;
                emitter.onNext(result);
            }

            @Override
            public void onRequestFailure() {
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.errorCode = 1024;
                result.effectType = 1;
                emitter.onNext(result);
            }
        };
        // As with makeup, the listener is in place before the snapshot. The snapshot always
        // reports errorCode 0, because buildBeautyItems always adds at least the smooth, white and
        // thin-face groups.
        beautyModel.addListener(beautyListener);

        LoadResult<BeautyPanelGroup> result = new LoadResult<>();
        result.effectType = 1;
        TimeLogger.logMethodBegin("BeautyModel:getBeautyList");
        result.items = buildBeautyItems(beautyModel);
        TimeLogger.logMethodEnd("BeautyModel:getBeautyList");
        result.errorCode = 0;

        emitter.onNext(result);
    }

    /**
     * 加载美体数据
     *
     * @param emitter emitter
     */
    private void loadBodyList(PublishSubject<LoadResult<BeautyPanelGroup>> emitter) {
        bodyListener = new EffectListener() {
            @Override
            public void onEffectUpdate(IEffectInfo resInfo) {
                FuLog.d(TAG, "body onEffectUpdate:" + resInfo.getResourceId());
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 11;
                List<BeautyPanelGroup> ret = new LinkedList<>();
                // Ignores which effect changed and re-emits the whole body list from the store,
                // each effect as a standalone item. A null list gives an empty result.
                if (bodyModel.getBodyEffects() != null) {
                    for (IEffectInfo effect : bodyModel.getBodyEffects()) {
                        addEffectItem(ret, effect);
                    }
                }
                result.items = ret;
                emitter.onNext(result);
            }

            @Override
            public void onEffectListUpdate(int detailType) {
                FuLog.d(TAG, "body onEffectListUpdate detailType:" + detailType);
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.effectType = 11;

                // Same readiness check as the first load: missing body info, or a null or empty
                // unzip URL, reports errorCode 1024 instead of items.
                if (bodyModel.getBodyInfo() == null
                        || bodyModel.getBodyInfo().getUnzipUrl() == null
                        || bodyModel.getBodyInfo().getUnzipUrl().isEmpty()) {
                    // The log tells missing body info apart from a missing unzip URL.
                    FuLog.d(TAG, bodyModel.getBodyInfo() == null ? "body info null" : "unZipUrl is null");
                    result.errorCode = 1024;
                } else {
                    result.items = buildBodyItems(bodyModel);
                    result.errorCode = 0;
                }

                emitter.onNext(result);
            }

            @Override
            public void onRequestFailure() {
                FuLog.d(TAG, "body onRequestFailure");
                LoadResult<BeautyPanelGroup> result = new LoadResult<>();
                result.errorCode = 1024;
                result.effectType = 11;
                emitter.onNext(result);
            }
        };
        // Registered before the snapshot, matching the other two categories.
        bodyModel.addListener(bodyListener);

        LoadResult<BeautyPanelGroup> result = new LoadResult<>();
        result.effectType = 11;

        // Body data counts as ready only when body info exists and has a non-empty unzip URL.
        // buildBodyItems is reached only after body info passed this non-null check.
        if (bodyModel.getBodyInfo() == null
                || bodyModel.getBodyInfo().getUnzipUrl() == null
                || bodyModel.getBodyInfo().getUnzipUrl().isEmpty()) {
            FuLog.d(TAG, bodyModel.getBodyInfo() == null ? "body info null" : "unZipUrl is null");
            result.errorCode = 1024;
        } else {
            TimeLogger.logMethodBegin("BodyModel:getBodyList");
            result.items = buildBodyItems(bodyModel);
            TimeLogger.logMethodEnd("BodyModel:getBodyList");
            result.errorCode = 0;
        }

        emitter.onNext(result);
    }

    /**
     * 构建美妆Items
     *
     * @param model 美妆数据
     */
    private List<BeautyPanelGroup> buildMakeupItems(@NotNull MakeupEffectProvider model) {
        List<BeautyPanelGroup> ret = new LinkedList<>();
        // Adds six header groups in fixed order, with ids 201, 203, 202, 204, 205 and 206 for
        // detail types 6, 7, 9, 8, 10 and 19. Each group takes the store's effects for that type
        // as children and the store's tag for that type as subtitle.
        PanelEffectItem baseMakeupTipstick = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_tipstick), 201L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupTipstick, model.getTipstickEffects(), model.getTag(MAKEUP_TIPSTICK_TYPE));

        PanelEffectItem baseMakeupBlush = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_blush), 203L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupBlush, model.getBlushEffects(), model.getTag(7));

        PanelEffectItem baseMakeupTrimming = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_trimming), 202L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupTrimming, model.getTrimmingEffects(), model.getTag(9));

        PanelEffectItem baseMakeupEyebrow = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyebrow), 204L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupEyebrow, model.getEyebrowEffects(), model.getTag(8));

        PanelEffectItem baseMakeupEyesMakeup = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_eyes_makeup), 205L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupEyesMakeup, model.getEyesMakeupEffects(), model.getTag(10));

        PanelEffectItem baseMakeupBeautyPuil = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_makeups_beauty_puil), 206L, 3, true, null, -1);
        addTaggedItem(ret, baseMakeupBeautyPuil, model.getBeautyPuilEffects(), model.getTag(19));

        return ret;
    }

    /**
     * 构建美颜Items
     *
     * @param model 美颜数据
     */
    private List<BeautyPanelGroup> buildBeautyItems(@NotNull BeautyEffectStore model) {
        List<BeautyPanelGroup> ret = new LinkedList<>();

        //磨皮
        IEffectInfo smoothEffectResType1 = model.getSmoothEffect();

        PanelEffectItem baseItem;
        // With no smooth effect in the store, the header falls back to id 81001 and carries a null
        // effect. Its children list is always empty.
        baseItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_beauty_smooth)
                , smoothEffectResType1 != null ? smoothEffectResType1.getResourceId() : 81001L
                , 3
                , true, smoothEffectResType1, 3);
        addItem(ret, baseItem, new ArrayList<>(1));

        //肤色调整
        YunfuSwitchSettingsEntity yunfuSwitchSettingsEntity = TtSettingsManager.getInstance().getSettings(YunfuSwitchSettingsEntity.class);
        // The color-correction group is added only when the settings entity exists and its feature
        // flag is on. Otherwise it is absent and every later entry sits one position earlier.
        if (yunfuSwitchSettingsEntity != null && yunfuSwitchSettingsEntity.isFeatureYunFuOpen()) {
            IEffectInfo color = model.getRightEffect();
            baseItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_color_correction)
                    , color != null ? color.getResourceId() : 90000L
                    , 3
                    , true, color, 23);
            addItem(ret, baseItem, new ArrayList<>(1));
        }

        //肤色
        if (model.getLeftEffect() != null) {
            // The left effect, when present, is added as a standalone item without a header.
            addEffectItem(ret, model.getLeftEffect());
        }

        //美白
        IEffectInfo whiteEffect = model.getShapeEffect();

        // Falls back to id 8000222 when the store has no shape effect; the group has no children.
        baseItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_beauty_white)
                , whiteEffect != null ? whiteEffect.getResourceId() : 8000222L
                , 3
                , true, whiteEffect, 18);
        addItem(ret, baseItem, new ArrayList<>(1));

        //瘦脸
        //瘦脸按钮
        PanelEffectItem baseThinItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_thin_face), 90001L, 3, true, null, -1);
        // The thin-face header is the only beauty group whose children come from the store, via
        // getEffectList. The beauty listener's list update rebuilds this same group.
        addItem(ret, baseThinItem, model.getEffectList());

        if (model.getBeautyFilters() != null) {
            // Beauty filters follow the thin-face group, each as a standalone item; a null filter
            // list adds nothing.
            for (IEffectInfo effect : model.getBeautyFilters()) {
                addEffectItem(ret, effect);
            }
        }

        //增高
        if (model.getMakeupEffect() != null) {
            // The height item is built from getMakeupEffect and uses that effect's own id. It is
            // appended only when that effect exists.
            baseThinItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_height), model.getMakeupEffect().getResourceId(), 3, true, model.getMakeupEffect(), 14);
            addItem(ret, baseThinItem, new ArrayList<>(1));
        }

        // 瘦身
        if (model.getStickerEffect() != null) {
            // Likewise, the slimming item comes from getStickerEffect and is appended last, only
            // when present.
            baseThinItem = new PanelEffectItem(FuCore.getInstance().getContext().getString(R.string.str_local_filter_thin), model.getStickerEffect().getResourceId(), 3, true, model.getStickerEffect(), 17);
            addItem(ret, baseThinItem, new ArrayList<>(1));
        }

        return ret;
    }

    /**
     * 构建美体Items
     *
     * @param model 美体数据
     */
    private List<BeautyPanelGroup> buildBodyItems(@NotNull BodyEffectProvider model) {
        List<BeautyPanelGroup> ret = new LinkedList<>();

        // Returns null rather than an empty list when body info is missing. An empty list means
        // the info exists but getBodyEffects was null or empty.
        if (model.getBodyInfo() == null) {
            FuLog.d(TAG, "body info is null");
            return null;
        }

        if (model.getBodyEffects() != null) {
            for (IEffectInfo effect : model.getBodyEffects()) {
                addEffectItem(ret, effect);
            }
        }

        return ret;
    }

    private void addItem(List<BeautyPanelGroup> container,
                         PanelItem baseItem, List<IEffectInfo> children) {
        // Groups the converted children under the header; the subtitle stays at BeautyItem's
        // initial value.
        container.add(createItem(baseItem, toPanelItems(children)));
    }

    private void addTaggedItem(List<BeautyPanelGroup> container,
                               PanelItem baseItem, List<IEffectInfo> children, String tag) {
        // Same as addItem but sets the group's subtitle to tag, which the makeup groups use.
        container.add(new BeautyItem(baseItem, toPanelItems(children), tag));
    }

    private void addEffectItem(List<BeautyPanelGroup> container, IEffectInfo item) {
        // Wraps one effect as a group whose child list is a fresh, empty LinkedList.
        container.add(createItem(toPanelItem(item), new LinkedList<>()));
    }

    private  BeautyPanelGroup createItem(PanelItem baseItem,
                                         List<PanelItem> children) {
        return new BeautyItem(baseItem, children);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Each listener field is set only when its load method has run, so only stores that were
        // loaded get unregistered. The fields keep their values afterwards.
        if (beautyListener != null) {
            beautyModel.removeListener(beautyListener);
        }

        if (makeupListener != null) {
            makeupModel.removeListener(makeupListener);
        }

        if (bodyListener != null) {
            bodyModel.removeListener(bodyListener);
        }
    }
}
