// Stand-in for Gprinter's AIDL interface com.gprinter.aidl.GpService (print service of the Gprinter SDK).
// Only in-process binders exist here: asInterface hands back the binder GpPrintService returned.
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GpService extends IInterface {

	int queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

	int sendEscCommand(int printerId, String b64) throws RemoteException;

	int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

	void closePort(int printerId) throws RemoteException;

	int getPrinterConnectStatus(int printerId) throws RemoteException;

	abstract class Stub extends Binder implements GpService {

		public static GpService asInterface(IBinder obj) {
			return obj instanceof GpService ? (GpService) obj : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
