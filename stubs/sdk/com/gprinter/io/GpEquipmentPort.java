// Stand-in for Gprinter's com.gprinter.io.GpEquipmentPort (only its listener interface is used).
package com.gprinter.io;

public class GpEquipmentPort {

	public interface OnDataReceived {
		void onPortOpen(boolean status);

		void onBacklightStatus(boolean status);

		void onBacklightTimeout(int timeout);

		void onCursorPosition(int row, int col);

		void onDisplayRowAndColumn(int row, int col);

		void onUpdateSuccess();

		void onUpdateFail(String msg);
	}
}
