/*
 * Stand-in for the base communication framework, which no registry serves: reads a reply body
 * into the message.
 */
package com.caldabex.base.comm.client.transgroup;

import abu.pool.net.message.Message;

public interface ClientParser {
	void parse(byte[] body, Message message) throws Exception;
}
