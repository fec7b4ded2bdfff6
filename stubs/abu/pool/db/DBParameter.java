/*
 * Stand-in for the abu library, which no registry serves: one statement parameter, typed
 * 1 int, 2 long, 3 string, 4 timestamp.
 */
package abu.pool.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DBParameter {

	private final int type;
	private final Object value;

	public DBParameter(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	void bind(PreparedStatement ps, int index) throws SQLException {
		switch (type) {
		case 1: ps.setInt(index, (Integer) value); break;
		case 2: ps.setLong(index, (Long) value); break;
		case 3: ps.setString(index, (String) value); break;
		case 4: ps.setTimestamp(index, (Timestamp) value); break;
		default: throw new SQLException("Unknown parameter type " + type);
		}
	}
}
