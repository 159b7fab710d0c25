package com.garreza.beautyplus.mc.preview.panel.module.base;

import com.lemon.dataprovider.EffectListener;
import com.lemon.dataprovider.IEffectInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

/**
 * Data side of an effect panel: loads the panel's entries from an effect provider and sends each
 * load or update to the presenter as a LoadResult.
 */
public abstract class BasePanelModel<T> {

    /**
     * The provider listener a subclass registers in loadEffects; it removes it in onDetach.
     */
    protected EffectListener effectListener;

    /**
     * One load or update: the entries, the effect type asked for, and 0 or an error code (1024:
     * nothing to show).
     */
    public static class LoadResult<T> {
        public List<T> items;
        public int effectType;
        public int errorCode;
    }

    public abstract void loadEffects(PublishSubject<LoadResult<T>> emitter, int type);

    public abstract PanelItem findEffect(long id);

    public void onDetach() {
    }

    /**
     * Null for a missing effect.
     */
    protected PanelItem toPanelItem(IEffectInfo info) {
        return info == null ? null : new PanelEffectItem(info);
    }

    /**
     * Null entries are skipped; a null list gives an empty one.
     */
    protected List<PanelItem> toPanelItems(List<IEffectInfo> infos) {
        List<PanelItem> items = new ArrayList<>();
        if (infos == null) {
            return items;
        }
        for (IEffectInfo info : infos) {
            if (info != null) {
                items.add(toPanelItem(info));
            }
        }
        return items;
    }
}
