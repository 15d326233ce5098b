package com.fenvanix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class BluringUtil {
    /**
     * The picture is blurred at this fraction of its size, which keeps the work small; the blur
     * radius is scaled with it.
     */
    private static final int DOWNSCALE = 4;

    private BluringUtil() {
    }

    /**
     * Sets a blurred copy of the image's picture as the target's background, then runs onDone if
     * given. An image without a picture leaves the target as it is.
     */
    public static void applyBluring(Context context, ImageView image, View target, int radius, Runnable onDone) {
        Drawable drawable = image.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int width = Math.max(1, drawable.getIntrinsicWidth() / DOWNSCALE);
            int height = Math.max(1, drawable.getIntrinsicHeight() / DOWNSCALE);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable;
            copy.setBounds(0, 0, width, height);
            copy.draw(canvas);
            blur(bitmap, Math.max(1, radius / DOWNSCALE));
            target.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Two box-blur passes, across and down, each averaging the pixels within radius.
     */
    private static void blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        boxBlur(pixels, out, width, height, 1, width, radius);
        boxBlur(out, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Blurs each line of length lineLength; step is the index distance between neighbours in a
     * line and lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int lineLength, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < lineLength; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(lineLength - 1, i + radius); k++) {
                    int color = in[start + k * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
