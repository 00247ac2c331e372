package com.example.bycloudrestaurant.pos;

/**
 * ESC/POS command bytes for the network kitchen printers.
 */
public class PrinterCmdUtils {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte DLE = 0x10;
    public static final byte EOT = 0x04;
    public static final byte LF = 0x0A;

    /**
     * GS ! n: character size; size 0 is normal, size k prints k+1 times as wide and high (0..7).
     */
    public static byte[] fontSizeSetBig(int size) {
        return new byte[]{GS, 0x21, (byte) ((size << 4) | size)};
    }

    /** ESC a 0 */
    public static byte[] alignLeft() {
        return new byte[]{ESC, 0x61, 0};
    }

    /** ESC a 1 */
    public static byte[] alignCenter() {
        return new byte[]{ESC, 0x61, 1};
    }

    /** ESC a 2 */
    public static byte[] alignRight() {
        return new byte[]{ESC, 0x61, 2};
    }

    /** lineNum line feeds */
    public static byte[] nextLine(int lineNum) {
        byte[] result = new byte[lineNum];
        for (int i = 0; i < lineNum; i++) {
            result[i] = LF;
        }
        return result;
    }

    /** GS V 66 0: feed to the cutter and cut */
    public static byte[] cutPaper() {
        return new byte[]{GS, 0x56, 0x42, 0};
    }

    /** ESC @ */
    public static byte[] init_printer() {
        return new byte[]{ESC, 0x40};
    }

    /** DLE EOT n: real-time status query (n = 1 printer status) */
    public static byte[] getPrinterState(int n) {
        return new byte[]{DLE, EOT, (byte) n};
    }

    /** ESC B n t: beep n times, each t x 50 ms */
    public static byte[] BeepTimes(int times, int len) {
        return new byte[]{ESC, 0x42, (byte) times, (byte) len};
    }

    /** n spaces ("" for n <= 0) */
    public static String getTableSpace(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
