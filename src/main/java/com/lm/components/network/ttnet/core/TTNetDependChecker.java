package com.lm.components.network.ttnet.core;

import com.lm.components.network.ttnet.depend.NetworkEnvironment;

/** Checks that the app registered what TTNet depends on before it starts. */
public class TTNetDependChecker {
    public static void checkRegistered() {
        if (NetworkEnvironment.getMonitor() == null) throw new IllegalStateException("no monitoring service");
        if (NetworkEnvironment.getThreadPool() == null) throw new IllegalStateException("no thread pool");
        if (NetworkEnvironment.getCommonParamsDepend() == null) throw new IllegalStateException("no AppLog depend");
    }
}
