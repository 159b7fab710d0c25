/*
 * On each onShow, pushes beauty effects to the EffectSelectHost given at construction: first the
 * smooth and shape effects from the beauty store, then every default effect whose detail type is
 * 4. An effect with download status 3 goes straight to onEffectSelected. Otherwise a download is
 * requested, and the first source effect of the same detail type that already has status 3, if
 * any, is selected instead. onHide does nothing, and getSelectedPath always returns null.
 */
package com.garreza.beautyplus.albumimport;

import com.lemon.dataprovider.EffectRepository;
import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public class EffectResourceSyncer implements GalleryStateListener {


    private EffectSelectHost effectCallback;

    EffectResourceSyncer(EffectSelectHost effectCallback) {
        this.effectCallback = effectCallback;
    }

    @Override
    public void onShow() {
        // 效果资源补齐
        applyDownloadedEffect(EffectRepository.getInstance().getBeautyEffectStore().getSmoothEffect());
        applyDownloadedEffect(EffectRepository.getInstance().getBeautyEffectStore().getShapeEffect());

        // detailType 为 4 的默认效果：已下载则直接应用，否则触发下载并应用同类型已下载的效果
        List<IEffectInfo> defaultEffects = EffectRepository.getInstance()
                .getDefaultEffects();
        if (defaultEffects != null) {
            for (IEffectInfo effectInfo : defaultEffects) {
                if (effectInfo.getDetailType() == 4) {
                    if (effectInfo.getDownloadStatus() == 3) {
                        effectCallback.onEffectSelected(effectInfo, true);
                    } else {
                        EffectRepository.getInstance().downloadEffect(effectInfo.getResourceId());
                        applyEffectByType(effectInfo.getDetailType(), true);
                    }
                }
            }
        }
    }


    /**
     * A null store entry is skipped; the smooth and shape effects are dispatched with
     * directDispatch false, unlike the detail-type-4 defaults in onShow, which pass true.
     */
    private void applyDownloadedEffect(IEffectInfo effect) {
        if (effect == null) {
            return;
        }

        if (effect.getDownloadStatus() == 3) {
            effectCallback.onEffectSelected(effect, false);
        } else {
            EffectRepository.getInstance().downloadEffect(effect.getResourceId());
            applyEffectByType(effect.getDetailType(), false);
        }
    }

    /**
     * Stops at the first match in getSourceEffects order, so at most one fallback is selected per
     * call; null entries are skipped, and nothing is selected when no entry matches.
     */
    private void applyEffectByType(int detailType, boolean directDispatch) {
        List<IEffectInfo> effectInfoList =
                EffectRepository.getInstance().getSourceEffects();
        for (IEffectInfo effectInfo : effectInfoList) {
            if (effectInfo == null) {
                continue;
            }

            if (detailType == effectInfo.getDetailType() &&
                    effectInfo.getDownloadStatus() == 3) {
                effectCallback.onEffectSelected(effectInfo, directDispatch);
                break;
            }
        }
    }

    @Override

    public void onHide() {

    }

    @Override
    public String getSelectedPath() {
        return null;
    }
}
