// Stand-in for android_serialport_api.SerialPortFinder (serial port library).
// The terminal's serial devices are the tty* files in <pos.devices.dir> (not their .in reply files); each is named by its
// terminal path /dev/<name>, which SerialPort opens there again.
package android_serialport_api;

import com.example.standin.DeviceFiles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SerialPortFinder {

	public String[] getAllDevicesPath() {
		List<String> devices = new ArrayList<String>();
		String[] names = DeviceFiles.dir().list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (name.startsWith("tty") && !name.endsWith(".in")) {
					devices.add("/dev/" + name);
				}
			}
		}
		return devices.toArray(new String[devices.size()]);
	}
}
