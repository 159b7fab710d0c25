package com.lemon.faceu.common.beauty;

/**
 * The smart-beauty levels handed from the face scan to the camera's beauty settings.
 */
public abstract class SmartBeautyEventBase {
}
