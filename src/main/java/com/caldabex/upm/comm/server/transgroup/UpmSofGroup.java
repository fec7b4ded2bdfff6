/*
 * Logs out a token: process reads the integer token from the message head, removes it from
 * UpmToken, and sets body result code "0000"; no parser or wrapper is supplied.
 */
package com.caldabex.upm.comm.server.transgroup;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.server.transgroup.TransGroup;
import com.caldabex.base.comm.server.transgroup.TransProcess;
import com.caldabex.upm.comm.server.UpmToken;

public class UpmSofGroup extends TransGroup {

	public UpmSofGroup() {
		super(null,
				new TransProcess() {
					@Override
					public int process(Object... args) {
						Message message = (Message)args[2];
						int token = (Integer) message.get("head", "token");
						UpmToken.removeToken(token);
						message.set("body", "resultcode", "0000");
						return 0;
					}
				},
				null);
	}
}
