/*
 * Holds one shared config and a list of module objects, and runs a call by scanning each module's
 * public methods for a matching @BridgeMethod name and filling each parameter from its annotation:
 * the context, the whole params object, or one value converted by type, where a missing value
 * gives 0, false, an empty String or null.
 */
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.b.d_2;
import com.bytedance.sdk.bridge.model.BridgeResult;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the JS bridge SDK's BridgeManager: keeps the config and the registered bridge
 * modules, and runs a call on the module method whose @BridgeMethod has that name.
 */
public class e_2 {
    public static final e_2 caP = new e_2();

    private volatile b_2 config = new b_2.a_2().XA();
    private final List<Object> modules = new CopyOnWriteArrayList<>();

    /** Sets the config. */
    public void b(b_2 bridgeConfig) {
        if (bridgeConfig != null) config = bridgeConfig;
    }

    public b_2 getConfig() {
        return config;
    }

    /** Registers a bridge module. */
    public void aR(Object module) {
        if (module != null && !modules.contains(module)) modules.add(module);
    }

    public void unregister(Object module) {
        modules.remove(module);
    }

    public boolean hasMethod(String name) {
        return find(name) != null;
    }

    /**
     * Runs bridge call name with params. A method that returns a BridgeResult answers with it; one
     * that returns nothing answers null (it answers through the context itself); an unknown name or
     * a failing method answers an error.
     */
    public BridgeResult call(String name, JSONObject params, d_2 context) {
        Object[] found = find(name);
        if (found == null) return BridgeResult.createErrorResult("method not found: " + name);
        Object module = found[0];
        Method method = (Method) found[1];
        JSONObject all = params == null ? new JSONObject() : params;
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        for (int p = 0; p < types.length; p++) {
            for (Annotation a : annotations[p]) {
                if (a instanceof BridgeContext) {
                    args[p] = context;
                } else if (a instanceof BridgeParam) {
                    String key = ((BridgeParam) a).value();
                    args[p] = "__all_params__".equals(key) ? all : convert(all.opt(key), types[p]);
                }
            }
        }
        try {
            Object result = method.invoke(module, args);
            return result instanceof BridgeResult ? (BridgeResult) result : null;
        } catch (InvocationTargetException e) {
            return BridgeResult.createErrorResult(String.valueOf(e.getCause()));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return BridgeResult.createErrorResult(String.valueOf(e));
        }
    }

    private Object[] find(String name) {
        for (Object module : modules) {
            for (Method m : module.getClass().getMethods()) {
                BridgeMethod bm = m.getAnnotation(BridgeMethod.class);
                if (bm != null && bm.value().equals(name)) return new Object[]{module, m};
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            if (type == boolean.class) return false;
            if (type == double.class) return 0d;
            return type == String.class ? "" : null;
        }
        if (type == String.class) return String.valueOf(value);
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == boolean.class || type == Boolean.class) return value;
        return value;
    }
}
