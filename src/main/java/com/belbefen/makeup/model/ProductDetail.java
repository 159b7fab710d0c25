package com.belbefen.makeup.model;

/**
 * The ad unit a listener was loaded for: its network ("brand").
 */
public class ProductDetail {
    private final String brand;

    public ProductDetail(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }
}
