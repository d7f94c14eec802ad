/*
 * Blurs bitmaps in plain Java. blur(Bitmap, int) copies the bitmap, reads its pixels into an int
 * array, lets the int[] overload average them in place, and writes them back to the copy. Work and
 * memory grow with the pixel count, with four image-sized int arrays alive during a blur.
 */
package com.meltezo.commonutil.image;

import android.graphics.Bitmap;

/**
 * Plain Java box blur, no RenderScript.
 */
public class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Returns a new mutable ARGB_8888 bitmap of the source's size; the source is not changed.
     * Each output pixel is the mean of the (2 * radius + 1) square window around it, clipped to
     * the image, so edge pixels average only the pixels that exist. Colours are weighted by alpha.
     * A radius below 1 returns an unchanged copy.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, radius);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs row-major ARGB pixels in place, as described on {@link #blur(Bitmap, int)}. Runs a
     * horizontal then a vertical pass over prefix sums, keeping exact sums until the final
     * rounding.
     */
    static void blur(int[] pixels, int width, int height, int radius) {
        if (radius < 1 || width <= 0 || height <= 0) {
            return;
        }
        int n = width * height;
        // Per pixel sums over the row part of its window, as alpha and 8 bit premultiplied colour.
        int[] sumA = new int[n];
        int[] sumR = new int[n];
        int[] sumG = new int[n];
        int[] sumB = new int[n];

        // One slot longer than a row, so pre[to] - pre[from] sums the pixels at indices from up to
        // to - 1. The arrays are refilled for each row, and index 0 stays 0.
        int[] preA = new int[width + 1];
        int[] preR = new int[width + 1];
        int[] preG = new int[width + 1];
        int[] preB = new int[width + 1];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                int c = pixels[row + x];
                // The unsigned shift keeps alpha in 0 to 255 even for opaque pixels.
                int a = c >>> 24;
                preA[x + 1] = preA[x] + a;
                preR[x + 1] = preR[x] + premultiply((c >> 16) & 0xff, a);
                preG[x + 1] = preG[x] + premultiply((c >> 8) & 0xff, a);
                preB[x + 1] = preB[x] + premultiply(c & 0xff, a);
            }
            for (int x = 0; x < width; x++) {
                // For width 5 and radius 2, x = 0 gives from 0 and to 3, summing three pixels; x =
                // 2 sums all five.
                int from = Math.max(x - radius, 0);
                int to = Math.min(x + radius, width - 1) + 1;
                sumA[row + x] = preA[to] - preA[from];
                sumR[row + x] = preR[to] - preR[from];
                sumG[row + x] = preG[to] - preG[from];
                sumB[row + x] = preB[to] - preB[from];
            }
        }

        // Longs, because a column adds up to height row sums, and each row sum can reach (2 *
        // radius + 1) * 255.
        long[] colA = new long[height + 1];
        long[] colR = new long[height + 1];
        long[] colG = new long[height + 1];
        long[] colB = new long[height + 1];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int i = y * width + x;
                colA[y + 1] = colA[y] + sumA[i];
                colR[y + 1] = colR[y] + sumR[i];
                colG[y + 1] = colG[y] + sumG[i];
                colB[y + 1] = colB[y] + sumB[i];
            }
            // The row window width for this column. Multiplied by the column window height it
            // gives the pixel count, which is smaller at the edges.
            long countX = Math.min(x + radius, width - 1) - Math.max(x - radius, 0) + 1;
            for (int y = 0; y < height; y++) {
                int from = Math.max(y - radius, 0);
                int to = Math.min(y + radius, height - 1) + 1;
                long count = countX * (to - from);
                long a = colA[to] - colA[from];
                // Alpha is the plain mean of the window's alphas, so one opaque and one clear
                // pixel give (510 + 2) / 4 = 128.
                int outA = (int) divideRounded(a, count);
                // Colours are divided by the alpha sum rather than the count, so an opaque red
                // pixel beside a clear one gives pure red at half alpha, not a darkened red.
                int outR = unpremultiply(colR[to] - colR[from], a);
                int outG = unpremultiply(colG[to] - colG[from], a);
                int outB = unpremultiply(colB[to] - colB[from], a);
                pixels[y * width + x] = (outA << 24) | (outR << 16) | (outG << 8) | outB;
            }
        }
    }

    private static int premultiply(int channel, int alpha) {
        // Rounded to the nearest value: channel 200 at alpha 128 gives (25600 + 127) / 255 = 100.
        return (channel * alpha + 127) / 255;
    }

    /** Alpha weighted mean of a colour channel, from its premultiplied sum and the alpha sum. */
    private static int unpremultiply(long premultipliedSum, long alphaSum) {
        if (alphaSum == 0) {
            return 0;
        }
        return (int) Math.min(255, divideRounded(premultipliedSum * 255, alphaSum));
    }

    /** Rounds half up; both arguments are non-negative and divisor is positive. */
    private static long divideRounded(long dividend, long divisor) {
        // Adding the divisor before dividing by twice the divisor rounds halves up: 5 / 2 gives
        // (10 + 2) / 4 = 3.
        return (2 * dividend + divisor) / (2 * divisor);
    }
}
