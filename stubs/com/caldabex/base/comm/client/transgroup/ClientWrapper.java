/*
 * Stand-in for the base communication framework, which no registry serves: builds a request body.
 */
package com.caldabex.base.comm.client.transgroup;

public interface ClientWrapper {
	byte[] wrap(int fid, Object... args) throws Exception;
}
