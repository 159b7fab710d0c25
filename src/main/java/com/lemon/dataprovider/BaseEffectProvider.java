package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectInfoRepository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the effect providers: keeps their callbacks and listeners and tells them of changes.
 */
public abstract class BaseEffectProvider {

    private static final List<BaseEffectProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    private final List<EffectDataCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<EffectListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EffectChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    protected BaseEffectProvider() {
        PROVIDERS.add(this);
        initData();
    }

    /**
     * Tells the listeners of every provider that one effect's state changed.
     */
    static void dispatchEffectUpdated(IEffectInfo effectInfo) {
        for (BaseEffectProvider provider : PROVIDERS) {
            provider.notifyEffectUpdated(effectInfo);
        }
    }

    /**
     * Tells the listeners of every provider that the effect lists were updated (success) or
     * could not be (failure).
     */
    static void dispatchListUpdate(boolean success) {
        for (BaseEffectProvider provider : PROVIDERS) {
            if (success) {
                for (EffectListener listener : provider.listeners) {
                    listener.onEffectListUpdate(0);
                }
            } else {
                provider.notifyRequestFailure();
            }
        }
    }

    protected abstract void initData();

    /**
     * An effect by resource id; every provider registers its effects in EffectInfoRepository.
     */
    public IEffectInfo getEffectInfo(long id) {
        return EffectInfoRepository.getInstance().getEffectInfo(id);
    }

    public void addCallback(EffectDataCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(EffectDataCallback callback) {
        callbacks.remove(callback);
    }

    public void addListener(EffectListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(EffectListener listener) {
        listeners.remove(listener);
    }

    public void addListener(EffectChangeListener listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    /**
     * Tells the callbacks, the list listeners (with the change code as detail type) and the
     * storing listeners (as a type update at the current time).
     */
    protected void notifyDataChanged(int changeCode, long uid) {
        for (EffectDataCallback callback : callbacks) {
            callback.onDataChanged(changeCode, uid);
        }
        for (EffectListener listener : listeners) {
            listener.onEffectListUpdate(changeCode);
        }
        for (EffectChangeListener listener : changeListeners) {
            listener.onTypeUpdated(changeCode, System.currentTimeMillis(), uid);
        }
    }

    protected void notifyEffectUpdated(IEffectInfo effectInfo) {
        for (EffectListener listener : listeners) {
            listener.onEffectUpdate(effectInfo);
        }
        for (EffectChangeListener listener : changeListeners) {
            listener.onEffectUpdated(effectInfo);
        }
    }

    protected void notifyRequestFailure() {
        for (EffectListener listener : listeners) {
            listener.onRequestFailure();
        }
    }
}
