package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectChannelResponse, what
 * a panel (channel) lists: its categories and all their effects.
 */
public class EffectChannelResponse {

    private final String panel;
    private final List<EffectCategoryResponse> categoryResponseList = new ArrayList<>();
    private final List<Effect> allCategoryEffects = new ArrayList<>();
    /** Hosts the effects' files are fetched from. */
    private final List<String> urlPrefix = new ArrayList<>();

    public EffectChannelResponse(String panel) {
        this.panel = panel;
    }

    public String getPanel() {
        return panel;
    }

    public List<EffectCategoryResponse> getCategoryResponseList() {
        return categoryResponseList;
    }

    public List<String> getUrlPrefix() {
        return urlPrefix;
    }

    public List<Effect> getAllCategoryEffects() {
        return allCategoryEffects;
    }
}
