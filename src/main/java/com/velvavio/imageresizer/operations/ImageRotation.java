/*
 * Defines three clockwise quarter-turn rotations, each holding its angle in degrees for
 * ImageRotate's matrix.
 */
package com.velvavio.imageresizer.operations;

/**
 * Clockwise rotations of a picture.
 */
public enum ImageRotation {
    /**
     * There is no zero-degree constant.
     */
    CW_90(90), CW_180(180), CW_270(270);

    private final int degrees;

    ImageRotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }
}
