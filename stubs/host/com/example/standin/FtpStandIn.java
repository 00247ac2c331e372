// Stand-in for the FTP host ftp.example:15671 that utils/FTPUploadUtil sends the database and log zips to
// (accounts FTP_USER of utils/UploadUtil and YOUR_FTP_USER of service/UpLoadDatabaseService, folder
// YunPosDB/CY/): Apache FtpServer on 127.0.0.1:15671, passive mode on 127.0.0.1, home folder target/ftp.
// The name ftp.example reaches it through -Djdk.net.hosts.file=stubs/hosts.
package com.example.standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn {

	public static final int PORT = 15671;
	public static final File HOME = new File(System.getProperty("pos.ftp.dir", "target/ftp"));
	/** Where the app's uploads land. */
	public static final File UPLOADS = new File(HOME, "YunPosDB/CY");

	private static final String[][] ACCOUNTS = {
			{"FTP_USER", "FTP_PASSWORD"},
			{"YOUR_FTP_USER", "YOUR_FTP_PASSWORD"}};

	private final FtpServer server;

	public static FtpStandIn start() throws FtpException {
		return new FtpStandIn();
	}

	private FtpStandIn() throws FtpException {
		UPLOADS.mkdirs();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(PORT);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		for (String[] account : ACCOUNTS) {
			BaseUser user = new BaseUser();
			user.setName(account[0]);
			user.setPassword(account[1]);
			user.setHomeDirectory(HOME.getAbsolutePath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			users.save(user);
		}

		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
	}

	public void stop() {
		server.stop();
	}
}
