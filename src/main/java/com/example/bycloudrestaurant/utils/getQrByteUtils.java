package com.example.bycloudrestaurant.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to ESC/POS bit-image bytes (ESC * 33, 24-dot double density), dark pixels printed.
 */
public class getQrByteUtils {

	public static byte[] draw2PxPoint(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// line spacing 0 so the 24-dot bands join up
		out.write(0x1B);
		out.write(0x33);
		out.write(0x00);
		for (int top = 0; top < height; top += 24) {
			out.write(0x1B);
			out.write(0x2A);
			out.write(33);
			out.write(width & 0xFF);
			out.write((width >> 8) & 0xFF);
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < 3; k++) {
					int b = 0;
					for (int bit = 0; bit < 8; bit++) {
						int y = top + k * 8 + bit;
						if (y < height && isDark(bmp.getPixel(x, y))) {
							b |= 0x80 >> bit;
						}
					}
					out.write(b);
				}
			}
			out.write(0x0A);
		}
		// default line spacing again
		out.write(0x1B);
		out.write(0x32);
		return out.toByteArray();
	}

	private static boolean isDark(int pixel) {
		int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
		return Color.alpha(pixel) > 127 && gray < 128;
	}
}
