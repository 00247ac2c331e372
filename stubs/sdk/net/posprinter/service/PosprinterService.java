// Stand-in for the XinYe print SDK's net.posprinter.service.PosprinterService.
// Its binder connects to an attached USB device path or a valid Bluetooth address and prints to
// <pos.devices.dir>/xinye.txt; callbacks come on the main thread. Under Robolectric bindService does
// not start services, so the host registers onBind's binder for this component.
package net.posprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.example.standin.DeviceFiles;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;
import net.posprinter.utils.PosPrinterDev;

public class PosprinterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	class MyBinder extends Binder implements IMyBinder {

		private String port;
		private Handler handler = new Handler(Looper.getMainLooper());

		private void answer(final TaskCallback callback, final boolean ok) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						callback.OnSucceed();
					} else {
						callback.OnFailed();
					}
				}
			});
		}

		@Override
		public void DisconnectCurrentPort(TaskCallback callback) {
			port = null;
			answer(callback, true);
		}

		@Override
		public void ConnectBtPort(String bluetoothAddress, TaskCallback callback) {
			port = BluetoothAdapter.checkBluetoothAddress(bluetoothAddress) ? bluetoothAddress : null;
			answer(callback, port != null);
		}

		@Override
		public void ConnectUsbPort(Context context, String usbPathName, TaskCallback callback) {
			port = PosPrinterDev.GetUsbPathNames(context).contains(usbPathName) ? usbPathName : null;
			answer(callback, port != null);
		}

		@Override
		public void WriteSendData(TaskCallback callback, ProcessData processData) {
			if (port == null) {
				answer(callback, false);
				return;
			}
			for (byte[] data : processData.processDataBeforeSend()) {
				DeviceFiles.write("xinye.txt", data);
			}
			answer(callback, true);
		}
	}
}
