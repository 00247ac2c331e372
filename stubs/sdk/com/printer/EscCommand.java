// Stand-in for the USB printer SDK's com.printer.EscCommand (ESC/POS command builder).
package com.printer;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

	public enum ENABLE {
		ON
	}

	private Vector<Byte> Command = new Vector<Byte>();

	private void addArrayToCommand(byte[] array) {
		for (byte b : array) {
			Command.add(b);
		}
	}

	/** ESC E n */
	public void addTurnEmphasizedModeOnOrOff(ENABLE enable) {
		addArrayToCommand(new byte[]{0x1B, 0x45, (byte) (enable == ENABLE.ON ? 1 : 0)});
	}

	public void addText(String text) {
		addArrayToCommand(text.getBytes(Charset.forName("GB2312")));
	}

	public Vector<Byte> getCommand() {
		return Command;
	}
}
