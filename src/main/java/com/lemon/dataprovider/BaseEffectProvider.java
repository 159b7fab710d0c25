package com.lemon.dataprovider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the effect providers: keeps their callbacks and listeners and tells them of changes.
 */
public abstract class BaseEffectProvider {

    private final List<EffectDataCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<EffectListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EffectChangeListener> changeListeners = new CopyOnWriteArrayList<>();

    protected BaseEffectProvider() {
        initData();
    }

    protected abstract void initData();

    public void addCallback(EffectDataCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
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
