// Stand-in for the XinYe print SDK's net.posprinter.utils.DataForSendToPrinterPos58 (ESC/POS bytes).
package net.posprinter.utils;

public class DataForSendToPrinterPos58 {

	/** ESC d n */
	public static byte[] printAndFeedForward(int n) {
		return new byte[]{0x1B, 0x64, (byte) n};
	}
}
