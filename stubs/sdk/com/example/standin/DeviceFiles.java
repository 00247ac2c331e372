// Stand-in support, no vendor code: the one place that says where the device stand-ins in stubs/sdk
// (printers, customer displays, cash drawers, serial ports) write what the app sends them.
package com.example.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

public class DeviceFiles {

	/** Text the devices get as a String is written in the printers' own charset, like the app's own bytes. */
	public static final Charset CHARSET = Charset.forName("GBK");

	/** The folder of the system property pos.devices.dir (default target/devices). */
	public static File dir() {
		File dir = new File(System.getProperty("pos.devices.dir", "target/devices"));
		dir.mkdirs();
		return dir;
	}

	public static File file(String name) {
		return new File(dir(), name);
	}

	/** An append stream to the device file, for devices that hand the app a stream. */
	public static FileOutputStream open(String name) throws IOException {
		return new FileOutputStream(file(name), true);
	}

	public static synchronized void write(String name, byte[] data) {
		try (FileOutputStream out = open(name)) {
			out.write(data);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void write(String name, String text) {
		write(name, text.getBytes(CHARSET));
	}
}
