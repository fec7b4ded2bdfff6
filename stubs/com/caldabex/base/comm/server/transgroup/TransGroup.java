/*
 * Stand-in for the base communication framework, which no registry serves: the server side of one
 * transaction, a request parser, a process and a reply wrapper; parser and wrapper may be null.
 */
package com.caldabex.base.comm.server.transgroup;

public class TransGroup {

	private final DefaultTransParser parser;
	private final TransProcess process;
	private final TransWrapper wrapper;

	public TransGroup(DefaultTransParser parser, TransProcess process, TransWrapper wrapper) {
		this.parser = parser;
		this.process = process;
		this.wrapper = wrapper;
	}

	public DefaultTransParser getParser() {
		return parser;
	}

	public TransProcess getProcess() {
		return process;
	}

	public TransWrapper getWrapper() {
		return wrapper;
	}
}
