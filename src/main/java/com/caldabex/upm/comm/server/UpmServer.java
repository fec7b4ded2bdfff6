/*
 * Runs the UPM server as one shared instance. The static block reads the database settings from
 * db.properties, each falling back to its DBConnection default, then builds the instance, which
 * main initializes; transaction handlers read the public db fields when they open connections.
 */
package com.caldabex.upm.comm.server;

import abu.pool.db.DBConnection;
import abu.systemutil.ConfigFile;

import com.caldabex.base.comm.server.RandooServer;

public class UpmServer extends RandooServer {

	public static final String DB_CONFIG_FILE = "db.properties";
	public static final String DRIVER_NAME = "driverClassName";
	public static final String URL = "url";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	
	//模块的实例
	private static UpmServer instance = null;

	//DB的配置
	public static String dbDriver = null;
	public static String dbUrl = null;
	public static String dbUser = null;
	public static String dbPass = null;
	
	static{
		ConfigFile configFile = new ConfigFile(DB_CONFIG_FILE);
		dbDriver = configFile.getProperty(DRIVER_NAME, DBConnection.DEFAULT_DRIVERNAME);
		dbUrl = configFile.getProperty(URL, DBConnection.DEFAULT_URL);
		dbUser = configFile.getProperty(USERNAME, DBConnection.DEFAULT_USER);
		dbPass = configFile.getProperty(PASSWORD, DBConnection.DEFAULT_PASS);
		
		//唯一的模块实例
		instance = new UpmServer();
	}

	public static UpmServer getInstance(){
		return instance;
	}
	
	private UpmServer() {
		//UPM server侦听端口20151 20152
		super(20151, 20152);
		// Installs the UPM format, whose maps route each fid to its label and transaction group.
		msgFormat = new UpmMessageFormat();
		
	}

	public static void main(String[] args) throws Exception {
		// Start UPM server
		getInstance().initialize();
	}

}
