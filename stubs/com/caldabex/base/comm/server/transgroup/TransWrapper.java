/*
 * Stand-in for the base communication framework, which no registry serves: builds the whole reply
 * frame, its first 16 bytes left for the server to fill.
 */
package com.caldabex.base.comm.server.transgroup;

import abu.pool.net.message.Message;

public interface TransWrapper {
	byte[] wrap(Message message);
}
