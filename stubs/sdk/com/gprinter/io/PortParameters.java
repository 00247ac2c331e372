// Stand-in for Gprinter's com.gprinter.io.PortParameters (a port's settings and state).
package com.gprinter.io;

public class PortParameters {

	private boolean portOpenState = false;
	private int portType = 0;
	private String usbDeviceName = "";
	private String ipAddr = "";
	private int portNumber = 0;
	private String bluetoothAddr = "";

	public boolean getPortOpenState() {
		return portOpenState;
	}

	public void setPortOpenState(boolean state) {
		portOpenState = state;
	}

	public int getPortType() {
		return portType;
	}

	public void setPortType(int type) {
		portType = type;
	}

	public String getUsbDeviceName() {
		return usbDeviceName;
	}

	public void setUsbDeviceName(String name) {
		usbDeviceName = name;
	}

	/**
	 * With no setter here this is always empty; the SDK class lets callers set it.
	 */
	public String getIpAddr() {
		return ipAddr;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int number) {
		portNumber = number;
	}

	public String getBluetoothAddr() {
		return bluetoothAddr;
	}
}
