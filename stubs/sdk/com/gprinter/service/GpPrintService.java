// Stand-in for Gprinter's com.gprinter.service.GpPrintService (the SDK's print service).
// Its binder prints to <pos.devices.dir>/gprinter.txt; the printer is always attached, online and
// has paper. Under Robolectric bindService does not start services, so the host registers
// onBind's binder for this component.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.example.standin.DeviceFiles;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

public class GpPrintService extends Service {

	private boolean portOpen;

	@Override
	public IBinder onBind(Intent intent) {
		return new GpService.Stub() {

			@Override
			public int queryPrinterStatus(int printerId, int timeout, int requestCode) {
				Intent status = new Intent("action.device.real.status");
				status.putExtra("printer.request_code", requestCode);
				status.putExtra("action.printer.real.status", 0);
				sendBroadcast(status);
				return GpCom.ERROR_CODE.SUCCESS.ordinal();
			}

			@Override
			public int sendEscCommand(int printerId, String b64) {
				DeviceFiles.write("gprinter.txt", Base64.decode(b64, Base64.DEFAULT));
				return GpCom.ERROR_CODE.SUCCESS.ordinal();
			}

			@Override
			public int openPort(int printerId, int portType, String deviceName, int portNumber) {
				if (portOpen) {
					return GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN.ordinal();
				}
				portOpen = true;
				return GpCom.ERROR_CODE.SUCCESS.ordinal();
			}

			@Override
			public void closePort(int printerId) {
				portOpen = false;
			}

			@Override
			public int getPrinterConnectStatus(int printerId) {
				return portOpen ? 3 : 0;
			}
		};
	}
}
