// Stand-in for the PC print service that utils/SocketUtil talks to (LOCAL_CONNECT_IP:9999, UTF-8): the app
// sends "Clear" and waits for any reply, then sends a JSON ticket followed by "End" and waits for a reply.
// A listener on 127.0.0.1:<port> that answers both with "OK" and appends each ticket (without "End", one per
// line, UTF-8 as sent) to pc-print.txt in the device folder (DeviceFiles).
package com.example.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PcPrintStandIn {

	public static final int PORT = 9999;
	public static final String FILE = "pc-print.txt";

	private final ServerSocket server;

	public static PcPrintStandIn start() throws IOException {
		return start(PORT);
	}

	public static PcPrintStandIn start(int port) throws IOException {
		return new PcPrintStandIn(port);
	}

	private PcPrintStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "pc-print-" + port);
		thread.setDaemon(true);
		thread.start();
	}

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
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) > 0) {
			message.write(buf, 0, n);
			String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
			if (text.equals("Clear")) {
				message.reset();
				reply(out);
			} else if (text.endsWith("End")) {
				DeviceFiles.write(FILE, (text.substring(0, text.length() - 3) + "\n").getBytes(StandardCharsets.UTF_8));
				message.reset();
				reply(out);
			}
		}
	}

	private static void reply(OutputStream out) throws IOException {
		out.write("OK".getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	public void stop() throws IOException {
		server.close();
	}
}
