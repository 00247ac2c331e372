// Stand-in for the XinYe print SDK's net.posprinter.posprinterface.IMyBinder (PosprinterService's binder).
package net.posprinter.posprinterface;

import android.content.Context;

public interface IMyBinder {
	void DisconnectCurrentPort(TaskCallback callback);

	void ConnectBtPort(String bluetoothAddress, TaskCallback callback);

	void ConnectUsbPort(Context context, String usbPathName, TaskCallback callback);

	void WriteSendData(TaskCallback callback, ProcessData processData);
}
