package com.lemon.dataprovider;

/**
 * The parsed "params" JSON of an effect (business sticker, brand, text and disable settings).
 */
public interface IEffectParam {

    boolean isBusinessSticker();

    String getBusinessDeeplink();

    String getBusinessResourcesPath();

    String getData();

    String getApplinks();

    String getDisableConfig();

    String getBrandApplink();

    String getBrandDeeplink();

    String getBrandLabel();

    String getBrandLogo();

    boolean isTextEnable();

    String getTextPlaceholder();

    String getDisableFeatures();

    String getNonsupportScene();

    boolean isDisableExtBody();

    boolean isWatermarkDisabled();

    boolean isFrameCacheEnabled();

    String getModelRequirement();
}
