/*
 * Holds one shared set of look groups, and every change goes through setGroups with change code
 * 15. updateStyles stores the given defaults, while setStyles and setEffects store 0 for both.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectLabelImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The looks (styles, detail type 15) in their labelled groups.
 */
public class StyleEffectProvider extends GroupedEffectProvider {

    private static final StyleEffectProvider INSTANCE = new StyleEffectProvider();

    public static StyleEffectProvider getInstance() {
        return INSTANCE;
    }

    private StyleEffectProvider() {
    }

    @Override
    protected void initData() {
    }

    public void updateStyles(List<EffectGroup> styles, long defaultEffectId, long defaultLabelId) {
        setGroups(styles, defaultEffectId, defaultLabelId, 15);
    }

    public void setStyles(List<EffectGroup> styles, long uid) {
        setGroups(styles, 0, 0, 15);
    }

    /**
     * The built-in looks, shown as one unlabelled group until the server's come.
     */
    public void setEffects(List<IEffectInfo> effects, long uid) {
        // A null list becomes an empty one, so exactly one group with label id -1 is stored after
        // this call.
        List<EffectGroup> groups = new ArrayList<>();
        groups.add(new EffectLabelImpl(-1, "", "", effects == null ? new ArrayList<>() : effects));
        setGroups(groups, 0, 0, 15);
    }

    public List<EffectGroup> getStyleGroups() {
        return groups();
    }

    /**
     * Searches the flattened effects, returning the first match by resource id across all groups,
     * or null.
     */
    public IEffectInfo getLooksById(long id) {
        return getEffect(id);
    }
}
