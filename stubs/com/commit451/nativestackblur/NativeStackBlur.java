// Stand-in for the native stack blur library: the same call done in plain Java (no native code
// on the Robolectric host), as a horizontal then a vertical box blur.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

	/** Returns a blurred, mutable ARGB_8888 copy of original; radius is in pixels. */
	public static Bitmap process(Bitmap original, int radius) {
		Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		int[] rows = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		blurLines(pixels, rows, h, w, w, 1, radius);
		blurLines(rows, pixels, w, 1, h, w, radius);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Box-blurs lines of length n from src into dst. Line i starts at i * lineStep and its pixels
	 * are step apart; pixels past either end repeat the edge pixel.
	 */
	private static void blurLines(int[] src, int[] dst, int lines, int lineStep, int n, int step, int radius) {
		int window = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int c = src[start + Math.min(Math.max(i, 0), n - 1) * step];
				a += c >>> 24;
				r += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			for (int i = 0; i < n; i++) {
				dst[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
				// Slide the window one pixel on
				int in = src[start + Math.min(i + radius + 1, n - 1) * step];
				int out = src[start + Math.max(i - radius, 0) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}
}
