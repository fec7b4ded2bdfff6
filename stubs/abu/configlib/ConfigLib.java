/*
 * Stand-in for the abu library, which no registry serves: settings loaded from table
 * T_CONFIG(GROUP_ID, ITEM_ID, ITEM_VALUE) and looked up by group and item.
 */
package abu.configlib;

import abu.pool.db.DBConnection;
import abu.pool.db.DBProcess;

import java.sql.ResultSet;
import java.util.HashMap;

public class ConfigLib {

	private static final ConfigLib instance = new ConfigLib();

	private final HashMap<String, String> items = new HashMap<String, String>();

	public static ConfigLib getInstance() {
		return instance;
	}

	/** Loads T_CONFIG; throws when the database can't be read. */
	public synchronized void initialize(String driver, String url, String user, String pass) throws Exception {
		final HashMap<String, String> loaded = new HashMap<String, String>();
		new DBConnection(driver, url, user, pass).query("SELECT GROUP_ID,ITEM_ID,ITEM_VALUE FROM T_CONFIG", new DBProcess() {
			public void process(ResultSet rs) throws Exception {
				while (rs.next()) {
					loaded.put(rs.getString("GROUP_ID") + "/" + rs.getString("ITEM_ID"), rs.getString("ITEM_VALUE"));
				}
			}
		});
		items.clear();
		items.putAll(loaded);
	}

	/** The value, or null when absent. */
	public synchronized String getItemValue(String group, String item) {
		return items.get(group + "/" + item);
	}
}
