package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

/**
 * Stand-in for TTNet's NetworkParams: the hooks the app registers for common URL parameters and
 * for reporting each API call.
 */
public class NetworkParams {

    /** Adds the app's common parameters and hears how each API call went. */
    public interface ApiProcessHook<T> {
        void handleApiError(String url, Throwable e, long time, T info);

        void handleApiOk(String url, long time, T info);

        void onTryInit();

        String addCommonParams(String url, boolean isApi);

        void putCommonParams(Map<?, ?> params, boolean isApi);

        String addRequestVertifyParams(String url, boolean isAddCommonParam, Object... extra);
    }

    /** Hears the timing of each API call. */
    public interface MonitorProcessHook<T> {
        void monitorApiOk(long duration, long sendTime, String url, String traceCode, T info);

        void monitorApiError(long duration, long sendTime, String url, String traceCode, T info, Throwable e);
    }

    private static volatile ApiProcessHook<?> apiProcessHook;
    private static volatile MonitorProcessHook<?> monitorProcessHook;

    public static void setApiProcessHook(ApiProcessHook<?> hook) {
        apiProcessHook = hook;
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiProcessHook<T> getApiProcessHook() {
        return (ApiProcessHook<T>) apiProcessHook;
    }

    public static void setMonitorProcessHook(MonitorProcessHook<?> hook) {
        monitorProcessHook = hook;
    }

    @SuppressWarnings("unchecked")
    public static <T> MonitorProcessHook<T> getMonitorProcessHook() {
        return (MonitorProcessHook<T>) monitorProcessHook;
    }
}
