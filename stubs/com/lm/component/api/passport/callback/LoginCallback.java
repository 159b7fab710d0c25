package com.lm.component.api.passport.callback;

/** Stand-in for the passport component's login listener. */
public interface LoginCallback {
    default void onLoginSuccess() {
    }

    default void onAccountSessionExpired() {
    }

    default void onLogout() {
    }
}
