/*
 * Stand-in for the abu library, which no registry serves: JDBC queries and updates. After open()
 * the calls share one connection until close(); without it each call opens and closes its own.
 * Parameters are bound in order up to the first null entry.
 */
package abu.pool.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DBConnection {

	public static final String DEFAULT_DRIVERNAME = "org.mariadb.jdbc.Driver";
	public static final String DEFAULT_URL = "jdbc:mariadb://localhost:3306/upm";
	public static final String DEFAULT_USER = "upm";
	public static final String DEFAULT_PASS = "upm";

	private final String driver;
	private final String url;
	private final String user;
	private final String pass;
	private Connection shared;

	public DBConnection(String driver, String url, String user, String pass) {
		this.driver = driver;
		this.url = url;
		this.user = user;
		this.pass = pass;
	}

	public void open() throws Exception {
		if (shared == null) {
			shared = connect();
		}
	}

	public void close() throws Exception {
		if (shared != null) {
			try {
				shared.close();
			} finally {
				shared = null;
			}
		}
	}

	public void query(String sql, DBProcess process) throws Exception {
		query(sql, new DBParameter[0], process);
	}

	public void query(String sql, DBParameter[] params, DBProcess process) throws Exception {
		Connection conn = shared != null ? shared : connect();
		try (PreparedStatement ps = prepare(conn, sql, params); ResultSet rs = ps.executeQuery()) {
			process.process(rs);
		} finally {
			if (conn != shared) {
				conn.close();
			}
		}
	}

	public int update(String sql, DBParameter[] params) throws Exception {
		Connection conn = shared != null ? shared : connect();
		try (PreparedStatement ps = prepare(conn, sql, params)) {
			return ps.executeUpdate();
		} finally {
			if (conn != shared) {
				conn.close();
			}
		}
	}

	private Connection connect() throws Exception {
		Class.forName(driver);
		return DriverManager.getConnection(url, user, pass);
	}

	private static PreparedStatement prepare(Connection conn, String sql, DBParameter[] params) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < params.length && params[i] != null; i++) {
			params[i].bind(ps, i + 1);
		}
		return ps;
	}
}
