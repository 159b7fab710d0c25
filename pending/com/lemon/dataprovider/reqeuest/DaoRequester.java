package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.DefaultEffectManager;
import com.lemon.dataprovider.EffectDownloader;
import com.lemon.dataprovider.EffectLoader;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.EffectSourceRegistry;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.effectdb.EffectDaoManager;

import java.util.List;

/**
 * Loads effects from the local database once and hands them to each store. After the first
 * finished run, request() only moves the chain along.
 */
public class DaoRequester extends AbstractRequester {
    private EffectDaoManager effectDaoManager;

    /**
     * Set only when requestReal has finished, so needRequest returns true until the first full
     * load is done.
     */
    private boolean hasRequest;

    public DaoRequester() {
        effectDaoManager = EffectDaoManager.getInstance();
    }

    @Override
    protected void requestReal() {
        effectDaoManager.load();
        if (effectDaoManager.hasData()) {
            // Each list is passed with the category and label or download info read under the same
            // number. Keep the numbers matched when adding a store.
            StyleEffectProvider.getInstance().updateEffects(effectDaoManager.getStyleEffects(),
                    effectDaoManager.getCategoryInfo(15),
                    effectDaoManager.getLabelInfo(15));
            EffectLoader.getInstance().updateEffects(effectDaoManager.getLoaderEffects(),
                    effectDaoManager.getCategoryInfo(5),
                    effectDaoManager.getLabelInfo(5));

            EffectDownloader.getInstance().updateSuperEffects(effectDaoManager.getSuperEffects(),
                    effectDaoManager.getCategoryInfo(7),
                    effectDaoManager.getDownloadInfo(7));
            EffectDownloader.getInstance().updateDecorFilters(effectDaoManager.getDecorFilters(),
                    effectDaoManager.getCategoryInfo(8),
                    effectDaoManager.getDownloadInfo(8));
            EffectDownloader.getInstance().updateFunEffects(effectDaoManager.getFunEffects(),
                    effectDaoManager.getCategoryInfo(6),
                    effectDaoManager.getDownloadInfo(6));
            EffectDownloader.getInstance().updateHairColorEffects(effectDaoManager.getHairColorEffects(),
                    effectDaoManager.getCategoryInfo(9),
                    effectDaoManager.getDownloadInfo(9));
            EffectDownloader.getInstance().updateMorphEffects(effectDaoManager.getMorphEffects(),
                    effectDaoManager.getCategoryInfo(10),
                    effectDaoManager.getDownloadInfo(10));
            EffectDownloader.getInstance().updateFootTailEffects(effectDaoManager.getFootTailEffects(),
                    effectDaoManager.getCategoryInfo(19),
                    effectDaoManager.getDownloadInfo(19));
            // 美颜特效
            BeautyEffectStore.getInstance().updateBeautyEffects(effectDaoManager.getBeauty3dEffects(),
                    effectDaoManager.getCategoryInfo(4));

            BeautyEffectStore.getInstance().updateBeauty2dEffects(effectDaoManager.getBeauty2dEffects(),
                    effectDaoManager.getCategoryInfo(18));
            BeautyEffectStore.getInstance().updateSkinSegmentEffects(effectDaoManager.getSkinSegmentEffects(),
                    effectDaoManager.getCategoryInfo(20));
            // Face shape effects (category 14) go through the same updateBeautyEffects call as the
            // 3D ones (category 4).
            BeautyEffectStore.getInstance().updateBeautyEffects(effectDaoManager.getFaceShapeEffects(),
                    effectDaoManager.getCategoryInfo(14));
            BeautyEffectStore.getInstance().updateFilterEffects(effectDaoManager.getFilterEffects(),
                    effectDaoManager.getCategoryInfo(17));

            BeautyEffectStore.getInstance().updateExtraBeautyEffects(effectDaoManager.getExtraBeautyEffects(),
                    effectDaoManager.getCategoryInfo(3));
            BeautyEffectStore.getInstance().updateMicroReshapeEffects(effectDaoManager.getMicroReshapeEffects(),
                    effectDaoManager.getCategoryInfo(22));
            BeautyEffectStore.getInstance().updateHairlineEffects(effectDaoManager.getHairlineEffects(),
                    effectDaoManager.getCategoryInfo(23));
            EffectSourceRegistry.INSTANCE.updateBackgrounds(effectDaoManager.getBackgroundEffects());
            effectDaoManager.loadExpressionEffects();

            // Marked as loaded only when the database had data. An empty database resets the
            // config version instead.
            EffectRepository.getInstance().setDataLoaded(true);
        } else {
            // 数据库中没有数据, 重置配置版本
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }

        // Default effects are set whether or not the database had data. A null or empty list falls
        // back to the built-in effects.
        List<IEffectInfo> effectInfos = effectDaoManager.getDefaultEffects();
        if (effectInfos != null && !effectInfos.isEmpty()) {
            DefaultEffectManager.getInstance().setEffects(effectInfos);
        } else {
            // 加载内置的默认特效
            DefaultEffectManager.getInstance().loadBuiltInEffects();
        }

        effectDaoManager.finishLoad();

        // Set before endRequesting, so a later request() sees needRequest() as false and only
        // ends.
        hasRequest = true;
        endRequesting();
    }

    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }


}
