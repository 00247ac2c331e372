// Stand-in for the USB printer SDK's com.printer.sdk.usb.USBPort.
package com.printer.sdk.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class USBPort {

	/** A device with a printer-class interface. */
	public static boolean isUsbPrinter(UsbDevice device) {
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
				return true;
			}
		}
		return false;
	}
}
