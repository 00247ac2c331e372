/*
 * Renders a text as a QR code bitmap. ZXing encodes the text into a bit matrix, each set module is
 * painted opaque black and every other pixel opaque white, and the pixels are copied into an
 * ARGB_8888 bitmap of the matrix's own size.
 */
package com.example.bycloudrestaurant.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code image of a text (payment links), black on white.
 */
public class GetQRCodeUtil {
	/**
	 * Width and height in pixels requested from the encoder. The loops below use the matrix's
	 * actual dimensions rather than this constant.
	 */
	private static final int QR_SIZE = 300;

	/**
	 * Null when there is no text to encode or it cannot be encoded.
	 */
	public static Bitmap createQRImage(String content) {
		if (content == null || content.length() == 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// A margin of one module keeps only a thin quiet zone instead of the encoder's wider
			// default border.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The row-major index y * width + x matches the stride of width passed to
					// setPixels below.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			return null;
		}
	}
}
