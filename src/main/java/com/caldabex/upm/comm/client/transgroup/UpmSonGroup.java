/*
 * Parses the sign-on reply into an int token, stores it under body/token and hands it to the
 * UpmMessageFormat held under body/messageFormat. No request wrapper is set.
 */
package com.caldabex.upm.comm.client.transgroup;

import abu.pool.net.message.Message;

import com.caldabex.base.comm.client.transgroup.ClientParser;
import com.caldabex.base.comm.client.transgroup.TransGroup;
import com.caldabex.upm.comm.client.UpmMessageFormat;

public class UpmSonGroup extends TransGroup {

    public UpmSonGroup() {
        super(null, new ClientParser() {
            public void parse(byte[] body, Message message) {
                // session token: first four body bytes, big-endian
                int token = ((body[0]&0xFF)<<24) + ((body[1]&0xFF)<<16) + ((body[2]&0xFF)<<8) + (body[3]&0xFF);
                message.set("body", "token", token);
                // The message must carry a UpmMessageFormat under body/messageFormat for this cast
                // and the setToken call to succeed.
                UpmMessageFormat msgFormat = (UpmMessageFormat)message.get("body", "messageFormat");
                msgFormat.setToken(token);
            }
        });
    }

}
