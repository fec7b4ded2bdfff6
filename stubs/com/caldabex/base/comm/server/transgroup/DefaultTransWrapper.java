/*
 * Stand-in for the base communication framework, which no registry serves: the reply is the head
 * space followed by body "response" as UTF-8.
 */
package com.caldabex.base.comm.server.transgroup;

import abu.pool.net.message.Message;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.Frame;

public class DefaultTransWrapper implements TransWrapper {

	public byte[] wrap(Message message) {
		return Frame.withHeadSpace(SystemUtil.string2Byte((String) message.get("body", "response"), "UTF-8"));
	}
}
