/*
 * Stand-in for the base communication framework, which no registry serves: reads the request body
 * as a BDL script into body "bdl".
 */
package com.caldabex.base.comm.server.transgroup;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

public class DefaultTransParser {

	public void parse(byte[] body, Message message) {
		message.set("body", "bdl", new BDLScript(SystemUtil.byte2String(body, "UTF-8")));
	}
}
