package com.example.bycloudrestaurant.base;

import com.example.bycloudrestaurant.bean.ComBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android_serialport_api.SerialPort;

/**
 * One serial port: set the device path and baud rate, open it, send bytes; a reader thread hands
 * every chunk that arrives to onDataReceived. The loop data (e.g. a status query) is kept for
 * the subclass.
 */
public abstract class SerialHelper {
    private SerialPort mSerialPort;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private String sPort = "/dev/ttyS1";
    private int iBaudRate = 9600;
    private byte[] bLoopData = new byte[]{0x30};

    public void setPort(String port) {
        sPort = port;
    }

    public void setBaudRate(String baud) {
        iBaudRate = Integer.parseInt(baud);
    }

    public void setbLoopData(byte[] data) {
        bLoopData = data;
    }

    public void open() throws SecurityException, IOException {
        mSerialPort = new SerialPort(new File(sPort), iBaudRate, 0);
        mOutputStream = mSerialPort.getOutputStream();
        mInputStream = mSerialPort.getInputStream();
        mReadThread = new ReadThread();
        mReadThread.start();
    }

    public void close() {
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    /**
     * @return the number of bytes sent, 0 when the write failed
     */
    public int send(byte[] data) {
        try {
            mOutputStream.write(data);
            mOutputStream.flush();
            return data.length;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[512];
            while (!isInterrupted()) {
                try {
                    int size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(new ComBean(sPort, buffer, size));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }
    }

    protected abstract void onDataReceived(ComBean data);
}
