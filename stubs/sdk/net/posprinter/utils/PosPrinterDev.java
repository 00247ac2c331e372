// Stand-in for the XinYe print SDK's net.posprinter.utils.PosPrinterDev.
package net.posprinter.utils;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class PosPrinterDev {

	/** The device names of the attached USB devices. */
	public static List<String> GetUsbPathNames(Context context) {
		UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		return new ArrayList<String>(usbManager.getDeviceList().keySet());
	}
}
