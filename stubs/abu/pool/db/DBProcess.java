/*
 * Stand-in for the abu library, which no registry serves: a callback that reads a query's rows.
 */
package abu.pool.db;

import java.sql.ResultSet;

public interface DBProcess {
	void process(ResultSet rs) throws Exception;
}
