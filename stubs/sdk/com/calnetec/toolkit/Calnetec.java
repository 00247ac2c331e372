// Stand-in for the Calnetec board toolkit's com.calnetec.toolkit.Calnetec (GPIO, drives the cash drawer).
// Each GPIO operation is a line in <pos.devices.dir>/calnetec-gpio.txt.
package com.calnetec.toolkit;

import android.content.Context;

import com.example.standin.DeviceFiles;

public class Calnetec {

	private static final String DEVICE = "calnetec-gpio.txt";

	public static Calnetec create(Context context) {
		return new Calnetec();
	}

	public boolean gpioEnable(int port) {
		DeviceFiles.write(DEVICE, "[gpio " + port + " enable]\n");
		return true;
	}

	public void setGpioOutputMode(int port) {
		DeviceFiles.write(DEVICE, "[gpio " + port + " output]\n");
	}

	public void setGpioValue(int port, int value) {
		DeviceFiles.write(DEVICE, "[gpio " + port + " = " + value + "]\n");
	}
}
