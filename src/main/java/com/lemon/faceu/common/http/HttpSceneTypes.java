package com.lemon.faceu.common.http;

/** Types shared by the requests that run on an OkHttpClient (see OkHttpRequestSender). */
public final class HttpSceneTypes {
    private HttpSceneTypes() {
    }

    /** Told when a request has ended, after its listener was called or scheduled. */
    public interface Finisher {
        void finish(HttpScene scene, HttpScene.SceneListener listener);
    }
}
