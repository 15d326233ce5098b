package com.velvavio.imageresizer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageResizer {

    private ImageResizer() {
    }

    /**
     * Decodes the picture file at the given size. It is first decoded at the largest power-of-two
     * reduction that is still at least that size, so a large photo never sits whole in memory.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap resize(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (sampled == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(sampled, width, height, true);
    }
}
