// Stand-in for the TT video engine's player callbacks (com.ss.ttvideoengine, vendor SDK).
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onPrepared(TTVideoEngine engine);

    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);

    void onCompletion(TTVideoEngine engine);

    void onPrepare(TTVideoEngine engine);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onVideoStatusException(int status);

    void onError(Error error);

    void onLoadStateChanged(TTVideoEngine engine, int loadState);

    void onStreamChanged(TTVideoEngine engine, int type);

    void onRenderStart(TTVideoEngine engine);
}
