// Stand-in for the serial thermal printer SDK's com.printsdk.cmd.PrintCmd (command bytes).
package com.printsdk.cmd;

import java.nio.charset.Charset;

public class PrintCmd {

	/** DLE EOT 4: paper roll sensor status. */
	public static byte[] GetStatus4() {
		return new byte[]{0x10, 0x04, 0x04};
	}

	/** The text in GB2312; flag 0 ends it with a line feed, 1 leaves it as it is. */
	public static byte[] PrintString(String text, int flag) {
		if (flag == 0) {
			text = text + "\n";
		}
		return text.getBytes(Charset.forName("GB2312"));
	}

	/** ESC d n */
	public static byte[] PrintFeedline(int lines) {
		return new byte[]{0x1B, 0x64, (byte) lines};
	}

	/** GS V m: 0 full cut, 1 partial cut. */
	public static byte[] PrintCutpaper(int mode) {
		return new byte[]{0x1D, 0x56, (byte) mode};
	}

	/** ESC @ */
	public static byte[] SetClean() {
		return new byte[]{0x1B, 0x40};
	}

	/** ESC a n */
	public static byte[] SetAlignment(int align) {
		return new byte[]{0x1B, 0x61, (byte) align};
	}

	/** GS ! n: width and height multipliers above normal (0 to 7). */
	public static byte[] SetSizetext(int w, int h) {
		return new byte[]{0x1D, 0x21, (byte) (((w & 7) << 4) | (h & 7))};
	}
}
