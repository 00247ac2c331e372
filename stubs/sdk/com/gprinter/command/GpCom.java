// Stand-in for Gprinter's com.gprinter.command.GpCom (SDK result codes).
package com.gprinter.command;

public class GpCom {

	public enum ERROR_CODE {
		SUCCESS, DEVICE_ALREADY_OPEN
	}
}
