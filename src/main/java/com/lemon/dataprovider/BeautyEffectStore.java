/*
 * Holds the current beauty-panel effects in one lazily created singleton and tells registered
 * callbacks when they change. Each setX(effect, uid) stores a value only when it differs from the
 * current one under CompareUtils, then calls notifyDataChanged with a fixed detail-type code, for
 * example 3 for smooth and 4 for the list. Each setXNow variant passes uid -1. getBeautyFilters
 * and getClearEffect build fixed local entries on first use from string resources and register
 * them in EffectInfoRepository, so getEffectById can find them by resource id. The numbered
 * getters return the same fields or delegate to BodyEffectProvider and MakeupEffectProvider.
 */
package com.lemon.dataprovider;

import android.content.Context;

import com.example.libdataprovider.R;
import com.lemon.dataprovider.effect.EffectInfoRepository;
import com.lemon.dataprovider.utils.CompareUtils;
import com.lemon.faceu.common.core.FuCore;
import com.lm.components.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BeautyEffectStore extends BaseEffectProvider implements IBeautyEffectProvider {

    /**
     * Minimal local effect entry that carries only a resource id and a display name. Every other
     * IEffectInfo query returns a fixed value (null, false, 0 or empty tips), so it never has a
     * url, a param or a sub-list.
     */
    private class BeautyFilterInfo extends BaseEffectInfo {

        private long resourceId;
        private String displayName;

        public BeautyFilterInfo(long id, String name) {
            this.resourceId = id;
            this.displayName = name;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public IEffectInfo clone() {
            // The copy is built from the getters, so it has the same id and name but is a separate
            // object. Because this is an inner class, the copy is tied to the same outer store
            // instance.
            return new BeautyFilterInfo(this.getResourceId(), this.getDisplayName());
        }

        @Override
        public String getEffectId() {
            return null;
        }

        @Override
        public String getRemarkName() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getIconFullUrl() {
            return null;
        }

        @Override
        public int getDetailType() {
            // A detail type of 0 falls to the default branch of getTypeNameByType, which returns
            // the empty string. Callers that need the group name should read getTag instead.
            return 0;
        }

        @Override
        public List<IEffectInfo> getSubEffectInfo() {
            return null;
        }

        @Override
        public boolean isSubEffect() {
            // Every local entry reports itself as a sub-effect.
            return true;
        }

        @Override
        public String getFeaturePack() {
            return null;
        }

        @Override
        public IEffectParam getParam() {
            return null;
        }

        @Override
        public boolean isTouchable() {
            return false;
        }

        @Override
        public long getResourceId() {
            return resourceId;
        }

        @Override
        public LockParam getLockParam() {
            return null;
        }

        @Override
        public boolean isAutoDownload() {
            return false;
        }

        @Override
        public boolean hasAction() {
            return false;
        }

        @Override
        public String getTips() {
            return "";
        }

        @Override
        public int getDownloadStatus() {
            // Status 3 is the value EffectRepository.downloadEffect treats as needing no download.
            // As a result, these local entries are only requested there when force is true.
            return 3;
        }

        @Override
        public String getTag() {
            // This is the same name that getTypeNameByType gives to the beauty detail types.
            return "BEAUTY";
        }

        @Override
        public boolean isNone() {
            return false;
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public String getUnzipUrl() {
            return null;
        }

        @Override
        public long getTipsDuration() {
            return 0;
        }

        @Override
        public String getIconSelUrl() {
            return null;
        }

        @Override
        public String getIconSelFullUrl() {
            return null;
        }

        @Override
        public String getDisableConfig() {
            return null;
        }

        @Override
        public boolean isHasSubList() {
            return false;
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so that a thread reading a
     * non-null value sees a fully constructed store.
     */
    private static volatile BeautyEffectStore instance;

    private List<IEffectInfo> effectList;
    private IEffectInfo smoothEffect;
    private IEffectInfo shapeEffect;
    private IEffectInfo slimEffect;
    private IEffectInfo makeupEffect;
    private IEffectInfo stickerEffect;
    /**
     * Stays null until the first call to getClearEffect.
     */
    private IEffectInfo clearEffect;
    private IEffectInfo leftEffect;
    private IEffectInfo rightEffect;
    /**
     * Stays null until the first call to getBeautyFilters. After that call it holds the same list
     * for the life of the store.
     */
    private List<IEffectInfo> beautyFilters;

    /**
     * The outer check avoids locking once the store exists. The inner check, made under the class
     * lock, stops two threads that both saw null from each creating a store.
     */
    public static BeautyEffectStore getInstance() {
        if (instance == null) {
            synchronized (BeautyEffectStore.class) {
                if (instance == null) instance = new BeautyEffectStore();
            }
        }
        return instance;
    }

    private BeautyEffectStore() {

    }

    /**
     * Does nothing here; all state arrives through the setters or the lazy getters.
     */
    @Override
    protected void initData() {

    }

    public void setEffectList(List<IEffectInfo> list, long uid) {
        // A null or empty list is ignored, so the stored list cannot be cleared through this
        // method. A list that CompareUtils.equalsList finds equal to the current one causes no
        // notification.
        if (!CollectionUtils.isEmpty(list) && !CompareUtils.equalsList(this.effectList, list)) {
            this.effectList = list;
            notifyDataChanged(4, uid);
        }
    }

    /**
     * Passes uid -1; how that uid is used is decided in notifyDataChanged.
     */
    public void setEffectListNow(List<IEffectInfo> list) {
        setEffectList(list, -1);
    }

    public void setSmoothEffect(IEffectInfo effect, long uid) {
        // A null effect is ignored, so the smooth effect can be replaced but never cleared. The
        // shape, slim, left and right setters follow the same rule.
        if (effect != null && !CompareUtils.equals(this.smoothEffect, effect)) {
            this.smoothEffect = effect;
            notifyDataChanged(3, uid);
        }
    }

    public void setShapeEffect(IEffectInfo effect, long uid) {
        if (effect != null && !CompareUtils.equals(this.shapeEffect, effect)) {
            this.shapeEffect = effect;
            notifyDataChanged(18, uid);
        }
    }


    public void setMakeupEffect(IEffectInfo effect, long uid) {
        // Unlike the smooth, shape, slim, left and right setters, this one has no null check.
        // Passing null can therefore clear the stored makeup effect and notify code 14.
        if (!CompareUtils.equals(this.makeupEffect, effect)) {
            this.makeupEffect = effect;
            notifyDataChanged(14, uid);
        }
    }

    public void setStickerEffect(IEffectInfo effect, long uid) {
        // Also accepts null, so the sticker effect can be cleared; a change notifies code 17.
        if (!CompareUtils.equals(this.stickerEffect, effect)) {
            this.stickerEffect = effect;
            notifyDataChanged(17, uid);
        }
    }
    public void setLeftEffect(IEffectInfo effect, long uid) {
        if (effect != null && !CompareUtils.equals(this.leftEffect, effect)) {
            this.leftEffect = effect;
            notifyDataChanged(22, uid);
        }
    }

    public void setRightEffect(IEffectInfo effect, long uid) {
        if (effect != null && !CompareUtils.equals(this.rightEffect, effect)) {
            this.rightEffect = effect;
            notifyDataChanged(23, uid);
        }
    }
    public void setSlimEffect(IEffectInfo effect, long uid) {
        if (effect != null && !CompareUtils.equals(this.slimEffect, effect)) {
            this.slimEffect = effect;
            notifyDataChanged(20, uid);
        }
    }
    /**
     * The Now variants all forward with uid -1 to the matching two-argument setter.
     */
    public void setSmoothEffectNow(IEffectInfo effect) {
        setSmoothEffect(effect, -1);
    }

    public void setShapeEffectNow(IEffectInfo effect) {
        setShapeEffect(effect, -1);
    }

    public void setMakeupEffectNow(IEffectInfo effect) {
        setMakeupEffect(effect, -1);
    }

    public void setStickerEffectNow(IEffectInfo effect) {
        setStickerEffect(effect, -1);
    }

    public void setSlimEffectNow(IEffectInfo effect) {
        setSlimEffect(effect, -1);
    }

    public void setLeftEffectNow(IEffectInfo effect) {
        setLeftEffect(effect, -1);
    }

    public void setRightEffectNow(IEffectInfo effect) {
        setRightEffect(effect, -1);
    }

    @Override
    public List<IEffectInfo> getEffectList() {
        return effectList;
    }

    @Override
    public IEffectInfo getSmoothEffect() {
        return smoothEffect;
    }

    @Override
    public IEffectInfo getShapeEffect() {
        return shapeEffect;
    }

    @Override
    public IEffectInfo getSlimEffect() {
        return slimEffect;
    }

    @Override
    public IEffectInfo getMakeupEffect() {
        return makeupEffect;
    }

    @Override
    public IEffectInfo getStickerEffect() {
        return stickerEffect;
    }

    @Override
    public List<IEffectInfo> getBeautyFilters() {
        // The list is built once and then reused. Later calls return the same list, including any
        // changes callers make to it.
        if (beautyFilters == null) {
            Context context = FuCore.getCore().getContext();
            beautyFilters = new ArrayList<>();
            // Entries are kept in insertion order, not id order. For example, 90004 comes first
            // and 90002 comes fourth.
            beautyFilters.add(new BeautyFilterInfo(90004L, FuCore.getCore().getContext().getString(R.string.str_local_filter_big_face)));
            beautyFilters.add(new BeautyFilterInfo(90005L, context.getString(R.string.str_local_filter_thin_nose)));
            beautyFilters.add(new BeautyFilterInfo(90003L, context.getString(R.string.str_local_filter_samll_face)));
            beautyFilters.add(new BeautyFilterInfo(90002L, context.getString(R.string.str_local_filter_cut_face)));
            beautyFilters.add(new BeautyFilterInfo(90012L, context.getString(R.string.str_local_filter_thin_cheekbone)));
            beautyFilters.add(new BeautyFilterInfo(90013L, context.getString(R.string.str_local_filter_thin_mandible)));
            beautyFilters.add(new BeautyFilterInfo(90024L, context.getString(R.string.str_local_filter_v_face)));
            beautyFilters.add(new BeautyFilterInfo(90006L, context.getString(R.string.str_local_filter_jaw)));
            beautyFilters.add(new BeautyFilterInfo(90025L, context.getString(R.string.str_local_filter_sharp_thin)));
            beautyFilters.add(new BeautyFilterInfo(900018L, context.getString(R.string.str_local_filter_remove_nasolabialFolds)));
            beautyFilters.add(new BeautyFilterInfo(90007L, context.getString(R.string.str_local_filter_forehead)));
            beautyFilters.add(new BeautyFilterInfo(90011L, context.getString(R.string.str_local_filter_eye_corners)));
            beautyFilters.add(new BeautyFilterInfo(90022L, context.getString(R.string.str_local_filter_eye_spacing)));
            beautyFilters.add(new BeautyFilterInfo(90023L, context.getString(R.string.str_local_filter_move_eye)));
            beautyFilters.add(new BeautyFilterInfo(90015L, context.getString(R.string.str_local_filter_brighten_eye)));
            beautyFilters.add(new BeautyFilterInfo(90017L, context.getString(R.string.str_local_filter_remove_pouch)));
            beautyFilters.add(new BeautyFilterInfo(90008L, context.getString(R.string.str_local_filter_long_nose)));
            beautyFilters.add(new BeautyFilterInfo(90014L, context.getString(R.string.str_local_filter_shrunk)));
            beautyFilters.add(new BeautyFilterInfo(90009L, context.getString(R.string.str_local_filter_mouth)));
            beautyFilters.add(new BeautyFilterInfo(90016L, context.getString(R.string.str_local_filter_brighten_teeth)));
            beautyFilters.add(new BeautyFilterInfo(90010L, context.getString(R.string.str_local_filter_mouth_corners)));
            // Each entry is put into the shared EffectInfoRepository only once, when the list is
            // first built. From then on, getEffectById and EffectRepository lookups can find these
            // entries by resource id.
            for (IEffectInfo info : beautyFilters) {
                EffectInfoRepository.getInstance().put(info);
            }
        }

        return beautyFilters;
    }

    @Override
    public IEffectInfo getClearEffect() {
        if (clearEffect == null) {
            // Within this class, the clear entry reaches EffectInfoRepository only here. Lookups
            // of 90036 through this class therefore depend on getClearEffect having run at least
            // once.
            clearEffect = new BeautyFilterInfo(90036L, FuCore.getCore().getContext().getString(R.string.str_local_filter_clear));
            EffectInfoRepository.getInstance().put(clearEffect);
        }
        return clearEffect;
    }

    @Override
    public IEffectInfo getLeftEffect() {
        return leftEffect;
    }

    @Override
    public IEffectInfo getRightEffect() {
        return rightEffect;
    }

    @Override
    public IEffectInfo getEffectById(long id) {
        // Looks up the shared repository, so any registered effect can be returned, not only
        // beauty entries.
        return EffectInfoRepository.getInstance().getEffectInfo(id);
    }


    @Override
    public List<IEffectInfo> getBeautyEffects() {
        // Returns the same list object as getEffectList.
        return effectList;
    }

    @Override
    public IEffectInfo getFirstBeautyEffect() {
        return smoothEffect;
    }

    /**
     * Each number in these getter names matches the code passed to notifyDataChanged by the setter
     * for that field. For example, getBeautyEffect14 returns makeupEffect, which setMakeupEffect
     * announces with 14.
     */
    @Override
    public IEffectInfo getBeautyEffect14() {
        return makeupEffect;
    }

    @Override
    public IEffectInfo getBeautyEffect17() {
        return stickerEffect;
    }

    @Override
    public IEffectInfo getBeautyEffect18() {
        return shapeEffect;
    }

    @Override
    public IEffectInfo getBeautyEffect20() {
        return slimEffect;
    }

    @Override
    public IEffectInfo getBeautyEffect22() {
        return leftEffect;
    }

    @Override
    public IEffectInfo getBeautyEffect23() {
        return rightEffect;
    }

    @Override
    public IEffectInfo getBodyEffect21() {
        return BodyEffectProvider.INSTANCE.getBodyInfo();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects6() {
        // The makeup list getters numbered 6 to 10 and 19 match the detail types that
        // getTypeNameByType groups as MAKEUP.
        return MakeupEffectProvider.getInstance().getTipstickEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects7() {
        return MakeupEffectProvider.getInstance().getBlushEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects8() {
        return MakeupEffectProvider.getInstance().getEyebrowEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects9() {
        return MakeupEffectProvider.getInstance().getTrimmingEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects10() {
        return MakeupEffectProvider.getInstance().getEyesMakeupEffects();
    }

    @Override
    public List<IEffectInfo> getMakeupEffects19() {
        return MakeupEffectProvider.getInstance().getBeautyPuilEffects();
    }

    /**
     * The report name EffectDaoManager keeps each detail type under.
     */
    @Override
    public String getTypeNameByType(int detailType) {
        // For example, 19 returns MAKEUP, 4 returns BEAUTY, and 0 or any unlisted type returns the
        // empty string.
        switch (detailType) {
            case 6: case 7: case 8: case 9: case 10: case 19:
                return "MAKEUP";
            case 21:
                return "BODY";
            case 5:
                return "FILTER";
            case 15:
                return "STYLE";
            // These are exactly the codes that this store's setters pass to notifyDataChanged: the
            // list 4, smooth 3, makeup 14, sticker 17, shape 18, slim 20, left 22 and right 23.
            case 3: case 4: case 14: case 17: case 18: case 20: case 22: case 23:
                return "BEAUTY";
            default:
                return "";
        }
    }
}
