// Stand-in for Gprinter's com.gprinter.command.LabelCommand (only its cash drawer pin enum is used).
package com.gprinter.command;

public class LabelCommand {

	/** Drawer connector pin; the value is the m of ESC p m t1 t2. */
	public enum FOOT {
		F5(1);

		final byte value;

		FOOT(int value) {
			this.value = (byte) value;
		}
	}
}
