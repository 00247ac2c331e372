// Stand-in for the XinYe print SDK's net.posprinter.utils.DataForSendToPrinterTSC (TSPL label commands).
package net.posprinter.utils;

import java.nio.charset.Charset;

public class DataForSendToPrinterTSC {

	private static byte[] cmd(String line) {
		return (line + "\r\n").getBytes(Charset.forName("GBK"));
	}

	public static byte[] sizeBymm(int width, int height) {
		return cmd("SIZE " + width + " mm," + height + " mm");
	}

	public static byte[] gapBymm(int m, int n) {
		return cmd("GAP " + m + " mm," + n + " mm");
	}

	public static byte[] cls() {
		return cmd("CLS");
	}

	public static byte[] direction(int n) {
		return cmd("DIRECTION " + n);
	}

	public static byte[] print(int m) {
		return cmd("PRINT " + m);
	}

	public static byte[] bar(int x, int y, int width, int height) {
		return cmd("BAR " + x + "," + y + "," + width + "," + height);
	}

	public static byte[] qrCode(int x, int y, String ecc, int cell, String mode, int rotation, String model, String mask, String content) {
		return cmd("QRCODE " + x + "," + y + "," + ecc + "," + cell + "," + mode + "," + rotation + "," + model + "," + mask + ",\"" + content + "\"");
	}

	public static byte[] barCode(int x, int y, String codeType, int height, int human, int rotation, int narrow, int wide, String content) {
		return cmd("BARCODE " + x + "," + y + ",\"" + codeType + "\"," + height + "," + human + "," + rotation + "," + narrow + "," + wide + ",\"" + content + "\"");
	}

	public static byte[] text(int x, int y, String font, int rotation, int xMulti, int yMulti, String content) {
		return cmd("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMulti + "," + yMulti + ",\"" + content + "\"");
	}
}
