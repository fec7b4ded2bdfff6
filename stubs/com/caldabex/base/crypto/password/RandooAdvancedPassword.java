/*
 * Stand-in for the base password library, which no registry serves: a one-way digest of a
 * password, SHA-256 of its bytes in the given charset as lower-case hex.
 */
package com.caldabex.base.crypto.password;

import java.security.MessageDigest;

public class RandooAdvancedPassword {

	/** The digest as hex, or null when it can't be made. */
	public String password(String plain, String charset) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(plain.getBytes(charset))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
