/*
 * Blurs a bitmap by running a one-dimensional box blur three times in each direction. Pixels are
 * copied into an int array. Each blur call averages a sliding window along the rows and writes the
 * results transposed, so the second call, with width and height swapped, blurs the columns and
 * transposes back. After each pair of calls the image is back in `in`, which is finally written
 * into the bitmap.
 */
package com.example.cloudvideo.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 盒式模糊：可修改的Bitmap原地模糊；不可修改的Bitmap返回模糊后的副本。
 */
public class BlurBitmap {

    private static final int RADIUS = 10;
    private static final int ITERATIONS = 3;

    public static Bitmap BoxBlurFilter(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // An immutable bitmap is copied into a mutable ARGB_8888 one; if the copy fails, the
        // original is returned unblurred.
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (target == null) {
            return bitmap;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        target.getPixels(in, 0, width, 0, 0, width, height);
        for (int i = 0; i < ITERATIONS; i++) {
            blur(in, out, width, height, RADIUS);
            // Swapping width and height makes this call treat the transposed columns as rows, so
            // `in` ends up in normal order again.
            blur(out, in, height, width, RADIUS);
        }
        target.setPixels(in, 0, width, 0, 0, width, height);
        return target;
    }

    /**
     * 一维水平模糊，结果按转置写入out，两次调用完成水平和垂直方向
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        // With RADIUS 10 the window spans 21 pixels, and each output channel is the window's sum
        // divided by 21, truncated.
        int tableSize = 2 * radius + 1;
        int inIndex = 0;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices left of 0 or past the row end repeat the edge pixel; at x=0 the first
                // pixel is counted 11 times (i from -10 to 0).
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Alpha is averaged along with red, green and blue.
                out[outIndex] = ((ta / tableSize) << 24) | ((tr / tableSize) << 16) | ((tg / tableSize) << 8) | (tb / tableSize);
                // The window slides by adding the pixel entering on the right and subtracting the
                // one leaving on the left, so each output costs the same whatever the radius. Both
                // indices clamp to the row.
                int i1 = x + radius + 1;
                if (i1 > widthMinus1) {
                    i1 = widthMinus1;
                }
                int i2 = x - radius;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];
                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
                tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height writes pixel (x, y) to out[x*height + y], which is the
                // transposed position.
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return (x < a) ? a : (x > b) ? b : x;
    }
}
