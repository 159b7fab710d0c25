/*
 * Chainable wrapper around a HashMap that is created on first use. Both the key-value constructor
 * and put create the map, so after the no-arg constructor getMap returns null until put is called.
 */
package com.garreza.beautyplus.albumimport.b;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder<K, V> {

    private Map<K, V> map;

    ParamBuilder(K key, V value) {
        init();
        this.map.put(key, value);
    }

    public ParamBuilder() {

    }

    ParamBuilder put(K key, V value) {
        if (map == null) {
            init();
        }
        this.map.put(key, value);
        return this;
    }

    private void init() {
        map = new HashMap<>();
    }

    public Map<K, V> getMap() {
        return map;
    }
}
