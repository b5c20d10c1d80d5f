/*
 * Approximates a gaussian blur in plain Java. The bitmap's pixels are copied into an int array,
 * and each of three rounds runs a horizontal box blur into tmp and then a vertical one back into
 * pix. The result is written to a new ARGB_8888 bitmap, and the input bitmap's pixels are only
 * read.
 */
package com.zalrarex.messenger.sms.ultils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap's pixels with three box-blur passes (close to a gaussian blur). Radius 1 to 24.
 */
public class BlurBuilder {

    public static Bitmap blur(Context context, Bitmap image, int radius) {
        // The radius is clamped, so 0 becomes 1 and 30 becomes 24.
        radius = Math.max(1, Math.min(24, radius));
        int w = image.getWidth(), h = image.getHeight();
        int[] pix = new int[w * h];
        image.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Writing the vertical pass back into pix means each round starts from the previous
            // round's output.
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * One pass along rows (horizontal) or columns, averaging each channel over 2 * r + 1 pixels,
     * with the edge pixels repeated.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int step = horizontal ? 1 : w, div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            // The sums start with the window centred on the first pixel, and clamping repeats the
            // edge: with r = 2, pixel 0 is counted three times, plus pixels 1 and 2.
            long a = 0, cr = 0, cg = 0, cb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.max(0, Math.min(len - 1, i)) * step];
                a += p >>> 24; cr += (p >> 16) & 0xff; cg += (p >> 8) & 0xff; cb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates, and alpha is averaged like the colour channels.
                out[base + i * step] = (int) (a / div) << 24 | (int) (cr / div) << 16 | (int) (cg / div) << 8 | (int) (cb / div);
                // The window slides one step by dropping its oldest pixel and adding the next one,
                // both clamped to the line; with len 10 and r 2, at i = 9 it drops index 7 and
                // adds index 9 again.
                int pOut = in[base + Math.max(0, i - r) * step];
                int pIn = in[base + Math.min(len - 1, i + r + 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                cr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                cg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                cb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
