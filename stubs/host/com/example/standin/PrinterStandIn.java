// Stand-in for a LAN kitchen printer (raw ESC/POS over TCP, as pos/Pos talks to the IP:port of t_print_info):
// a listener on 127.0.0.1:<port> that appends every byte it is sent to lan-printer-<port>.bin in the device
// folder (DeviceFiles) and answers as a printer that is online with no error: the real-time status query DLE EOT n
// with 0x12 (only the fixed bits 1 and 4 set), and GS a n (automatic status back enabled) with the 4 ASB status
// bytes 0x14 0x00 0x00 0x00 (fixed bit 4, drawer kick-out connector pin 3 high; no error; paper present).
package com.example.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class PrinterStandIn {

	private final ServerSocket server;
	private final String file;

	/** Listens on 127.0.0.1:port; what it receives goes to lan-printer-<port>.bin. */
	public static PrinterStandIn start(int port) throws IOException {
		return new PrinterStandIn(port);
	}

	private PrinterStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		file = "lan-printer-" + port + ".bin";
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, file);
		thread.setDaemon(true);
		thread.start();
	}

	public String fileName() {
		return file;
	}

	/** One connection at a time, like the printer itself. */
	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				receive(socket.getInputStream(), socket.getOutputStream());
			} catch (IOException e) {
				// stop() closed the listener, or the app dropped the connection
			}
		}
	}

	private void receive(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int before2 = -1, before1 = -1;
		int n;
		while ((n = in.read(buf)) > 0) {
			DeviceFiles.write(file, Arrays.copyOf(buf, n));
			for (int i = 0; i < n; i++) {
				int b = buf[i] & 0xff;
				if (before2 == 0x10 && before1 == 0x04 && b >= 1 && b <= 4) {
					out.write(0x12);
					out.flush();
				} else if (before2 == 0x1d && before1 == 0x61 && b != 0) {
					out.write(new byte[]{0x14, 0x00, 0x00, 0x00});
					out.flush();
				}
				before2 = before1;
				before1 = b;
			}
		}
	}

	public void stop() throws IOException {
		server.close();
	}
}
