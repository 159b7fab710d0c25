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
    private final boolean isDefault;

    /** isDefault: the panel's default category (the store marks its first one). */
    public EffectCategoryResponse(String id, String name, String key, String extra, boolean isDefault) {
        this.isDefault = isDefault;
        this.id = id;
        this.name = name;
        this.key = key;
        this.extra = extra;
    }

    public boolean isDefault() {
        return isDefault;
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
