package com.velvavio.imageresizer.operations;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageRotate {

    private ImageRotate() {
    }

    /**
     * Returns a new bitmap turned clockwise by the rotation; 90 and 270 swap width and height.
     */
    public static Bitmap rotate(Bitmap bitmap, ImageRotation rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.getDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
