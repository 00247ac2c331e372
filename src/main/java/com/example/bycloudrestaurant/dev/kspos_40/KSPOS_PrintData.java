/*
 * Sends print data over a serial port that is opened once and cached in a static field.
 * getSerialPort opens the port with fixed settings when the machine type matches, and init closes
 * and reopens it. printData and openKickOutCashDrawer both open the port if needed. Each then
 * starts a SendingThread that writes every byte array of a list in order, so the call returns
 * before writing finishes.
 */
package com.example.bycloudrestaurant.dev.kspos_40;

import android_serialport_api.SerialPort;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class KSPOS_PrintData {

	/**
	 * port and band are assigned only when the machine type is MACH_KSPOS40. The printer uses 9600
	 * baud here, while the display uses 2400.
	 */
	private static String port, driverName;// 串口
	private static int band;// 波特率

	private static SerialPort mPrintSerialPort;// 串口对象


	/**
	 * 获得串口对象
	 */

	public static void init() {
		if (mPrintSerialPort != null) {
			closeSerialPort();
		}
		mPrintSerialPort = getSerialPort();
	}

	public static SerialPort getSerialPort() {

		// A port is opened only when none is cached; later calls reuse it.
		if (mPrintSerialPort == null) {

			try {

				if (ByCloundApplication.getMachType() == ConstantKey.MACH_KSPOS40) {// Kspos_40
					port = "";
					band = 9600;
				}
				mPrintSerialPort = new SerialPort(new File(port), band, 0);
			} catch (Exception e) {
				e.printStackTrace();//错误信息
				LogUtils.i("" + e.getMessage());
				DLLog.i("", e.getMessage());
				// Returns null without caching, so the next call retries the open.
				return null;
			}

		}
		return mPrintSerialPort;
	}

	/**
	 * 关闭串口
	 */
	public static void closeSerialPort() {
		if (mPrintSerialPort != null) {
			mPrintSerialPort.close();
			mPrintSerialPort = null;
		}
	}

	/**
	 * 打印
	 *
	 * @param data
	 *            ，发送的数据
	 */
	public static boolean printData(List<byte[]> data) {
		if (mPrintSerialPort == null) {
			init();
		}
		// Catches a failed init. False means no thread was started.
		if (mPrintSerialPort == null) {
			return false;
		}
		OutputStream mOutputStream = mPrintSerialPort.getOutputStream();
		// A throwaway outer instance is needed to build the inner thread class. Each call gets its
		// own thread.
		SendingThread mSendingThread = new KSPOS_PrintData().new SendingThread(mOutputStream, data);

		mSendingThread.start();

		return true;
	}


	private class SendingThread extends Thread {
		List<byte[]> data = new ArrayList<byte[]>();
		OutputStream mOutputStream;

		public SendingThread(OutputStream mOutputStream, List<byte[]> data) {
			this.data = data;
			this.mOutputStream = mOutputStream;
		}

		@Override
		public void run() {
			try {

				System.out.println("+++++++++++++++++++++++++++++++++++++++++");
				System.out.println("");
				System.out.println("+++++++++++++++++++++++++++++++++++++++++");

				// A null stream writes nothing. An exception on one array stops the rest of the
				// list, and it is only logged.
				if (mOutputStream != null) {
					for (int i = 0; i < data.size(); i++) {
						byte[] bData = data.get(i);
						mOutputStream.write(bData);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("" + e.getMessage());
				DLLog.i("", e.getMessage());
			}
		}

	}

	/**
	 * Sends a one-element command list through the same port and thread as printData. It returns
	 * false only when the port cannot be opened or starting the send throws.
	 */
	public static boolean openKickOutCashDrawer() {

		try {
			if (mPrintSerialPort == null) {
				init();
			}

			if (mPrintSerialPort == null) {
				return false;
			}

			OutputStream mOutputStream = mPrintSerialPort.getOutputStream();
			List<byte[]> data = new ArrayList<byte[]>();

			byte[] command = {};

			data.add(command);
			SendingThread mSendingThread = new KSPOS_PrintData().new SendingThread(mOutputStream, data);
			mSendingThread.start();

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
			return false;
		}

		// True means the send thread was started, not that the drawer opened.
		return true;
	}

}
