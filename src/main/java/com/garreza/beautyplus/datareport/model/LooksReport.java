package com.garreza.beautyplus.datareport.model;

import com.lemon.faceu.common.beauty.BeautyLevelStore;

import java.util.Map;

/**
 * The looks state a report carries: the style (name, id, filter and makeup levels, category), the
 * makeup items by type and their category, the smoothing model, and the background, blur, hair
 * colour and body levels.
 */
public class LooksReport {
    public String styleName;
    public long styleId;
    public int styleFilterLevel;
    public int styleMakeupLevel;
    public String styleCategory;
    public Map<Integer, Item> makeupItems;
    public String makeupCategory;
    public BeautyLevelStore.SmooModel smoothModel;
    public int backgroundLevel;
    public int backgroundBlurLevel;
    public int hairColorLevel;
    public String bodyParams;

    /**
     * One makeup type's pick: its name, id and level.
     */
    public static class Item {
        public String name;
        public long id;
        public float value;
    }
}
