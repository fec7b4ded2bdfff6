/*
 * Stand-in for the abu library, which no registry serves: a BDL script, terms key=value joined
 * by ",", "&&" or "||". "\xNN" in a key or value stands for the character with hex code NN.
 * Keys FS1, FS2 and FS3 declare the separators that getObj splits a structured value at.
 */
package abu.bdl;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BDLScript {

	private static final String SPECIAL = "\\,&|=";

	private final String source;
	private final ArrayList<String[]> terms = new ArrayList<String[]>();

	public BDLScript(String source) {
		this.source = source;
		int start = 0;
		int i = 0;
		while (i < source.length()) {
			int width = source.startsWith("&&", i) || source.startsWith("||", i) ? 2 : source.charAt(i) == ',' ? 1 : 0;
			if (width == 0) {
				i++;
				continue;
			}
			addTerm(source.substring(start, i));
			i += width;
			start = i;
		}
		addTerm(source.substring(start));
	}

	private void addTerm(String term) {
		if (term.isEmpty()) {
			return;
		}
		int eq = term.indexOf('=');
		String key = eq < 0 ? term : term.substring(0, eq);
		terms.add(new String[] { decode(key), eq < 0 ? "" : term.substring(eq + 1) });
	}

	public String getSource() {
		return source;
	}

	/** The first value of the key, decoded, or null. */
	public String get(String key) {
		String raw = getRaw(key);
		return raw == null ? null : decode(raw);
	}

	/** All values of the key in order, decoded. */
	public ArrayList<String> getAllValuesByKey(String key) {
		ArrayList<String> values = new ArrayList<String>();
		for (String[] term : terms) {
			if (term[0].equals(key)) {
				values.add(decode(term[1]));
			}
		}
		return values;
	}

	/**
	 * The value split at FS1 into an Object[], each piece at FS2 and at FS3 where declared; the
	 * innermost level is a String[] of decoded fields, and an empty innermost record is left out.
	 * Null when the key is absent.
	 */
	public Object getObj(String key) {
		String raw = getRaw(key);
		if (raw == null) {
			return null;
		}
		ArrayList<String> separators = new ArrayList<String>();
		for (String name : new String[] { "FS1", "FS2", "FS3" }) {
			String separator = get(name);
			if (separator != null && !separator.isEmpty()) {
				separators.add(separator);
			}
		}
		return separators.isEmpty() ? decode(raw) : split(raw, separators, 0);
	}

	private static Object split(String raw, ArrayList<String> separators, int depth) {
		String[] pieces = raw.split(Pattern.quote(separators.get(depth)), -1);
		if (depth == separators.size() - 1) {
			for (int i = 0; i < pieces.length; i++) {
				pieces[i] = decode(pieces[i]);
			}
			return pieces;
		}
		ArrayList<Object> parts = new ArrayList<Object>();
		for (String piece : pieces) {
			if (!(piece.isEmpty() && depth + 1 == separators.size() - 1)) {
				parts.add(split(piece, separators, depth + 1));
			}
		}
		return parts.toArray();
	}

	private String getRaw(String key) {
		for (String[] term : terms) {
			if (term[0].equals(key)) {
				return term[1];
			}
		}
		return null;
	}

	/** Writes "\", ",", "&", "|", "=" and control characters as \xNN; null stays null. */
	public static String encodeString(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c < 0x20 || c == 0x7f || SPECIAL.indexOf(c) >= 0) {
				sb.append(String.format("\\x%02x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String decode(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (text.startsWith("\\x", i) && i + 4 <= text.length() && isHex(text.substring(i + 2, i + 4))) {
				sb.append((char) Integer.parseInt(text.substring(i + 2, i + 4), 16));
				i += 3;
			} else {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String digits) {
		return Character.digit(digits.charAt(0), 16) >= 0 && Character.digit(digits.charAt(1), 16) >= 0;
	}
}
