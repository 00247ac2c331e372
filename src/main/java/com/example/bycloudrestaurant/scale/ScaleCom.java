/*
 * Reads a scale over a serial port and turns its character stream into weight events on the
 * default EventBus. initCom opens the port and starts a reader thread; the open success or failure
 * is posted the same way, so subscribers get status and weights through one channel. The reader
 * gathers characters up to each "=", reverses frames of 14 characters, splits each into two fields
 * and posts a ScaleMessage. Two static helpers convert strings to and from uppercase hex.
 */
package com.example.bycloudrestaurant.scale;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class ScaleCom {
	private static ScaleCom instance;
	private SerialPort ttySport;
	private InputStream ttySinputStream;
	private OutputStream ttySoutputStream;
	String lastInstruction="";
	String lastWeight="";
	String lastQp="";
	String lastMessage="";

	public static ScaleCom getInstance(String port, int baudrate, int flags) {
		// Each call opens the port anew (the chosen port may have changed); the previous port is
		// closed first, which ends its reader thread, and dropped so finalize does not close it again.
		if (ScaleCom.instance != null && ScaleCom.instance.ttySport != null) {
			ScaleCom.instance.ttySport.close();
			ScaleCom.instance.ttySport = null;
		}
		ScaleCom.instance = new ScaleCom(port, baudrate, flags);
		return ScaleCom.instance;
	}
	private ScaleCom(String port, int baudrate, int flags) {
		this.initCom(port,baudrate,flags);
	}

	protected void initCom(String port, int baudrate, int flags) {
		try {
			this.ttySport = new SerialPort(new File(port), baudrate, flags);
			this.ttySinputStream = this.ttySport.getInputStream();
			this.ttySoutputStream = this.ttySport.getOutputStream();
			// The reader is an inner class, so it reads the streams of the instance that started
			// it, even after getInstance has replaced the shared instance.
			new ttySReadThread().start();
			if(this.ttySport==null){
				EventBus.getDefault().post(ScaleMessage.getInstance("ttyS串口打开失败！","--","--"));
			}
			else
				EventBus.getDefault().post(ScaleMessage.getInstance("ttyS串口打开成功！","0","0"));
		} catch (Exception e) {
			// Any exception while opening posts the failure message; its "--" fields cannot be
			// parsed, so the posted quantity is zero.
			EventBus.getDefault().post(ScaleMessage.getInstance("ttyS串口打开失败！","--","--"));
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (this.ttySport != null) {
			this.ttySport.close();
		}
		if (this.ttySport != null) {
			this.ttySport.close();
		}
	}
	private class ttySReadThread extends Thread {

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			int size;
			synchronized(this){
				// pretime changes only when a frame is posted, so the one-second repeat window
				// counts from the last posted frame, not from the last received one.
				long pretime=System.currentTimeMillis();
				StringBuffer sb=new StringBuffer();
				String oldvalue="";
				while (true) {
					try {
						size = ttySinputStream.read(buffer);
						if (size > 0) {
							// Bytes are decoded with the platform default charset; sb persists
							// between reads, so a frame split across two reads is still assembled.
							String data = new String(buffer, 0,size);
							for (int i = 0; i < data.length(); i++) {
							String instruct = data.substring(i, i + 1);
							// "=" ends a frame of 14 reversed characters
							if("=".equals(instruct)){
								long now=System.currentTimeMillis();
								// A frame equal to the last posted one (compared before reversal)
								// is dropped if it comes within 1000 ms; for example the same 14
								// characters 300 ms after a post are skipped, but 1200 ms after it
								// they are posted again.
								if(oldvalue.equals(sb.toString())&&(now-pretime)<1000){
									sb.delete(0,sb.length());
									continue;
								}
								// Runs that are not exactly 14 characters are thrown away when the
								// buffer is cleared below. After reversal, characters 0 to 6
								// (trimmed) become qp and characters 7 to 13 (trimmed) become
								// weight, and ScaleMessage adds the two.
								if(sb.length()==14){
									oldvalue=sb.toString();
									sb=sb.reverse();
									String qp=sb.substring(0,7).trim();
									String weight=sb.substring(7).trim();
									ScaleMessage sm= ScaleMessage.getInstance(sb.toString(),weight,qp);
									EventBus.getDefault().post(sm);
									pretime=now;
								}

								sb.delete(0,sb.length());
							}
							else
								sb.append(instruct);
							}
						}
					} catch (IOException e) {
						// A read failure ends the loop, and with it the thread.
						e.printStackTrace();
						break;
					}
				}
			}

		}

	}

	/**
	 * Writes each default-charset byte as two uppercase hex digits, high nibble first; for example
	 * "A" (byte 0x41) gives "41". The masks keep negative bytes in the 0 to 15 index range.
	 */
	public static String str2HexStr(String str)
	{

		char[] chars = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder("");
		byte[] bs = str.getBytes();
		int bit;

		for (int i = 0; i < bs.length; i++)
		{
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(chars[bit]);
			bit = bs[i] & 0x0f;
			sb.append(chars[bit]);
		}
		return sb.toString().trim();
	}

	/**
	 * Turns pairs of uppercase hex digits back into bytes and decodes them with the default
	 * charset, so "4142" gives "AB". With an odd length the last digit is ignored, because length
	 * / 2 rounds down.
	 */
	public static String hexStr2Str(String hexStr)
	{
		String str = "0123456789ABCDEF";
		char[] hexs = hexStr.toCharArray();
		byte[] bytes = new byte[hexStr.length() / 2];
		int n;

		for (int i = 0; i < bytes.length; i++)
		{
			n = str.indexOf(hexs[2 * i]) * 16;
			n += str.indexOf(hexs[2 * i + 1]);
			bytes[i] = (byte) (n & 0xff);
		}
		return new String(bytes);
	}

}
