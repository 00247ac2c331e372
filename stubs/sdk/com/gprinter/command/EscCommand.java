// Stand-in for Gprinter's com.gprinter.command.EscCommand (ESC/POS command builder).
package com.gprinter.command;

import java.util.Vector;

public class EscCommand {

	private Vector<Byte> Command = new Vector<Byte>();

	/** Drawer kick pulse: ESC p m t1 t2. */
	public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
		byte[] cmd = {0x1B, 0x70, foot.value, t1, t2};
		for (byte b : cmd) {
			Command.add(b);
		}
	}

	public Vector<Byte> getCommand() {
		return Command;
	}
}
