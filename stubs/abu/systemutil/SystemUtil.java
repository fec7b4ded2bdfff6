/*
 * Stand-in for the abu library, which no registry serves: text and byte conversion in a named
 * charset, and the current time as text.
 */
package abu.systemutil;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemUtil {

	public static String byte2String(byte[] data, String charset) {
		return new String(data, Charset.forName(charset));
	}

	public static byte[] string2Byte(String text, String charset) {
		return text.getBytes(Charset.forName(charset));
	}

	/** The current time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
