/*
 * On each applyDefault call, asks the provider for the default effect and sends its detail type
 * and unzip path to the editor composer, with null for the last two arguments.
 */
package com.lemon.faceu.plugin.camera.basic.sub.handler;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.plugin.editor.engine.composer.EditorComposer;

/**
 * Puts the default effect back on the composer after the composer is reset.
 */
public class DefaultEffectHandler {

    public interface DefaultEffectProvider {
        IEffectInfo getDefaultEffect();
    }

    private final EditorComposer composer;
    private final DefaultEffectProvider provider;

    public DefaultEffectHandler(EditorComposer composer, DefaultEffectProvider provider) {
        this.composer = composer;
        this.provider = provider;
    }

    public void applyDefault() {
        IEffectInfo info = provider.getDefaultEffect();
        // A null effect, or one whose unzip path is null or empty, sends nothing to the composer.
        if (info != null && info.getUnzipUrl() != null && !info.getUnzipUrl().isEmpty()) {
            composer.applyEffect(info.getDetailType(), info.getUnzipUrl(), null, null);
        }
    }
}
