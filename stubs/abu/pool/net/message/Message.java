/*
 * Stand-in for the abu library, which no registry serves: a message of named sections
 * ("head", "body"), each a map of keys to values.
 */
package abu.pool.net.message;

import java.util.HashMap;

public class Message {

	private final HashMap<String, HashMap<String, Object>> sections = new HashMap<String, HashMap<String, Object>>();

	public Object get(String section, String key) {
		HashMap<String, Object> values = sections.get(section);
		return values == null ? null : values.get(key);
	}

	public void set(String section, String key, Object value) {
		HashMap<String, Object> values = sections.get(section);
		if (values == null) {
			values = new HashMap<String, Object>();
			sections.put(section, values);
		}
		values.put(key, value);
	}
}
