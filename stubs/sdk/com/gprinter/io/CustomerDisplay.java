// Stand-in for Gprinter's com.gprinter.io.CustomerDisplay (customer display on a serial port).
// What the display is sent goes to <pos.devices.dir>/gprinter-display.txt: text lines as shown,
// other commands as [bracketed] lines. Replies reach the listener on the main thread, as from the port.
package com.gprinter.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.example.standin.DeviceFiles;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class CustomerDisplay {

	private static CustomerDisplay instance;

	private OutputStream out;
	private GpEquipmentPort.OnDataReceived listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int backlightTimeout = 0;

	public static CustomerDisplay getInstance(Context context) {
		if (instance == null) {
			instance = new CustomerDisplay();
		}
		return instance;
	}

	public void openPort() throws IOException {
		out = DeviceFiles.open("gprinter-display.txt");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPortOpen(true);
				}
			}
		});
	}

	public void setReceivedListener(GpEquipmentPort.OnDataReceived listener) {
		this.listener = listener;
	}

	/**
	 * Answers a fixed 0 through the listener; the SDK asks the display for its own setting.
	 */
	public void getBacklightTimeout() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBacklightTimeout(backlightTimeout);
				}
			}
		});
	}

	public void clear() {
		send("[clear]\n");
	}

	public void setTextBebindCursor(String text) {
		send(text + "\n");
	}

	/**
	 * Only the size is logged and the threshold ignored; the SDK sends the image itself.
	 */
	public void displayBitmap(Bitmap bitmap, int threshold) {
		send("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
	}

	public void setBacklight(boolean on) {
		send(on ? "[backlight on]\n" : "[backlight off]\n");
	}

	public void closeSerialPort() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		out = null;
	}

	private void send(String s) {
		if (out == null) {
			return;
		}
		try {
			out.write(s.getBytes(DeviceFiles.CHARSET));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
