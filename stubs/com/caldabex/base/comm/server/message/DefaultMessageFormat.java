/*
 * Stand-in for the base communication framework, which no registry serves: labels and transaction
 * groups by fid, and the check each message passes before its group runs.
 */
package com.caldabex.base.comm.server.message;

import com.caldabex.base.comm.server.transgroup.TransGroup;

import java.util.HashMap;

public class DefaultMessageFormat {

	protected HashMap<Integer, String> fidMap = new HashMap<Integer, String>();
	protected HashMap<Integer, TransGroup> transMap = new HashMap<Integer, TransGroup>();

	/** The arguments are the server, the connection and the Message. */
	public boolean transCheck(Object... args) {
		return true;
	}

	public String getLabel(int fid) {
		return fidMap.get(fid);
	}

	public TransGroup getTransGroup(int fid) {
		return transMap.get(fid);
	}
}
