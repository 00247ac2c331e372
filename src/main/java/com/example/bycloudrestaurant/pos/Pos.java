package com.example.bycloudrestaurant.pos;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * A network ESC/POS printer reached over a raw socket (ip:port, normally 9100). A printer that
 * cannot be reached leaves the Pos unconnected (isSocketConnect() false).
 */
public class Pos {
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int READ_TIMEOUT = 2000;
    private static final int DEFAULT_PORT = 9100;

    private Socket socket;
    private OutputStream socketOut;
    private InputStream socketIn;
    /** Charset the caller encodes its text with. */
    private String encoding;

    public Pos(String ip, int port, String encoding) throws IOException {
        this.encoding = encoding;
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        socket.setSoTimeout(READ_TIMEOUT);
        socketOut = socket.getOutputStream();
        socketIn = socket.getInputStream();
    }

    public boolean isSocketConnect() {
        return socket.isConnected() && !socket.isClosed();
    }

    public OutputStream getSocketOut() {
        return socketOut;
    }

    /**
     * Sends a status query (DLE EOT n) and returns the status byte as a number, "" when the
     * printer does not answer in time.
     */
    public String getPrinterState(byte[] cmd) {
        try {
            socketOut.write(cmd);
            socketOut.flush();
            int b = socketIn.read();
            return b < 0 ? "" : String.valueOf(b);
        } catch (SocketTimeoutException e) {
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void closeIOAndSocket() throws IOException {
        if (socketOut != null) {
            socketOut.close();
            socketIn.close();
        }
        socket.close();
    }

    /**
     * The status of the printer at ip (port 9100) as its automatic status back sends it: GS a n enables it for the
     * drawer, online, error and paper items, and the printer answers with its 4 status bytes (printer, error and
     * two paper-sensor bytes), given here as decimal numbers, comma-separated (e.g. "20,0,0,0" when all is well, as
     * CheckPrinterStauts reads them); "error" when the printer cannot be reached or does not answer.
     */
    public static String getPosStatus(String ip) {
        Pos pos = null;
        try {
            pos = new Pos(ip, DEFAULT_PORT, "GBK");
            if (pos.socketOut == null) {
                return "error";
            }
            pos.socketOut.write(new byte[]{0x1d, 0x61, 0x0f});
            pos.socketOut.flush();
            StringBuilder status = new StringBuilder();
            for (int n = 0; n < 4; n++) {
                int b = pos.socketIn.read();
                if (b < 0) {
                    return "error";
                }
                status.append(n > 0 ? "," : "").append(b);
            }
            pos.socketOut.write(new byte[]{0x1d, 0x61, 0x00});
            return status.toString();
        } catch (Exception e) {
            return "error";
        } finally {
            try {
                if (pos != null) {
                    pos.closeIOAndSocket();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
