/*
 * Stand-in for the base communication framework, which no registry serves: the client side of
 * one transaction, a request wrapper and a reply parser, either of them null.
 */
package com.caldabex.base.comm.client.transgroup;

public class TransGroup {

	private final ClientWrapper wrapper;
	private final ClientParser parser;

	public TransGroup(ClientWrapper wrapper, ClientParser parser) {
		this.wrapper = wrapper;
		this.parser = parser;
	}

	public ClientWrapper getWrapper() {
		return wrapper;
	}

	public ClientParser getParser() {
		return parser;
	}
}
