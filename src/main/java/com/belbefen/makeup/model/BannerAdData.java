package com.belbefen.makeup.model;

/**
 * The ad unit a listener was loaded for: its network ("brand").
 */
public class BannerAdData {
    private final String brand;

    public BannerAdData(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }
}
