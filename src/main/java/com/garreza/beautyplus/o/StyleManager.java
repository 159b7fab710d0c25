/*
 * Holds the current effect id in a lazily created process-wide singleton. It also reports whether
 * that id names a real effect rather than one of the two reserved "no effect" values.
 */
package com.garreza.beautyplus.o;

/**
 * 特效id管理器
 */
public class StyleManager {

    private static final String TAG = "StyleUpdateExecutor";

    private static final int MAX_RETRY = 4;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile StyleManager instance;

    public static final long NO_EFFECT_ID = 0;//无滤镜
    public static final long ORIGINAL_ID = 5000000;//原图
    public static final long DEFAULT_ONE_ID = 500001;


    private long effectId;

    /**
     * 设置特效id
     */
    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public long getEffectId() {
        return effectId;
    }


    private StyleManager() {
    }

    public static StyleManager getInstance() {
        if (instance == null) {
            synchronized (StyleManager.class) {
                if (instance == null) {
                    instance = new StyleManager();
                }
            }
        }
        return instance;
    }


    /**
     * For example, 500001 gives true, while 0 or 5000000 gives false.
     */
    public boolean isEffectApplied() {
        long effectID = getEffectId();
        return effectID != ORIGINAL_ID && effectID != NO_EFFECT_ID;
    }


    public long getDelay() {
        return 10L;
    }

}
