/*
 * Drives a serial customer display: a price is formatted into a fixed nine-character field,
 * encoded as GB2312 and passed to outData, which opens the shared port when needed and queues the
 * write on one background worker. The port lives in a single static field that every method
 * shares; init closes and reopens it, and closeSerialPort releases it.
 */
package com.example.bycloudrestaurant.dev.rictos;

import android_serialport_api.SerialPort;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.bean.BillOrder;
import com.example.bycloudrestaurant.constant.ConstantKey;
import com.example.bycloudrestaurant.dev.PrintDev;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.MathUtils;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomDisplay {
	/**
	 * Stays null until a port opens successfully and is set back to null on close, so a null here
	 * makes the next sender try to reopen.
	 */
	private static SerialPort mDispSerialPort = null;
	private static final ExecutorService mSendExecutor = Executors.newSingleThreadExecutor();
	
	public static void init() {
		if (mDispSerialPort != null) {
			closeSerialPort();
		}
		mDispSerialPort = getSerialPort();
	}
	
	public static SerialPort getSerialPort() {
		if (mDispSerialPort == null) {
			try {
				String _port = PrintDev.getDisplayPort();
				// On the MACH_RICTOS machine type the port and rate are forced to fixed values
				// below; otherwise both come from PrintDev settings, and a non-numeric baud string
				// throws into the catch, which returns null with the field still null.
				int _band = ByCloundApplication.getMachType()==ConstantKey.MACH_RICTOS ? 2400 : Integer.parseInt(PrintDev.getDisplaybaudrate());
				if (ByCloundApplication.getMachType()==ConstantKey.MACH_RICTOS) {
					_port = "/dev/ttyS1";
					_band = 2400;
				}
				mDispSerialPort = new SerialPort(new File(_port), _band, 0);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
				return null;
			}
		}
		return mDispSerialPort;
	}
	
	public static void closeSerialPort() {
		if (mDispSerialPort != null) {
			mDispSerialPort.close();
			mDispSerialPort = null;
		}
	}
	
	/**
	 * True means only that the write was queued on the send worker. Write errors are logged on that
	 * worker and never reach the caller.
	 */
	public static boolean outData(byte[] bytes) {
		// Makes one reopen attempt per call and returns false without queuing anything when the
		// port still cannot be opened.
		if (mDispSerialPort == null) {
			init();
		}

		if (mDispSerialPort == null) {
			return false;
		}
		
		OutputStream mOutputStream = mDispSerialPort.getOutputStream();
		// SendingThread is a non-static inner class, so it needs a throwaway CustomDisplay
		// instance; here it only serves as a Runnable for the executor and is never started as its
		// own thread.
		SendingThread send = new CustomDisplay().new SendingThread(mOutputStream, bytes);
		mSendExecutor.execute(send);
		return true;
	}
	
	public static void show(BillOrder billOrder){
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("机器类型" + "rictos");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");

		String[] ss = new String[] {
				billOrder.goods.name,
				billOrder.goods.code,
				"价格:" + MathUtils.getFormat2(billOrder.totalprice),
				"数量:" + MathUtils.getFormat2(billOrder.num),
		};
	}
	
	/**
	 * Right-aligns the price in nine characters: 12.5 formats to "12.50", is padded to "
	 * 12.50", and its last nine characters "    12.50" are sent. A formatted value longer than
	 * nine characters loses its leading characters, so 1234567.89 goes out as "234567.89".
	 */
	public static void show(double price) {
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		System.out.println("机器类型" + "rictos");
		System.out.println("+++++++++++++++++++++++++++++++++++++++++");
		
		DecimalFormat df = new DecimalFormat("0.00");
		String _data = df.format(price);
		_data = "         " + _data; 
		String s = _data.substring(_data.length()-9, _data.length());
		try {
			outData(s.getBytes("gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.i("报错: " + e.getMessage());
			DLLog.i("报错：", e.getMessage());
		}
	}
	
	private class SendingThread extends Thread{

		byte[] _data;
		OutputStream _mOutputStream;
		public SendingThread(OutputStream mOutputStream, byte[] bytes){
			_data = bytes;
			_mOutputStream = mOutputStream;
		}
		
		@Override
		public void run() {
			try {
				// Eight spaces go out first, then a 200 ms pause, then the value. Calls run one
				// after another on a single worker, in the order they were submitted.
				_mOutputStream.write("        ".getBytes("gb2312"));
				Thread.sleep(200);
				_mOutputStream.write(_data);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.i("报错: " + e.getMessage());
				DLLog.i("报错：", e.getMessage());
			}
		}
	}
}
