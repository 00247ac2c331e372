/*
 * Sends ESC command bytes to a USB receipt printer through a bound print service. init binds the
 * service and collects attached USB devices whose vendor/product pair is accepted. A background
 * thread then waits for the binding, builds port parameters for the first device, opens it and
 * queries its status. Status replies arrive as broadcasts that mBroadcastReceiver logs,
 * reconnecting when the offline bit is set. The shared static state is mGpService, set and cleared
 * by the connection callbacks, plus conn, usbList and mPortParm. printData and
 * openKickOutCashDrawer need a bound service; without one they start init only if no binding is
 * pending, and return false.
 */
package com.example.bycloudrestaurant.dev.gprinter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PrintData {

	private static String DEBUG_TAG = "BYGPprint";

	/**
	 * Written by the service connection callbacks and polled by the thread started in init;
	 * volatile makes that write visible to the polling loop.
	 */
	private static volatile GpService mGpService = null;
	/**
	 * Every service call in this class uses this one printer id.
	 */
	private static int mPrinterId = 0;// 打印机id，因为可以连接多设备打印机

	/**
	 * Non-null means a binding has been requested; close resets it so a later print or drawer call
	 * runs init again.
	 */
	private static PrinterServiceConnection conn = null;

	/**
	 * Sent with each status query and matched in the receiver to pick out replies to these
	 * queries.
	 */
	private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;// 查询打印机状态

	private static List<String> usbList = new ArrayList<>();
	/**
	 * Stays null until initPortParam finds a USB device; the receiver checks it before
	 * reconnecting.
	 */
	private static PortParameters mPortParm;

	/**
	 * 初始化
	 */
	public static void init(Context ctx) {
		// 0.打印机初始化
		Log.e(DEBUG_TAG, "init GPrint");
		// 1.加载服务
		connection(ctx);
		// Devices are listed once here; a printer attached later is seen only when init runs
		// again.
		usbList = getUsbDeviceList(ctx);

		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// The loop below spins until onServiceConnected assigns mGpService, rereading
					// the volatile field on each pass.
					Log.i(DEBUG_TAG, "请稍候，正在连接设备");
					while (mGpService == null) ;

					Log.i(DEBUG_TAG, "初始化参数完成");

					// 检查usb列表
					if (usbList.size() > 0) {
						// The port is set up only when a matching USB device was found; otherwise
						// the service stays bound but no port is opened.
						initPortParam(); // 初始化端口参数
						connectOrDisConnectToDevice(mPortParm);// 连接设备

						// 查询打印机状态
						try {
							mGpService.queryPrinterStatus(0, 500, MAIN_QUERY_PRINTER_STATUS);

						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}

			}

		});
		th.start();

		// The receiver is registered on this context, so close must be given the same context to
		// unregister it.
		ctx.registerReceiver(mBroadcastReceiver, new IntentFilter("action.device.real.status"));
	}
	public static void close(Context ctx) {
		try {
			// Both calls share one try, so if unregistering throws, the unbind is skipped; conn is
			// nulled either way.
			ctx.unregisterReceiver(mBroadcastReceiver);
			ctx.unbindService(conn);
		} catch (Exception e) {

		}
		conn = null;
	}
	public static boolean openKickOutCashDrawer() {
		// With no service, this starts init if no binding is pending and reports failure; the drawer
		// has to be opened again after the service binds.
		if (mGpService==null) {
			if (conn == null) {
				init(ByCloundApplication.getInstance());
			}
			return false;
		}

		// 连接打开钱箱
		EscCommand esc = new EscCommand();
		esc.addGeneratePlus(LabelCommand.FOOT.F5, (byte) 255, (byte) 255);
		Vector<Byte> datas = esc.getCommand();
		byte[] bytes = GpUtils.ByteTo_byte(datas);

		// The service's sendEscCommand takes a string, so the command bytes are sent
		// Base64-encoded.
		String command = Base64.encodeToString(bytes, Base64.DEFAULT);
		int rel;
		try {
			rel = mGpService.sendEscCommand(mPrinterId, command);
			// The return code is used as an ordinal into ERROR_CODE; anything other than SUCCESS
			// reports that the drawer did not open.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
			if (r != GpCom.ERROR_CODE.SUCCESS) {
				return false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * 通过打印服务发送打印数据
	 */
	public static boolean printData(Context ctx, List<byte[]> bytesList) {

		// With no service this starts init if no binding is pending and returns false, so nothing in
		// bytesList is sent.
		if (mGpService==null) {
			if (conn == null) {
				init(ByCloundApplication.getInstance());
			}
			return false;
		}

		int rel;

		try {
			// The status query is asynchronous; its answer comes back through the receiver and
			// does not gate the sends below.
			mGpService.queryPrinterStatus(0, 500, MAIN_QUERY_PRINTER_STATUS);

		} catch (RemoteException e) {
			e.printStackTrace();
		}


		// Buffers are sent in list order and the loop stops at the first failure, so earlier
		// buffers are already printed. With three buffers and a failing second, the first prints,
		// the third is never sent, and false is returned.
		for (int i=0;i<bytesList.size();i++) {
			byte[] bt = bytesList.get(i);

			String str;
			str = Base64.encodeToString(bt, Base64.DEFAULT);
			try {
				rel = mGpService.sendEscCommand(mPrinterId, str);
				GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
				if (r != GpCom.ERROR_CODE.SUCCESS) {
					return false;
				}

			} catch (RemoteException e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());

				return false;
			}
		}

		return true;

	}



	/**
	 * 广播监听
	 */
	private static BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if (action.equals("action.device.real.status")) {

					// 业务逻辑的请求码，对应哪里查询做什么操作
					int requestCode = intent.getIntExtra("printer.request_code", -1);
					// 判断请求码，是则进行业务操作
					if (requestCode == MAIN_QUERY_PRINTER_STATUS) {
						System.out.println(
								"++++++++++++++++++++++MAIN_QUERY_PRINTER_STATUS++++++++++++++++++++++++++");

						// The default of 16 applies when the extra is missing; it sets the 0x10
						// bit, so a missing status is reported as a query timeout.
						int status = intent.getIntExtra("action.printer.real.status", 16);
						String str;

						// Each set bit appends its own text. For example, status 6 (2|4) appends
						// both the paper and cover texts, with no reconnect because bit 1 is
						// clear.
						if (status == 0) {
							str = "打印机正常";
						} else {
							str = "打印机 ";
							if ((byte) (status & 1) > 0) {
								System.out.println(
										"++++++++++++++++++++++脱机重连++++++++++++++++++++++++++");
								if (mPortParm != null) {
									// Marking the port closed forces connectOrDisConnectToDevice
									// down its connect path, which closes and then reopens the
									// port.
									mPortParm.setPortOpenState(false);
									connectOrDisConnectToDevice(mPortParm);
								}
								str += "脱机";
							}
							if ((byte) (status & 2) > 0) {
								str += "缺纸";
							}
							if ((byte) (status & 4) > 0) {
								str += "打印机开盖";
							}
							if ((byte) (status & 8) > 0) {
								str += "打印机出错";
							}
							if ((byte) (status & 0x10) > 0) {
								str += "查询超时";
							}

						}

						Log.i(DEBUG_TAG, "打印机：" + mPrinterId + " 状态：" + str);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				System.out.println("取状态出错了+++++++++++++++++++++++++++++++++++");
			}
		}
	};

	private static void connection(Context ctx) {
		// PrinterServiceConnection is an inner class, so it can only be created through an
		// instance of PrintData. The result of bindService is only logged.
		PrintData tmp= new PrintData();
		conn = tmp.new PrinterServiceConnection();
		Intent intent = new Intent(ctx, GpPrintService.class);
		boolean isSuccess = ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService
		Log.i("isSuccess", "isSuccess:" + isSuccess);
	}

	/**
	 * 连接或断开打印机
	 */
	private static boolean connectOrDisConnectToDevice(PortParameters ppm) {

		// Stays 0 when the port type matches no case or openPort throws, and is then still mapped
		// through ERROR_CODE.
		int rel = 0;
		System.out.println("++++++++++++++++++++++connectOrDisConnectToDevice++++++++++++++++++++++++++");
		// 未连接状态，开始连接
		if (!ppm.getPortOpenState()) {
			if (CheckPortParamters(ppm)) {
				try {
					// 如果之前已经连接了，将之前的连接先关闭
					mGpService.closePort(mPrinterId);

				} catch (RemoteException e) {
					e.printStackTrace();
					LogUtils.i("报错: " + e.getMessage());
					DLLog.i("报错：", e.getMessage());
				}
				// 开启端口
				switch (ppm.getPortType()) {
					case 2: // USB

						try {
							rel = mGpService.openPort(mPrinterId, ppm.getPortType(), ppm.getUsbDeviceName(), 0);
						} catch (RemoteException e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}

						break;
					case 3: // 网口

						try {
							rel = mGpService.openPort(mPrinterId, ppm.getPortType(), ppm.getIpAddr(),
									ppm.getPortNumber());
						} catch (RemoteException e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}

						break;
					case 4: // 蓝牙

						try {
							rel = mGpService.openPort(mPrinterId, ppm.getPortType(), ppm.getBluetoothAddr(), 0);
						} catch (RemoteException e) {
							e.printStackTrace();
							LogUtils.i("报错: " + e.getMessage());
							DLLog.i("报错：", e.getMessage());
						}

						break;
				}

				GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];

				Log.e(DEBUG_TAG, "result :" + r);
				if (r != GpCom.ERROR_CODE.SUCCESS) {
					if (r == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
						ppm.setPortOpenState(true);
						return true;
					}
				} else {
					ppm.setPortOpenState(true);
					return true;
				}
			}
		} else {
			// 断开连接
			Log.d(DEBUG_TAG, "DisconnectToDevice ");
			try {
				mGpService.closePort(mPrinterId);
			} catch (RemoteException e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}
		}
		return false;
	}

	private static Boolean CheckPortParamters(PortParameters param) {
		// Any type other than 2, 3 or 4 returns false. A null address is not equal to "", so it
		// counts as present.
		boolean rel = false;

		int type = param.getPortType();
		if (type == 4) { // 蓝牙
			String btportnumber = param.getBluetoothAddr();
			if (!"".equals(btportnumber)) {
				rel = true;
			} else {
				rel = false;
			}
		} else if (type == 3) { // 网口
			String ipaddress = param.getIpAddr();
			int portnumber = param.getPortNumber();
			if (!"".equals(ipaddress) && portnumber != 0) {
				rel = true;
			} else {
				rel = false;
			}
		} else if (type == 2) { // USB
			String com = param.getUsbDeviceName();
			if (!"".equals(com)) {
				rel = true;
			} else {
				rel = false;
			}
		}
		return rel;
	}

	private static void initPortParam() {

		// 检查usb列表
		if (usbList.size() < 1) {
			return;
		}

		boolean state = false;
		try {
			// 3 表示已连接
			if (mGpService.getPrinterConnectStatus(mPrinterId) == 3) {
				state = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}

		mPortParm = new PortParameters();
		// Only the first listed device is used.
		mPortParm.setUsbDeviceName(usbList.get(0));
		Log.i(DEBUG_TAG, usbList.get(0));
		mPortParm.setPortType(2); // USB
		mPortParm.setPortNumber(0);
		mPortParm.setPortOpenState(state);
	}

	/**
	 * These callbacks set and clear the mGpService that every other method checks. After a
	 * disconnect, conn stays set, so prints return false without calling init until the service
	 * reconnects.
	 */
	public class PrinterServiceConnection implements ServiceConnection {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("ServiceConnection", "onServiceDisconnected() called");
			mGpService = null;

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mGpService = GpService.Stub.asInterface(service);

		}
	}

	/**
	 * 获取USB列表
	 */
	private static List<String> getUsbDeviceList(Context ctx) {
		List<String> rel = new ArrayList<>();
		UsbManager usbManager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
		// Returns the device names of attached devices that checkUsbDevicePidVid accepts. They
		// come in HashMap iteration order, so the first entry is not defined by attach order.
		HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		int count = deviceList.size();
		if (count > 0) {
			while (deviceIterator.hasNext()) {
				UsbDevice usbdevice = deviceIterator.next();
				String devicename = usbdevice.getDeviceName();
				boolean in = checkUsbDevicePidVid(usbdevice);
				if (in) {
					rel.add(devicename);
				}
			}
		}
		return rel;
	}

	private static boolean checkUsbDevicePidVid(UsbDevice dev) {
		int pid = dev.getProductId();
		int vid = dev.getVendorId();
		boolean rel = false;
		// Accepts only the fixed vendor/product id pairs listed here; every other device returns
		// false.
		if ((vid == 34918 && pid == 256) || (vid == 1137 && pid == 85) || (vid == 6790 && pid == 30084)
				|| (vid == 26728 && pid == 256) || (vid == 26728 && pid == 512) || (vid == 26728 && pid == 256)
				|| (vid == 26728 && pid == 768) || (vid == 26728 && pid == 1024) || (vid == 26728 && pid == 1280)
				|| (vid == 26728 && pid == 1536) || (vid == 7358 && pid == 2)) {
			rel = true;
		}
		return rel;
	}

}
