// Stand-in for the Sunmi printer helper's AidlUtil (built-in thermal printer reached over AIDL).
// Everything the app prints goes to <pos.devices.dir>/sunmi.txt as the printer's byte stream.
package com.sunmi.printerhelper.utils;

import android.content.Context;

import com.example.standin.DeviceFiles;

public class AidlUtil {

	private static final String DEVICE = "sunmi.txt";

	private static AidlUtil mAidlUtil = new AidlUtil();

	public static AidlUtil getInstance() {
		return mAidlUtil;
	}

	/** Nothing to bind on this machine: the printer is the device file. */
	public void connectPrinterService(Context context) {
	}

	public void initPrinter() {
		sendRawData(new byte[]{0x1B, 0x40});
	}

	public void sendRawData(byte[] data) {
		DeviceFiles.write(DEVICE, data);
	}

	public void printText(String content, float size, boolean isBold, boolean isUnderLine) {
		sendRawData(new byte[]{0x1B, 0x45, (byte) (isBold ? 1 : 0), 0x1B, 0x2D, (byte) (isUnderLine ? 1 : 0)});
		DeviceFiles.write(DEVICE, content);
	}

	public void lineWrap(int n) {
		for (int i = 0; i < n; i++) {
			DeviceFiles.write(DEVICE, "\n");
		}
	}

	public void print3Line() {
		lineWrap(3);
	}

	/** ESC/POS QR code: model 2, module size, error level, store the data, print it. */
	public void printQr(String data, int modulesize, int errorlevel) {
		byte[] d = data.getBytes(DeviceFiles.CHARSET);
		int len = d.length + 3;
		sendRawData(new byte[]{0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0});
		sendRawData(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, (byte) modulesize});
		sendRawData(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, (byte) (0x30 + errorlevel)});
		sendRawData(new byte[]{0x1D, 0x28, 0x6B, (byte) (len % 256), (byte) (len / 256), 0x31, 0x50, 0x30});
		sendRawData(d);
		sendRawData(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30, 0x0A});
	}
}
