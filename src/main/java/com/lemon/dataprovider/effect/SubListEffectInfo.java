package com.lemon.dataprovider.effect;

/**
 * An effect entry from the server that holds a sub list of effects (node type with children).
 */
public interface SubListEffectInfo extends IEffectDetail {
}
