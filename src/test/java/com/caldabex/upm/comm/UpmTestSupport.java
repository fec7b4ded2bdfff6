package com.caldabex.upm.comm;

import abu.pool.net.message.Message;

import com.caldabex.upm.comm.client.UpmClient;
import com.caldabex.upm.comm.server.UpmServer;
import com.caldabex.upm.comm.server.UpmToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the real server once, as UpmServer.main does, and loads the test data before each test.
 */
public abstract class UpmTestSupport {

	private static boolean started;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		if (!started) {
			UpmServer.main(new String[0]);
			started = true;
		}
	}

	@Before
	public void loadData() throws Exception {
		String sql;
		try (InputStream in = getClass().getResourceAsStream("/upm-test-data.sql")) {
			sql = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("(?m)^--.*$", "");
		}
		try (Connection c = DriverManager.getConnection(UpmServer.dbUrl, UpmServer.dbUser, UpmServer.dbPass);
				Statement s = c.createStatement()) {
			for (String statement : sql.split(";")) {
				if (!statement.trim().isEmpty()) {
					s.execute(statement);
				}
			}
		}
	}

	static Message call(int fid, Object... args) throws Exception {
		return UpmClient.getInstance().dialogue(fid, args);
	}

	/** The ids of a list of entities. */
	static Set<Long> ids(Object list) throws Exception {
		Set<Long> ids = new TreeSet<Long>();
		for (Object entity : (List<?>) list) {
			ids.add((Long) entity.getClass().getMethod("getId").invoke(entity));
		}
		return ids;
	}

	static Set<Long> set(Long... ids) {
		return new TreeSet<Long>(Arrays.asList(ids));
	}

	interface Action {
		void run() throws Exception;
	}

	/** Runs the action and gives what it and the server printed meanwhile. */
	static String printed(Action action) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(original);
		}
		original.print(buffer);
		return buffer.toString();
	}

	/** Makes a held token look idle for the given time, and gives how long it had been idle. */
	static long age(int token, long idleMillis) throws Exception {
		Field timestamp = UpmToken.class.getDeclaredField("timestamp");
		timestamp.setAccessible(true);
		UpmToken upmToken = UpmToken.getUpmToken(token);
		long now = System.currentTimeMillis();
		long idle = now - timestamp.getLong(upmToken);
		timestamp.setLong(upmToken, now - idleMillis);
		return idle;
	}
}
