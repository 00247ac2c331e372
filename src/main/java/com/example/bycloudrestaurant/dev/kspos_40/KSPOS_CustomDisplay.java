/*
 * Drives a customer display over a serial port that is opened once and kept in a static field.
 * getSerialPort opens and caches the port, using fixed settings when the machine type matches.
 * init closes any cached port and opens a fresh one. outData makes sure the port is open, then
 * hands the bytes to a new SendingThread, so callers return before any I/O happens. The amount
 * methods format a number, right-align it in a 9-character field, append an end byte and send it
 * through outData.
 */
package com.example.bycloudrestaurant.dev.kspos_40;

import android_serialport_api.SerialPort;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

/**
 *
 * 客显
 *
 */
public class KSPOS_CustomDisplay {

	/**
	 * port and band are assigned only when getMachType matches MACH_KSPOS40; otherwise they keep
	 * their current values, which start as null and 0.
	 */
	private static String port;// 端口
	private static int band;// 波特率

	/**
	 * Shared by every static method. Null means no port is open, and outData reopens it on demand.
	 */
	private static SerialPort mDispSerialPort;// 串口对象

	/**
	 * Closing first sets the field to null, so getSerialPort really opens a new port; without the
	 * close it would just return the cached one.
	 */
	public static void init() {
		if (mDispSerialPort != null) {
			closeSerialPort();
		}
		mDispSerialPort = getSerialPort();
	}

	/**
	 * 获得串口对象，失败时返回 null
	 */

	public static SerialPort getSerialPort() {

		// A port is opened only when none is cached, so repeated calls return the same object.
		if (mDispSerialPort == null) {

			try {

				if (ByCloundApplication.getMachType() == ConstantKey.MACH_KSPOS40) {// Kspos_40
					port = "";
					band = 2400;
				}

				// If the machine type never matched, port is still null and new File(null) throws
				// NullPointerException, which the catch below turns into a null return.
				mDispSerialPort = new SerialPort(new File(port), band, 0);
			} catch (Exception e) {
				e.printStackTrace();//错误信息
				LogUtils.i("" + e.getMessage());
				DLLog.i("", e.getMessage());
				// Nothing is cached on failure, so the next call tries to open the port again.
				return null;
			}

		}
		return mDispSerialPort;
	}

	/**
	 * 关闭串口
	 */
	public static void closeSerialPort() {
		if (mDispSerialPort != null) {
			mDispSerialPort.close();
			mDispSerialPort = null;
		}
	}

	/**
	 * 向客显发送数据
	 *
	 * @param data
	 *            ，发送的数据
	 */
	public static boolean outData(byte[] data) {
		// Opens lazily on first use.
		if (mDispSerialPort == null) {
			init();
		}
		// The second check catches an init that failed. False tells the caller nothing was queued.
		if (mDispSerialPort == null) {
			return false;
		}
		OutputStream mOutputStream = mDispSerialPort.getOutputStream();
		// SendingThread is an inner, non-static class, so a throwaway outer instance is needed to
		// construct it. Each call starts its own thread, and nothing orders the threads of
		// successive calls against each other.
		KSPOS_CustomDisplay.SendingThread mSendingThread = new KSPOS_CustomDisplay().new SendingThread(mOutputStream, data);
		mSendingThread.start();
		// True only means the thread was started, not that the write succeeded.
		return true;
	}

	/**
	 * Holds the stream and the bytes for one asynchronous send.
	 */
	private class SendingThread extends Thread {
		OutputStream outputStream;
		byte[] data;

		public SendingThread(OutputStream mOutputStream, byte[] data) {
			this.data = data;
			this.outputStream = mOutputStream;
		}

		@Override
		public void run() {
			try {
				outputStream.write("        ".getBytes(""));//清屏
				// Puts a 200 ms gap between the clear write and the data write.
				Thread.sleep(200);
				outputStream.write(data);// 显示
			} catch (Exception e) {
				// Write failures are only logged, because the caller has already received true.
				e.printStackTrace();
				LogUtils.i("" + e.getMessage());
				DLLog.i("", e.getMessage());
			}
		}

	}

	public static void show(BillOrder mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		String[] lines = {mItem.goods.name, mItem.goods.code,
				"" + MathUtils.getFormat2(mItem.totalprice),
				"" + MathUtils.getFormat2(mItem.num)};

	}

	public static void show(double mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		DecimalFormat df = new DecimalFormat("");

		String result = df.format(mItem);
		// 左侧补空格，取最后 9 位
		result = "         " + result;
		// Keeps the amount right-aligned in 9 characters. If format gives "12.5", padding makes a
		// 13-character string and the last 9 are "     12.5". A 10-character result such as
		// "1234567890" loses its first character and becomes "234567890".
		result = result.substring(result.length() - 9, result.length());

		byte[] dataHead = {};
		// 0x0d is a carriage return, appended after the digits to end the line.
		byte[] dataEnd = {0x0d};

		try {
			result = new String(dataHead, "") + result;

			result = result + new String(dataEnd, "");

			// The empty payload makes its thread write only the clear sequence. That thread runs
			// independently of the one started for the amount.
			outData(new byte[]{});
			outData(result.getBytes(""));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();//错误信息
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		}

	}


	/**
	 * Uses the same padding, end byte and two-step send as show(double); only the caller's meaning
	 * of the amount differs.
	 */
	public static void showTotalPrice(double mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		DecimalFormat df = new DecimalFormat("");

		String result = df.format(mItem);
		result = "         " + result;
		result = result.substring(result.length() - 9, result.length());

		byte[] dataHead = {};
		byte[] dataEnd = {0x0d};

		try {
			result = new String(dataHead, "") + result;
			result = result + new String(dataEnd, "");

			outData(new byte[]{});
			outData(result.getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();//错误信息
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		}
	}

	// 显示应收金额
	public static void showgetMoney(double mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		DecimalFormat df = new DecimalFormat("");

		String result = df.format(mItem);
		result = "         " + result;
		result = result.substring(result.length() - 9, result.length());

		byte[] dataHead = {};
		byte[] dataEnd = {0x0d};

		try {
			result = new String(dataHead, "") + result;

			result = result + new String(dataEnd, "");

			outData(new byte[]{});

			outData(result.getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();//错误信息
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		}
	}


	// 显示找零金额
	public static void showReturnMoney(double mItem) {

		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		DecimalFormat df = new DecimalFormat("");

		String result = df.format(mItem);
		result = "         " + result;
		result = result.substring(result.length() - 9, result.length());

		byte[] dataHead = {};
		byte[] dataEnd = {0x0d};

		try {
			result = new String(dataHead, "") + result;

			result = result + new String(dataEnd, "");

			outData(new byte[]{});
			outData(result.getBytes(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();//错误信息
			LogUtils.i("" + e.getMessage());
			DLLog.i("", e.getMessage());
		}
	}

}
