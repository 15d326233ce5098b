package com.talvotro.ui.module.productsandrewards.dto;

/**
 * Entry of the products category wheel: its name and its image (or, without a name, its colour
 * resource).
 */
public class Category {

    private String name;
    private int imageId;

    public Category(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
