/*
 * Stand-in for the base communication framework, which no registry serves: handles one request.
 * The arguments are the server, the connection and the Message; 0 is success.
 */
package com.caldabex.base.comm.server.transgroup;

public interface TransProcess {
	int process(Object... args);
}
