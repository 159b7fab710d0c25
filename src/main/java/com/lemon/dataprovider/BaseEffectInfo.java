package com.lemon.dataprovider;

import java.util.List;

/**
 * Base of the effect entries: what an entry without local icons, md5 or sub list answers.
 */
public abstract class BaseEffectInfo implements IEffectInfo {

    @Override
    public int getIconId() {
        return 0;
    }

    @Override
    public int getSelIconId() {
        return 0;
    }

    @Override
    public int getFullIconId() {
        return 0;
    }

    @Override
    public int getFullSelIconId() {
        return 0;
    }

    @Override
    public String getMd5() {
        return null;
    }

    @Override
    public IEffectInfo clone() {
        try {
            return (IEffectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
