package com.bytedance.services.apm.api;

/** Stand-in for the APM SDK's ensure service: reports states the code should never reach. */
public interface IEnsure {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
