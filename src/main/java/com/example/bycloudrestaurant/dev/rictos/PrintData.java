/*
 * Sends raw byte chunks to a serial receipt printer and triggers its cash drawer. One static port
 * is shared by all methods: init opens it from configured settings, or from fixed values on the
 * MACH_RICTOS machine type, while init(device, baudrate) opens it from explicit values. The print
 * and drawer methods open it lazily when it is null. Each print or drawer request starts its own
 * SendingThread, which takes the class lock before writing so that one request's chunks are not
 * interleaved with another's.
 */
package com.example.bycloudrestaurant.dev.rictos;

import android_serialport_api.SerialPort;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;
import com.example.bycloudrestaurant.utils.StringUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PrintData {
	
	private static SerialPort mPrintSerialPort = null;
	private static String driverName;
	public static void init() {
		if (mPrintSerialPort != null) {
			closeSerialPort();
		}
		mPrintSerialPort = getSerialPort();
	}
	
	public static SerialPort getSerialPort() {
		if (mPrintSerialPort == null) {
			try {
				String _port = PrintDev.getPrintPort();
				// A non-numeric baud setting throws here; the catch logs it and returns null with
				// the field still null.
				int _band = Integer.parseInt(PrintDev.getPrintbaudrate());
				if (ByCloundApplication.getMachType()==ConstantKey.MACH_RICTOS) {
					_port = "/dev/ttySerialPrinter";
					_band = 9600;
				}
				DLLog.i("serialport:", "device:"+_port+"--------------baudrate:"+_band);
				mPrintSerialPort = new SerialPort(new File(_port), _band, 0);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				return null;
			}
		}
		return mPrintSerialPort;
	}
	
	public static void init(String device,  String baudrate) {
		if (mPrintSerialPort != null) {
			closeSerialPort();
		}
		mPrintSerialPort = getSerialPort(device, baudrate);
	}
	
	/**
	 * If a port is already open, the arguments are only logged and that open port is returned
	 * unchanged; init(device, baudrate) closes the port first so the new values take effect.
	 * Errors as well as exceptions are caught, and after a failure the method returns null.
	 */
	public static SerialPort getSerialPort(String device,  String baudrate) {
		DLLog.i("serialport:", "device:"+device+"--------------baudrate:"+baudrate);
		if (mPrintSerialPort == null) {
			try {
				mPrintSerialPort = new SerialPort(new File(device), Integer.parseInt(baudrate), 0);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}catch (Error e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}
		}
		return mPrintSerialPort;
	}
	
	/**
	 * If close() throws, the field is not cleared and still refers to the old port.
	 */
	public static void closeSerialPort() {
		try {
			if (mPrintSerialPort != null) {
				mPrintSerialPort.close();
				mPrintSerialPort = null;
			}
		}  catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}  catch (Error e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns true once the sending thread has started, not once the bytes are written, and write
	 * failures are only logged. Each call runs on its own thread, so call order does not fix the
	 * order in which two jobs reach the printer.
	 */
	public static boolean printData(List<byte[]> bytes) {
		if (mPrintSerialPort == null) {
			init();
		}

		if (mPrintSerialPort == null) {
			return false;
		}
		
		OutputStream mOutputStream = mPrintSerialPort.getOutputStream();
		SendingThread send = new PrintData().new SendingThread(mOutputStream, bytes);
		send.start();
		return true;
	}

	// 开钱箱
	public static boolean openKickOutCashDrawer() {
		try {
			String cashBox = SharedPreferencesUtil
					.getString("CASH_BOX", "");
			String cashBoxOne = SharedPreferencesUtil.getString(
					"CASH_BOX_ONE", "");
			String cashBoxTwo = SharedPreferencesUtil.getString(
					"CASH_BOX_TWO", "");
			String cashBoxThree = SharedPreferencesUtil.getString("CASH_BOX_THREE",
					"");
			String cashBoxFour = SharedPreferencesUtil.getString(
					"CASH_BOX_FOUR", "");
			String cashBoxFive = SharedPreferencesUtil.getString(
					"CASH_BOX_FIVE", "");
			if (mPrintSerialPort == null) {
				init();
			}
			if (mPrintSerialPort == null) {
				return false;
			}

			OutputStream mOutputStream = mPrintSerialPort.getOutputStream();
			List<byte[]> bytes = new ArrayList<>();

			// The five-byte custom command is used only when CASH_BOX is "1" and CASH_BOX_ONE is
			// set. Each stored value is parsed as an int and cast to a byte, so "27" sends 27 and
			// "256" sends 0. A blank or non-numeric value among the other four throws
			// NumberFormatException; the catch below then returns false and nothing is sent.
			if ("1".equals(cashBox) && StringUtils.isNotBlank(cashBoxOne)) {
				byte cash_one = (byte) Integer.valueOf(cashBoxOne).intValue();
				byte cash_two = (byte) Integer.valueOf(cashBoxTwo).intValue();
				byte cash_three = 0;

				cash_three = (byte) Integer.valueOf(cashBoxThree).intValue();

				byte cash_four = (byte) Integer.valueOf(cashBoxFour).intValue();
				byte cash_five = (byte) Integer.valueOf(cashBoxFive).intValue();
				
				byte[] _open = { cash_one, cash_two, cash_three,cash_four,cash_five};
				bytes.add(_open);
				SendingThread send = new PrintData().new SendingThread(mOutputStream, bytes);
				send.start();
				return true;
			} else {
				byte[] _open = { 0x1b, 0x70, 0x07 };
				bytes.add(_open);
				SendingThread send = new PrintData().new SendingThread(mOutputStream, bytes);
				send.start();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
			return false;
		}
	}
	
	private class SendingThread extends Thread{
		List<byte[]> _data = new ArrayList<byte[]>();
		OutputStream _mOutputStream;
		public SendingThread(OutputStream mOutputStream, List<byte[]> bytes){
			_data = bytes;
			_mOutputStream = mOutputStream;
		}
		
		@Override
		public void run() {
			try {
				byte[] _bdata;

				System.out.println("+++++++++++++++++++++++++++++++++++++++++");
				System.out.println("机器类型" + "rictos");
				System.out.println("+++++++++++++++++++++++++++++++++++++++++");

				synchronized (PrintData.class) {
					// A null stream writes nothing and reports nothing.
					if (_mOutputStream != null) {
						for (int i = 0; i < _data.size(); i++) {
							_bdata = _data.get(i);
							_mOutputStream.write(_bdata);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}
		}
	}
}
