// Stand-in for the USB printer SDK's com.printer.sdk.PrinterInstance (machine type 9, "G360").
// What is sent goes to <pos.devices.dir>/g360-printer.txt.
package com.printer.sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import com.example.standin.DeviceFiles;

import java.io.IOException;
import java.io.OutputStream;

public class PrinterInstance {

	private OutputStream out;

	/**
	 * Ignores all three arguments; the SDK's instance reaches that USB device and reports through
	 * the handler.
	 */
	public static PrinterInstance getPrinterInstance(Context context, UsbDevice device, Handler handler) {
		return new PrinterInstance();
	}

	public boolean openConnection() {
		try {
			out = DeviceFiles.open("g360-printer.txt");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void initPrinter() {
		sendBytesData(new byte[]{0x1B, 0x40});
	}

	public int sendBytesData(byte[] data) {
		if (out == null) {
			return -1;
		}
		try {
			out.write(data);
			return data.length;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
