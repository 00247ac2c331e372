// Stand-in for Gprinter's com.gprinterio.GpDevice (USB printer port).
// What is sent goes to <pos.devices.dir>/gprinter-usb.txt.
package com.gprinterio;

import android.content.Context;

import com.example.standin.DeviceFiles;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class GpDevice {

	private OutputStream out;

	/**
	 * Ignores the context and any USB device; the SDK's call fails with no printer attached.
	 */
	public boolean openUSBPort(Context context) {
		try {
			out = DeviceFiles.open("gprinter-usb.txt");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean sendDataImmediately(Vector<Byte> data) {
		if (out == null) {
			return false;
		}
		byte[] bytes = new byte[data.size()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = data.get(i);
		}
		try {
			out.write(bytes);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void closePort() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
}
