/*
 * Picasso transformation that returns a box-blurred, quarter-size copy of the loaded bitmap.
 * transform shrinks the source by SCALE, then runs blur once along rows and once along columns
 * over one shared pixel array, and builds the result from it. The radius comes from screen density
 * and is part of the cache key.
 */
package com.sydato.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

    private static final int SCALE = 4;

    private final int radius;

    public BlurTransformation(Context context) {
        // Two density-independent pixels, rounded and at least 1: density 3.0 gives a radius of 6.
        radius = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer division by 4, floored at 1: a 1000x601 source becomes 250x150, and a source
        // under 4 pixels wide keeps one column.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // In the row pass, each of the height lines starts at row*width and steps by 1. The column
        // pass then treats each x as a line start and steps by width.
        blur(pixels, height, width, width, 1);
        blur(pixels, width, height, 1, width);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // createScaledBitmap can return the source itself when no scaling is needed, so the same
        // bitmap is not recycled twice.
        if (small != source) {
            small.recycle();
        }
        // Picasso expects the input bitmap to be recycled when a different bitmap is returned.
        source.recycle();
        return blurred;
    }

    /**
     * Averages each pixel with up to radius neighbours on each side along one line. Windows are
     * clipped at the ends, so with radius 6 the first pixel averages 7 values and a middle one 13.
     */
    private void blur(int[] pixels, int lines, int length, int lineStep, int step) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = pixels[start + k * step];
                    // The unsigned shift makes an opaque alpha read as 255 rather than a negative
                    // number.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                }
                line[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
            // Results are buffered in line and written back only after the whole line is done, so
            // every average reads unblurred input.
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = line[i];
            }
        }
    }

    @Override
    public String key() {
        // Having the radius in the key keeps results for different densities apart in Picasso's
        // cache.
        return "blur" + radius;
    }
}
