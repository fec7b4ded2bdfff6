/*
 * Tracks issued session tokens in one static map from token number to the time it was last
 * stamped. addToken stamps the current time, refreshToken restamps it, and isExpired drops the
 * entry once the stamp is over a day old.
 */
package com.caldabex.upm.comm.server;

import java.util.Calendar;
import java.util.HashMap;

public class UpmToken {
	
	/** 一天过期 */
	public static final long EXPIRED_INTERVAL = 24 * 60 * 60 * 1000;
	
	private static HashMap<Integer, UpmToken> map = new HashMap<Integer, UpmToken>();
	
	public static void addToken(int token) {
		long timestamp = Calendar.getInstance().getTimeInMillis();
		map.put(token, new UpmToken(token, timestamp));
	}
	
	public static void removeToken(int token) {
		map.remove(token);
	}
	
	public static boolean valid(int token) {
		UpmToken upmToken = getUpmToken(token);
		if (upmToken != null) {
			return true;
		}
		
		return false;
	}
	
	public static UpmToken getUpmToken(int token) {
		return map.get(token);
	}
	
	private int token;
	private long timestamp;
	
	public UpmToken(int token, long timestamp) {
		this.token = token;
		this.timestamp = timestamp;
	}
	
	public int getToken() {
		return token;
	}
	
	public void refreshToken() {
		this.timestamp = Calendar.getInstance().getTimeInMillis();
	}
	
	public boolean isExpired() {
		long now = Calendar.getInstance().getTimeInMillis();
		// Strict test: with the one-day interval of 86,400,000 ms, a token is still live exactly
		// 86,400,000 ms after its stamp.
		if (now - timestamp > EXPIRED_INTERVAL ) {
			removeToken(token);
			return true;
		}
		
		return false;
	}
	
}
