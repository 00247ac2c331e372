// Stand-in for the Posin terminal SDK's com.posin.device.SDK (starts the device services).
// The stand-in devices of this package need no start-up: each writes to its file in <pos.devices.dir>.
package com.posin.device;

import android.content.Context;

public class SDK {

	public static void init(Context context) {
	}
}
