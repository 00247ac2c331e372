// Stand-in for the Posin terminal's customer display, com.posin.device.CustomerDisplay.
// What it is sent goes to <pos.devices.dir>/posin-display.txt: each written text as a line,
// other commands as [bracketed] lines. The backlight state belongs to the display, not to a handle.
package com.posin.device;

import com.example.standin.DeviceFiles;

public class CustomerDisplay {

	private static final String DEVICE = "posin-display.txt";

	private static boolean backlight = false;

	public static CustomerDisplay newInstance() {
		return new CustomerDisplay();
	}

	public void reset() {
		DeviceFiles.write(DEVICE, "[reset]\n");
	}

	public void clear() {
		DeviceFiles.write(DEVICE, "[clear]\n");
	}

	public boolean getBacklight() {
		return backlight;
	}

	public void setBacklight(boolean on) {
		backlight = on;
		DeviceFiles.write(DEVICE, on ? "[backlight on]\n" : "[backlight off]\n");
	}

	public void setBacklightTimeout(int timeout) {
		DeviceFiles.write(DEVICE, "[backlight timeout " + timeout + "]\n");
	}

	public void setCursorPos(int row, int col) {
		DeviceFiles.write(DEVICE, "[cursor " + row + "," + col + "]\n");
	}

	public void write(String text) {
		DeviceFiles.write(DEVICE, text + "\n");
	}

	public void displayImage(byte[] image) {
		DeviceFiles.write(DEVICE, "[image " + image.length + " bytes]\n");
	}

	/** Nothing is held open between calls. */
	public void close() {
	}
}
