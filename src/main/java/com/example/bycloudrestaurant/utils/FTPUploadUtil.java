/*
 * Uploads one local file over FTP into a fixed directory below the login directory and reports
 * "1", "0" or "-1"; both methods share one static FTPClient, which each upload replaces and
 * disconnects before returning.
 */
package com.example.bycloudrestaurant.utils;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUploadUtil {

	private static FTPClient ftpClient = null;
	

	public static String ftpUpload(String url, String port, String username, String password,String fileNamePath,String fileName) {
		// "1" after a successful upload, "0" when the login, its reply, the directory change or
		// the transfer is rejected, "-1" on IOException. A non-numeric port throws
		// NumberFormatException.
		String returnMessage = "1";
		ftpClient = new FTPClient();
		try {
			// 连接FTP服务器
			ftpClient.connect(url,Integer.parseInt(port));
			// 登录FTP服务器
			boolean islogd = ftpClient.login(username, password);
			int returnCode = ftpClient.getReplyCode();
			if (islogd && FTPReply.isPositiveCompletion(returnCode)) {

				// The target directory must already exist; if it cannot be entered, nothing is
				// sent and the result is "0".
				boolean done = ftpClient.changeWorkingDirectory("YunPosDB/"+"CY"+"/");
				ftpClient.setBufferSize(1024);
				ftpClient.setControlEncoding("UTF-8");
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE); 
				ftpClient.enterLocalPassiveMode();			
				if (done) {
					// The path is plain concatenation, so fileNamePath needs its trailing
					// separator; a missing file throws FileNotFoundException, an IOException,
					// which gives "-1".
					FileInputStream fis = new FileInputStream(fileNamePath+fileName);
					try {
						done = ftpClient.storeFile(fileName, fis);
					} finally {
						fis.close();
					}
				}
				if (!done) {
					returnMessage = "0";
				}
			} else {
				returnMessage = "0";
			}
		} catch (IOException e) {
			returnMessage = "-1";
			e.printStackTrace();
		} finally {
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				// A failure to disconnect throws instead of returning, overriding any result.
				throw new RuntimeException("关闭FTP连接发生异常！", e);
			}
		}
		return returnMessage;
	}
	private boolean createMultiDirectory(String multiDirectory) {
		if(ftpClient == null){
			return false;
		}
		String[] dirs;
		try {
			dirs = multiDirectory.split("/");
			ftpClient.changeWorkingDirectory("/");
			// Index 0 is skipped because a path starting with "/" splits to an empty first
			// element; each remaining level is entered, or else created and then entered.
			for (int i = 1; dirs != null && i < dirs.length; i++) {
				if (!ftpClient.changeWorkingDirectory(dirs[i])) {
					if (!ftpClient.makeDirectory(dirs[i])) {
						return false;
					}
					if (!ftpClient.changeWorkingDirectory(dirs[i])) {
						return false;
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure also counts as not created
		}
		return false;
	}
}
