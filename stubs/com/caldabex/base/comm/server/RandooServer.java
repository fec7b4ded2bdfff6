/*
 * Stand-in for the base communication framework, which no registry serves: serves request frames
 * on a TCP port (a thread per connection, several frames each) and on a UDP port (a frame per
 * datagram), passing each through the message format's check and transaction group.
 */
package com.caldabex.base.comm.server;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.Frame;
import com.caldabex.base.comm.server.message.DefaultMessageFormat;
import com.caldabex.base.comm.server.transgroup.TransGroup;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

public class RandooServer {

	/** The server's own code for a message refused or failed without a code of its own. */
	public static final String ERROR_CODE = "E001";

	protected DefaultMessageFormat msgFormat;

	private final int tcpPort;
	private final int udpPort;

	public RandooServer(int tcpPort, int udpPort) {
		this.tcpPort = tcpPort;
		this.udpPort = udpPort;
	}

	public void initialize() throws Exception {
		final ServerSocket tcp = new ServerSocket(tcpPort);
		final DatagramSocket udp = new DatagramSocket(udpPort);
		new Thread("tcp-" + tcpPort) {
			public void run() {
				while (true) {
					try {
						serve(tcp.accept());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		new Thread("udp-" + udpPort) {
			public void run() {
				byte[] buffer = new byte[65535];
				while (true) {
					try {
						DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
						udp.receive(packet);
						byte[] frame = new byte[packet.getLength()];
						System.arraycopy(buffer, 0, frame, 0, frame.length);
						byte[] reply = handle(packet.getSocketAddress(), frame);
						udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		System.out.println("Server listening on TCP " + tcpPort + " and UDP " + udpPort);
	}

	private void serve(final Socket socket) {
		new Thread("tcp-connection") {
			public void run() {
				try (Socket s = socket) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					OutputStream out = s.getOutputStream();
					byte[] frame;
					while ((frame = Frame.read(in)) != null) {
						out.write(handle(s, frame));
						out.flush();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Answers one request frame with a whole reply frame. */
	private byte[] handle(Object connection, byte[] frame) {
		int fid = Frame.fid(frame);
		int token = Frame.token(frame);
		byte[] body = Frame.body(frame);
		Message message = new Message();
		message.set("head", "fid", fid);
		message.set("head", "token", token);
		message.set("body", "data", body);
		System.out.println("fid " + fid + ": " + msgFormat.getLabel(fid));
		byte[] reply = null;
		String code;
		try {
			TransGroup group = msgFormat.getTransGroup(fid);
			if (!msgFormat.transCheck(this, connection, message)) {
				code = message.get("head", "resultcode") == null ? ERROR_CODE : (String) message.get("head", "resultcode");
			} else if (group == null) {
				code = ERROR_CODE;
			} else {
				if (group.getParser() != null) {
					group.getParser().parse(body, message);
				}
				int result = group.getProcess().process(this, connection, message);
				code = (String) message.get("head", "resultcode");
				if (code == null) {
					code = result == 0 ? "0000" : ERROR_CODE;
				}
				if (message.get("body", "error") != null) {
					System.out.println("fid " + fid + " error: " + message.get("body", "error"));
				}
				if ("0000".equals(code) && group.getWrapper() != null) {
					reply = group.getWrapper().wrap(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = ERROR_CODE;
		}
		if (reply == null) {
			reply = new byte[Frame.HEAD];
		}
		Frame.fillHead(reply, fid, token, code);
		return reply;
	}
}
