/*
 * Issues a session token: process draws a random int, sets result code "0000" and the body token,
 * then registers it with UpmToken; the wrapper returns a 20-byte reply whose 16-byte header stays
 * zero.
 */
package com.caldabex.upm.comm.server.transgroup;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.server.transgroup.TransGroup;
import com.caldabex.base.comm.server.transgroup.TransProcess;
import com.caldabex.base.comm.server.transgroup.TransWrapper;
import com.caldabex.upm.comm.server.UpmToken;

import java.security.SecureRandom;
import java.util.Random;

public class UpmSonGroup extends TransGroup {

	public UpmSonGroup() {
		super(null,
				new TransProcess() {
					@Override
					public int process(Object... args) {
						Message message = (Message)args[2];
						int token = genRandom();
						message.set("head", "resultcode", "0000");
						message.set("body", "token", token);
						UpmToken.addToken(token);
						return 0;
					}
				},
				new TransWrapper() {
					@Override
					public byte[] wrap(Message message) {
						int headLen = 16;
						byte[] data = new byte[headLen + 4];
						int token = (Integer) message.get("body", "token");
						// write the token big-endian right after the header
						for (int i=3; i>=0; token>>>=8) {
							// Example: token 0x0A0B0C0D gives i=3 ← 0x0D, then 0x0C, 0x0B, and i=0
							// ← 0x0A.
							data[headLen+(i--)] = (byte) token;
						}
						return data;
					}
				});
	}

	private static int genRandom() {
		return random.nextInt();
	}
	
	/**
	 * Shared by all calls; nextInt spans every 32-bit value, negatives included.
	 */
	private static Random random = new SecureRandom();
}
