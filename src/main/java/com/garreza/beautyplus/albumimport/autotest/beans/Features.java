package com.garreza.beautyplus.albumimport.autotest.beans;

import androidx.annotation.Keep;

/**
 * A feature of the case's effect and the value to give it.
 */
@Keep
public class Features {
    private int featureId;
    private Float value;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
