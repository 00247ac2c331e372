// Stand-in for the Posin terminal's built-in printer, com.posin.device.Printer.
// Its output stream appends to <pos.devices.dir>/posin-printer.txt.
package com.posin.device;

import com.example.standin.DeviceFiles;

import java.io.IOException;
import java.io.OutputStream;

public class Printer {

	private OutputStream out;

	private Printer() throws IOException {
		out = DeviceFiles.open("posin-printer.txt");
	}

	public static Printer newInstance() throws IOException {
		return new Printer();
	}

	public boolean ready() {
		return out != null;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	public void close() {
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		out = null;
	}
}
