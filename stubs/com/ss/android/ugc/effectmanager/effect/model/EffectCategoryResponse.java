package com.ss.android.ugc.effectmanager.effect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ByteDance effect platform client (effectmanager): EffectCategoryResponse, one
 * category (tab) of a channel and its effects.
 */
public class EffectCategoryResponse {

    private String id;
    private String name;
    private String key;
    private String extra = "";
    private List<Effect> totalEffects = new ArrayList<>();

    public EffectCategoryResponse(String id, String name, String key, String extra) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getExtra() {
        return extra;
    }

    public List<Effect> getTotalEffects() {
        return totalEffects;
    }
}
