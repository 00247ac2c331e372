// Stand-in for the Posin terminal's cash drawer, com.posin.device.CashDrawer.
// Each kick is a line in <pos.devices.dir>/posin-drawer.txt.
package com.posin.device;

import com.example.standin.DeviceFiles;

public class CashDrawer {

	public static CashDrawer newInstance() {
		return new CashDrawer();
	}

	public void kickOutPin2(int ms) {
		DeviceFiles.write("posin-drawer.txt", "[kick pin2 " + ms + "ms]\n");
	}

	public void kickOutPin5(int ms) {
		DeviceFiles.write("posin-drawer.txt", "[kick pin5 " + ms + "ms]\n");
	}
}
