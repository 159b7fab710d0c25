/*
 * Loads style effect groups from the repository's style provider, wraps them as StyleModel entries
 * and pushes each load as a LoadResult on an RxJava PublishSubject. loadEffects registers a
 * listener and then emits the current list at once. After that, the listener emits one item when a
 * single effect updates, the whole list when the list updates, and an error-only result when a
 * request fails. onDetach must run to unregister that listener. convertItems turns each PanelItem
 * into a StyleGroupInfo and attaches converted sub-effects to group items.
 */
package com.garreza.beautyplus.mc.preview.panel.module.style;

import com.garreza.beautyplus.mc.preview.panel.module.base.BasePanelModel;
import com.garreza.beautyplus.mc.preview.panel.module.base.PanelItem;
import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.StyleEffectProvider;
import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class StyleGroupListProvider extends BasePanelModel<StyleModel> {

    /**
     * Taken once from the repository singleton in the constructor; loading, lookup and listener
     * removal all go through this one provider.
     */
    private StyleEffectProvider effectProvider;

    public StyleGroupListProvider() {
        effectProvider = EffectRepository.getInstance().getStyleProvider();
    }

    @Override
    public void loadEffects(final PublishSubject<LoadResult<StyleModel>> emitter, final int type) {

        // Kept in the inherited field so that onDetach can remove this same listener instance.
        effectListener = new EffectListener() {

            @Override
            public void onEffectUpdate(IEffectInfo effectInfo) {
                LoadResult<StyleModel> result = new LoadResult<>();
                result.items = new ArrayList<>();
                // The updated effect always gets an empty sub-list, even when it is a group,
                // because this path does not go through convertItems.
                result.items.add(createItem(toPanelItem(effectInfo), new ArrayList<PanelItem>()));
                result.effectType = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onEffectListUpdate(int groupId) {
                LoadResult<StyleModel> result = new LoadResult<>();
                // groupId is not used; the whole list is read again and converted.
                result.items = convertItems(toPanelItems(effectProvider.getEffectList()));
                result.effectType = type;
                result.errorCode = 0;
                emitter.onNext(result);
            }

            @Override
            public void onRequestFailure() {
                LoadResult<StyleModel> result = new LoadResult<>();
                // Failure results set neither items nor effectType.
                result.errorCode = 1024;
                emitter.onNext(result);
            }

        };

        // Registered before the first read, so list changes after this point still reach the
        // emitter through the listener.
        effectProvider.addListener(effectListener);
        LoadResult<StyleModel> result = new LoadResult<>();
        result.effectType = type;
        // For example, a provider list of two groups gives size 2 and error 1024 below, while
        // three groups give 0.
        result.items = convertItems(toPanelItems(effectProvider.getEffectList()));
        // Two or fewer groups means the list is not loaded yet
        if (result.items == null || result.items.size() <= 2) {
            // 1024 is the same code onRequestFailure sends, so consumers see too few groups and a
            // failed load alike.
            result.errorCode = 1024;
        } else {
            result.errorCode = 0;
        }
        emitter.onNext(result);

    }

    @Override
    public PanelItem findEffect(long id) {
        // Delegates straight to the provider and converts whatever effect it returns for this id.
        return toPanelItem(effectProvider.getEffect(id));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when loadEffects was never called, so there is nothing to unregister.
        if (effectListener != null) {
            effectProvider.removeListener(effectListener);
        }
    }

    private StyleModel createItem(PanelItem item, List<PanelItem> subList) {
        return new StyleGroupInfo(item, subList, false);
    }

    private List<StyleModel> convertItems(List<PanelItem> items) {
        if (items == null) {
            return new ArrayList<>();
        }
        List<StyleModel> result = new ArrayList<>();
        for (PanelItem item : items) {
            // A group item whose effect info is null is dropped, not added with an empty sub-list.
            // For example, [group with null info, plain item] yields one StyleModel.
            if (item.isHasSubList()) {
                IEffectInfo effectInfo = item.getEffectInfo();
                if (effectInfo != null) {
                    List subEffectInfo = effectInfo.getSubEffectInfo();
                    result.add(createItem(item, toPanelItems(subEffectInfo)));
                    FuLog.i("StyleModel", subEffectInfo == null ? "null" : "" + subEffectInfo.size());
                }
            } else {
                result.add(createItem(item, new ArrayList<PanelItem>()));
            }
        }
        return result;
    }

}
