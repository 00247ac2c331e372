// Stand-in for the Sunmi printer helper's ESCUtil (ESC/POS command bytes).
package com.sunmi.printerhelper.utils;

public class ESCUtil {

	public static byte[] alignCenter() {
		return new byte[]{0x1B, 0x61, 1};
	}

	public static byte[] alignLeft() {
		return new byte[]{0x1B, 0x61, 0};
	}
}
