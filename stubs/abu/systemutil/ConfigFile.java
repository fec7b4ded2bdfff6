/*
 * Stand-in for the abu library, which no registry serves: a properties file read from the
 * classpath. A missing file or key gives the default.
 */
package abu.systemutil;

import java.io.InputStream;
import java.util.Properties;

public class ConfigFile {

	private final Properties properties = new Properties();

	public ConfigFile(String name) {
		try (InputStream in = ConfigFile.class.getClassLoader().getResourceAsStream(name)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
