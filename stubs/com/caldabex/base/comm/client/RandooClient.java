/*
 * Stand-in for the base communication framework, which no registry serves: sends one request
 * frame over a new TCP connection per dialogue and reads the reply into a Message.
 */
package com.caldabex.base.comm.client;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.Frame;
import com.caldabex.base.comm.client.message.DefaultMessageFormat;
import com.caldabex.base.comm.client.transgroup.TransGroup;

import java.io.DataInputStream;
import java.io.EOFException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RandooClient {

	private final String host;
	private final int port;
	private final int timeoutMillis;
	private final DefaultMessageFormat messageFormat;

	public RandooClient(String host, int port, int timeoutSeconds, DefaultMessageFormat messageFormat) {
		this.host = host;
		this.port = port;
		this.timeoutMillis = timeoutSeconds * 1000;
		this.messageFormat = messageFormat;
	}

	public Message dialogue(int fid, Object... args) throws Exception {
		TransGroup group = messageFormat.getTransGroup(fid);
		if (group == null) {
			throw new Exception("No transaction group for fid " + fid);
		}
		byte[] body = group.getWrapper() == null ? new byte[0] : group.getWrapper().wrap(fid, args);
		byte[] request = Frame.withHeadSpace(body);
		Frame.fillHead(request, fid, messageFormat.getToken(), "0000");
		byte[] reply;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeoutMillis);
			socket.setSoTimeout(timeoutMillis);
			socket.getOutputStream().write(request);
			reply = Frame.read(new DataInputStream(socket.getInputStream()));
		}
		if (reply == null) {
			throw new EOFException("No reply for fid " + fid);
		}
		Message message = new Message();
		message.set("head", "fid", Frame.fid(reply));
		message.set("head", "token", Frame.token(reply));
		message.set("head", "resultcode", Frame.code(reply));
		message.set("body", "messageFormat", messageFormat);
		if ("0000".equals(Frame.code(reply)) && group.getParser() != null) {
			group.getParser().parse(Frame.body(reply), message);
		}
		return message;
	}
}
