// Stand-in for android_serialport_api.SerialPort (serial port library, JNI on the terminal).
// The device path is opened as a file: a terminal path /dev/<name> stands at <pos.devices.dir>/<name>,
// any other path is used as given. Writes append to that file; reads wait for bytes appended to a separate
// file <file>.in (what the device sends back; a real serial line doesn't echo the app's own output).
package android_serialport_api;

import com.example.standin.DeviceFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class SerialPort {

	private FileOutputStream mFileOutputStream;
	private TailInputStream mFileInputStream;

	public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
		File file = device.getPath().startsWith("/dev/") ? DeviceFiles.file(device.getName()) : device;
		mFileOutputStream = new FileOutputStream(file, true);
		mFileInputStream = new TailInputStream(new File(file.getPath() + ".in"));
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileOutputStream.close();
			mFileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like a serial line: only bytes that arrive after the port opened, read blocks until some do, and each read
	 * hands over one byte, as a reader polling a slow line gets them.
	 */
	private static class TailInputStream extends InputStream {
		private RandomAccessFile file;

		TailInputStream(File f) throws IOException {
			file = new RandomAccessFile(f, "rw");
			file.seek(file.length());
		}

		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			while (true) {
				int n = file.read(b, off, Math.min(len, 1));
				if (n > 0 || len == 0) {
					return n;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					throw new InterruptedIOException();
				}
			}
		}

		@Override
		public void close() throws IOException {
			file.close();
		}
	}
}
