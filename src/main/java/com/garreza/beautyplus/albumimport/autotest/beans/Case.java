package com.garreza.beautyplus.albumimport.autotest.beans;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One case: the input picture, the effect to apply (by id, or its resource zip at address), the
 * feature values to set and how many screen taps to make.
 */
@Keep
public class Case {
    private String caseId = "";
    private String inputPicPath = "";
    private int type;
    private long effectId;
    private String address = "";
    private int tapScreen = -1;
    private List<Features> features;

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getInputPicPath() {
        return inputPicPath;
    }

    public void setInputPicPath(String inputPicPath) {
        this.inputPicPath = inputPicPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEffectId() {
        return effectId;
    }

    public void setEffectId(long effectId) {
        this.effectId = effectId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getTapScreen() {
        return tapScreen;
    }

    public void setTapScreen(int tapScreen) {
        this.tapScreen = tapScreen;
    }

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }
}
