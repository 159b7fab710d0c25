package com.lemon.dataprovider;

/**
 * Callback held by EffectRepository (setCallback/getCallback).
 */
public interface RepositoryCallback {
}
