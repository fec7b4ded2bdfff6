/*
 * Stand-in for the base communication framework, which no registry serves: the wire frame shared
 * by client and server. A 16-byte head, big-endian: body length, fid, token, then the result code
 * as 4 ASCII characters; the body follows.
 */
package com.caldabex.base.comm;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Frame {

	public static final int HEAD = 16;

	private Frame() {
	}

	/** Writes the head into the first 16 bytes of a whole frame. */
	public static void fillHead(byte[] frame, int fid, int token, String code) {
		ByteBuffer.wrap(frame).putInt(frame.length - HEAD).putInt(fid).putInt(token)
				.put(code.getBytes(StandardCharsets.US_ASCII), 0, 4);
	}

	/** A frame of the given body after 16 bytes of head space. */
	public static byte[] withHeadSpace(byte[] body) {
		byte[] frame = new byte[HEAD + body.length];
		System.arraycopy(body, 0, frame, HEAD, body.length);
		return frame;
	}

	/** Reads one whole frame; null when the stream ends before it starts. */
	public static byte[] read(DataInputStream in) throws IOException {
		byte[] head = new byte[HEAD];
		int first = in.read();
		if (first < 0) {
			return null;
		}
		head[0] = (byte) first;
		in.readFully(head, 1, HEAD - 1);
		int length = ByteBuffer.wrap(head).getInt();
		if (length < 0) {
			throw new EOFException("Bad body length " + length);
		}
		byte[] frame = new byte[HEAD + length];
		System.arraycopy(head, 0, frame, 0, HEAD);
		in.readFully(frame, HEAD, length);
		return frame;
	}

	public static int fid(byte[] frame) {
		return ByteBuffer.wrap(frame).getInt(4);
	}

	public static int token(byte[] frame) {
		return ByteBuffer.wrap(frame).getInt(8);
	}

	public static String code(byte[] frame) {
		return new String(frame, 12, 4, StandardCharsets.US_ASCII);
	}

	public static byte[] body(byte[] frame) {
		byte[] body = new byte[frame.length - HEAD];
		System.arraycopy(frame, HEAD, body, 0, body.length);
		return body;
	}
}
