package com.ss.android.ugc.effectmanager;

import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ByteDance effect platform server, one per host: the effects published to it,
 * by panel and category, with the folder holding each effect's files. EffectManager lists
 * channels from it and copies an effect's files to the device when the effect is fetched.
 */
public class EffectPlatformStore {

    private static final Map<String, EffectPlatformStore> STORES = new ConcurrentHashMap<>();

    private final Map<String, Map<String, EffectCategoryResponse>> panels = new LinkedHashMap<>();
    private final Map<String, Effect> effects = new ConcurrentHashMap<>();
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final String host;
    private long version;

    private EffectPlatformStore(String host) {
        this.host = host;
    }

    public static EffectPlatformStore forHost(String host) {
        return STORES.computeIfAbsent(host == null ? "" : host, EffectPlatformStore::new);
    }

    /**
     * Publishes an effect under panel/category; resourceDir holds its files (may be null).
     */
    public synchronized void publish(String panel, String categoryKey, String categoryName, Effect effect, File resourceDir) {
        Map<String, EffectCategoryResponse> categories = panels.computeIfAbsent(panel, p -> new LinkedHashMap<>());
        EffectCategoryResponse category = categories.computeIfAbsent(categoryKey,
                k -> new EffectCategoryResponse(String.valueOf(categories.size() + 1), categoryName, k, "", categories.isEmpty()));
        category.getTotalEffects().add(effect);
        effects.put(effect.getEffectId(), effect);
        if (resourceDir != null) {
            files.put(effect.getEffectId(), resourceDir);
        }
        version++;
    }

    public synchronized long getVersion() {
        return version;
    }

    public synchronized EffectChannelResponse getChannel(String panel) {
        EffectChannelResponse response = new EffectChannelResponse(panel);
        response.getUrlPrefix().add(host);
        Map<String, EffectCategoryResponse> categories = panels.get(panel);
        if (categories != null) {
            for (EffectCategoryResponse category : categories.values()) {
                response.getCategoryResponseList().add(category);
                response.getAllCategoryEffects().addAll(category.getTotalEffects());
            }
        }
        return response;
    }

    public Effect getEffect(String effectId) {
        return effects.get(effectId);
    }

    /**
     * Copies the effect's files into effectDir/effectId and answers that folder.
     */
    public String download(Effect effect, File effectDir) throws IOException {
        File target = new File(effectDir, effect.getEffectId());
        target.mkdirs();
        File source = files.get(effect.getEffectId());
        if (source != null && source.isDirectory()) {
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        Files.copy(child.toPath(), new File(target, child.getName()).toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return target.getAbsolutePath();
    }
}
