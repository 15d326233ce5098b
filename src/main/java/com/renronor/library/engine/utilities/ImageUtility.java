/*
 * Turns a Base64 string, decoded with flag 0, or raw bytes into a Bitmap; the whole array is
 * decoded, and BitmapFactory returns null when the bytes are not an image.
 */
package com.renronor.library.engine.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtility {

    public static Bitmap createBitmap(String imageStringFormat){
        byte[] decodedByte = Base64.decode(imageStringFormat, 0);
        return createBitmap(decodedByte);

    }

    public static Bitmap createBitmap(byte[] imageDate){
        return BitmapFactory.decodeByteArray(imageDate, 0, imageDate.length);
    }
}
