/*
 * Stand-in for the base communication framework, which no registry serves: the client's
 * transaction groups by fid, and the token sent with each request.
 */
package com.caldabex.base.comm.client.message;

import com.caldabex.base.comm.client.transgroup.TransGroup;

import java.util.HashMap;

public class DefaultMessageFormat {

	protected HashMap<Integer, TransGroup> transMap = new HashMap<Integer, TransGroup>();

	private volatile int token;

	public void setToken(int token) {
		this.token = token;
	}

	public int getToken() {
		return token;
	}

	public TransGroup getTransGroup(int fid) {
		return transMap.get(fid);
	}
}
