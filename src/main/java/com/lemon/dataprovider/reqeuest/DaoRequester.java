/*
 * Loads stored effects from the database once and hands them to the style, filter, makeup, beauty
 * and body stores. It then settles the default effect list and registers database listeners. It
 * runs as one link of an AbstractRequester chain: needRequest() is true only until the first run
 * finishes, and endRequesting() at the end starts the next requester. When the database holds
 * nothing, the saved config version is reset to 0 instead of filling the stores.
 */
package com.lemon.dataprovider.reqeuest;

import com.lemon.dataprovider.BeautyEffectStore;
import com.lemon.dataprovider.DefaultEffectManager;
import com.lemon.dataprovider.MakeupEffectProvider;
import com.lemon.dataprovider.FilterEffectProvider;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.BodyEffectProvider;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.effectdb.EffectDaoManager;

import java.util.List;

public class DaoRequester extends AbstractRequester {
    private EffectDaoManager effectDaoManager;

    /**
     * Set at the end of every run, empty or not, so this instance loads only once. After that,
     * request() only passes control on to the next requester.
     */
    private boolean hasRequest;

    public DaoRequester() {
        effectDaoManager = EffectDaoManager.getInstance();
    }

    @Override
    protected void requestReal() {
        // Loading runs on whichever thread calls requestReal. Because request() hands main-thread
        // calls to the executor, that is never the main thread.
        effectDaoManager.load();
        if (effectDaoManager.isLoaded()) {
            // Each list is passed with the default id read under the same number. Keep the numbers
            // matched when adding a store.
            StyleEffectProvider.getInstance().updateStyles(effectDaoManager.getStyleEffectGroups(),
                    effectDaoManager.getEffectIdByType(15), -1);
            FilterEffectProvider.getInstance().updateFilters(effectDaoManager.getFilterEffectGroups(),
                    effectDaoManager.getEffectIdByType(5), -1);

            MakeupEffectProvider.getInstance().updateLipstick(effectDaoManager.getMakeupEffects6(),
                    effectDaoManager.getEffectIdByType(6), effectDaoManager.getTypeNameByType(6));
            MakeupEffectProvider.getInstance().updateBlusher(effectDaoManager.getMakeupEffects7(),
                    effectDaoManager.getEffectIdByType(7), effectDaoManager.getTypeNameByType(7));
            MakeupEffectProvider.getInstance().updateEyebrows(effectDaoManager.getMakeupEffects8(),
                    effectDaoManager.getEffectIdByType(8), effectDaoManager.getTypeNameByType(8));
            MakeupEffectProvider.getInstance().updateContour(effectDaoManager.getMakeupEffects9(),
                    effectDaoManager.getEffectIdByType(9), effectDaoManager.getTypeNameByType(9));
            MakeupEffectProvider.getInstance().updateEyeshadow(effectDaoManager.getMakeupEffects10(),
                    effectDaoManager.getEffectIdByType(10), effectDaoManager.getTypeNameByType(10));
            MakeupEffectProvider.getInstance().updateContacts(effectDaoManager.getMakeupEffects19(),
                    effectDaoManager.getEffectIdByType(19), effectDaoManager.getTypeNameByType(19));
            // 美颜特效
            BeautyEffectStore.getInstance().setEffectList(effectDaoManager.getBeautyEffects(),
                    effectDaoManager.getEffectIdByType(4));

            BeautyEffectStore.getInstance().setShapeEffect(effectDaoManager.getBeautyEffect18(),
                    effectDaoManager.getEffectIdByType(18));
            BeautyEffectStore.getInstance().setSlimEffect(effectDaoManager.getBeautyEffect20(),
                    effectDaoManager.getEffectIdByType(20));
            BeautyEffectStore.getInstance().setMakeupEffect(effectDaoManager.getBeautyEffect14(),
                    effectDaoManager.getEffectIdByType(14));
            BeautyEffectStore.getInstance().setStickerEffect(effectDaoManager.getBeautyEffect17(),
                    effectDaoManager.getEffectIdByType(17));

            // The smooth effect takes the first beauty effect rather than a numbered list, paired
            // with the type 3 default id.
            BeautyEffectStore.getInstance().setSmoothEffect(effectDaoManager.getFirstBeautyEffect(),
                    effectDaoManager.getEffectIdByType(3));
            BeautyEffectStore.getInstance().setLeftEffect(effectDaoManager.getBeautyEffect22(),
                    effectDaoManager.getEffectIdByType(22));
            BeautyEffectStore.getInstance().setRightEffect(effectDaoManager.getBeautyEffect23(),
                    effectDaoManager.getEffectIdByType(23));
            // Body effects are passed without a default id, unlike the other stores.
            BodyEffectProvider.INSTANCE.setBodyEffect(effectDaoManager.getBodyEffect21());
            effectDaoManager.loadExpressionEffects();

            // Marked ready only on the loaded path; the empty path leaves the flag untouched.
            EffectRepository.getInstance().setDefaultReady(true);
        } else {
            // 数据库中没有数据, 重置配置版本
            ConfigVersionImpl.getInstance().resetConfigVersion();
        }

        // Runs on both paths. Database effects become the defaults when any exist; otherwise the
        // built-in defaults are refreshed.
        List<IEffectInfo> effectInfos = effectDaoManager.getAllEffectInfos();
        if (effectInfos != null && !effectInfos.isEmpty()) {
            DefaultEffectManager.getInstance().updateDefaultEffects(effectInfos);
        } else {
            // 加载内置的默认特效
            DefaultEffectManager.getInstance().refreshDefaultEffects();
        }

        // Listeners are registered after the stores are filled, on every run including the empty
        // one.
        effectDaoManager.registerListeners();

        // The flag is set before endRequesting, so the next requester, or a repeated request() on
        // this one, already sees the work as done.
        hasRequest = true;
        endRequesting();
    }

    @Override
    protected boolean needRequest() {
        return !hasRequest;
    }


}
