/*
 * Checks each server job end to end. call sends a request through UpmClient to the server that
 * UpmTestSupport starts once. The test data is reloaded before every test, so row changes made by
 * one test do not carry into the next. Lists are compared as id sets through ids, so their order
 * is not checked.
 */
package com.caldabex.upm.comm;

import static com.caldabex.upm.comm.UpmMessageDef.*;
import static org.junit.Assert.*;

import abu.bdl.BDLScript;
import abu.pool.net.message.Message;

import com.caldabex.upm.comm.client.UpmClient;
import com.caldabex.upm.comm.entity.Component;
import com.caldabex.upm.comm.entity.Corp;
import com.caldabex.upm.comm.entity.Resource;
import com.caldabex.upm.comm.entity.Role;
import com.caldabex.upm.comm.entity.User;
import com.caldabex.upm.comm.server.UpmMessageFormat;
import com.caldabex.upm.comm.server.UpmToken;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** One test a job, through the real server and UpmClient. */
public class UpmJobsTest extends UpmTestSupport {

	/**
	 * Sends a raw request over UDP and reads the raw reply without UpmClient; the five-second
	 * timeout makes receive throw instead of hanging when no answer comes.
	 */
	@Test
	public void serverAnswersSignOnOverUdp() throws Exception {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(5000);
			// Builds the 16-byte head by hand, big-endian as ByteBuffer writes by default: body
			// length 0, the sign-on fid, token 0, then code "0000" as four ASCII bytes.
			byte[] request = ByteBuffer.allocate(16).putInt(0).putInt(SOT_UPM_SON).putInt(0).put("0000".getBytes("US-ASCII")).array();
			socket.send(new DatagramPacket(request, request.length, InetAddress.getLoopbackAddress(), 20152));
			DatagramPacket reply = new DatagramPacket(new byte[64], 64);
			socket.receive(reply);
			ByteBuffer frame = ByteBuffer.wrap(reply.getData(), 0, reply.getLength());
			// 20 bytes is the 16-byte head plus a 4-byte body, so the length field says 4, and the
			// body int at offset 16 is the new token.
			assertEquals(20, reply.getLength());
			assertEquals(4, frame.getInt(0));
			assertEquals("0000", new String(reply.getData(), 12, 4, "US-ASCII"));
			assertTrue(UpmToken.valid(frame.getInt(16)));
		}
	}

	@Test
	public void clientMainSignsOnBetweenItsBeginAndEndLines() throws Exception {
		// A missing line makes indexOf give -1, so the chained check fails both for missing lines
		// and for lines out of order.
		String out = printed(() -> UpmClient.main(new String[0]));
		int begin = out.indexOf("begin....");
		int signOn = out.indexOf("iSoftao:UPM:sign on");
		int end = out.indexOf("end......");
		assertTrue(out, begin >= 0 && begin < signOn && signOn < end);
	}

	@Test
	public void signOnTokenIsKeptAndSentWithLaterRequests() throws Exception {
		int token = (Integer) call(SOT_UPM_SON).get("body", "token");
		assertTrue(UpmToken.valid(token));
		assertEquals(token, call(SOT_UPM_GCP).get("head", "token"));
	}

	@Test
	public void signOffDropsTokenAndNextRequestSignsOnAgain() throws Exception {
		int token = (Integer) call(SOT_UPM_SON).get("body", "token");
		assertEquals(true, call(SOT_UPM_SOF).get("head", "result"));
		assertFalse(UpmToken.valid(token));
		// The next request must still report success, and the output captured while it runs must
		// hold the not-signed-on message.
		String out = printed(() -> assertEquals(true, call(SOT_UPM_GCP).get("head", "result")));
		assertTrue(out, out.contains("System is still not sign-on"));
	}

	@Test
	public void userSignOnGivesUserCorpRolesComponentsAndLinkedMenus() throws Exception {
		// Signs on with "al" and expects userID "alice", so the first argument matches this user
		// through some field other than userID.
		Message reply = call(SOT_UPM_USO, "al", "secret");
		assertEquals("0000", reply.get("head", "resultcode"));
		User user = (User) reply.get("body", "user");
		assertEquals("alice", user.getUserID());
		assertEquals(Timestamp.valueOf("2099-12-31 23:59:59"), user.getExpire());
		Corp corp = (Corp) reply.get("body", "corp");
		assertEquals(2L, corp.getId());
		assertEquals("1,2,", corp.getSearchkey());
		assertEquals(set(1L, 2L), ids(reply.get("body", "rolelist")));
		assertEquals(set(1L, 2L), ids(reply.get("body", "componentlist")));
		// Only resources 1 and 4 come back, and each must be linked both ways: its comp has its
		// componentid and lists the resource in turn.
		assertEquals(set(1L, 4L), ids(reply.get("body", "resourcelist")));
		for (Object item : (List<?>) reply.get("body", "resourcelist")) {
			Resource resource = (Resource) item;
			assertEquals(resource.getComponentid(), resource.getComp().getId());
			assertTrue(resource.getComp().getResList().contains(resource));
		}
	}

	@Test
	public void componentsAreListed() throws Exception {
		List<?> components = (List<?>) call(SOT_UPM_GCP).get("body", "componentlist");
		assertEquals(set(1L, 2L, 3L), ids(components));
		for (Object item : components) {
			Component component = (Component) item;
			if (component.getId() == 2) {
				assertEquals("REPORTS", component.getComponentID());
				assertEquals(8081, component.getComponentPort());
				assertEquals(1L, component.getBackupid());
			}
		}
	}

	@Test
	public void resourcesAreListedByComponentTypeCodeAndRole() throws Exception {
		ArrayList<Long> roles = new ArrayList<Long>();
		roles.add(1L);
		// Passes a numeric id, the type "RID_MENU" and a list of role ids; for role 1 the ids must
		// be exactly 1, 2, 5 and 7.
		List<?> resources = (List<?>) call(SOT_UPM_GRS, 1L, "RID_MENU", roles).get("body", "resourcelist");
		assertEquals(set(1L, 2L, 5L, 7L), ids(resources));
		assertEquals("RID_MENU", ((Resource) resources.get(0)).getResType());
	}

	@Test
	public void menuResourcesOfEachScope() throws Exception {
		ArrayList<Long> noRoles = new ArrayList<Long>();
		// Arguments are resid, scope, search key and role ids; with no roles, super from resource
		// 2 gives 1, and suber and subrs from resource 1 under "1," give 2, and 2 with 7.
		assertEquals(set(1L), ids(call(SOT_UPM_GRS_MNU, 2L, "super", null, noRoles).get("body", "resourcelist")));
		assertEquals(set(2L), ids(call(SOT_UPM_GRS_MNU, 1L, "suber", "1,", noRoles).get("body", "resourcelist")));
		assertEquals(set(2L, 7L), ids(call(SOT_UPM_GRS_MNU, 1L, "subrs", "1,", noRoles).get("body", "resourcelist")));
	}

	@Test
	public void usersAreListedByTheirFieldsAndMayHaveNoExpiry() throws Exception {
		// With all eight filters set only user 1 matches; a name of "Alice, Bob" matches no one,
		// so that text is not taken as two names.
		assertEquals(set(1L), ids(call(SOT_UPM_GUS, "a", "l", "Ali", "ai", 1, 1, "2100-01-01 00:00:00", 2L).get("body", "userlist")));
		assertEquals(set(), ids(call(SOT_UPM_GUS, null, null, "Alice, Bob", null, null, null, null, null).get("body", "userlist")));
		List<?> active = (List<?>) call(SOT_UPM_GUS, null, null, null, null, null, 1, null, null).get("body", "userlist");
		assertEquals(set(1L, 2L, 3L), ids(active));
		for (Object item : active) {
			User user = (User) item;
			assertEquals(user.getId() == 2, user.getExpire() == null);
		}
	}

	@Test
	public void organisationsAreListedByIdOrTheirFields() throws Exception {
		// Looked up by id 3, the corp's searchkey "1,2,3," runs through its parent 2 to itself.
		List<?> byId = (List<?>) call(SOT_UPM_GON, 3L, null, null, null, null, null, null).get("body", "corplist");
		assertEquals(1, byId.size());
		assertEquals("1,2,3,", ((Corp) byId.get(0)).getSearchkey());
		assertEquals(2L, ((Corp) byId.get(0)).getPid());
		// The text arguments carry % and _ wildcards, and corps 2 and 3 are expected to match
		// them.
		assertEquals(set(2L, 3L), ids(call(SOT_UPM_GON, null, "C0_", "North%", "bei%", null, null, null).get("body", "corplist")));
	}

	@Test
	public void rolesAreListedByIdOrTheirFields() throws Exception {
		List<?> byId = (List<?>) call(SOT_UPM_GRL, 1L, null, null, null, null, null).get("body", "rolelist");
		assertEquals(1, byId.size());
		assertEquals("ADMIN", ((Role) byId.get(0)).getTypeID());
		assertEquals("1,", ((Role) byId.get(0)).getSearchkey());
		assertEquals(set(2L), ids(call(SOT_UPM_GRL, null, "R_", "a", "STAFF", 2, 1).get("body", "rolelist")));
	}

	@Test
	public void tokenCheckPassesSignOnAndKnownUnexpiredTokensOnly() throws Exception {
		UpmMessageFormat format = new UpmMessageFormat();
		assertTrue(format.transCheck(null, null, message(SOT_UPM_SON, 0)));
		int token = 7;
		// Finds the first integer from 7 up that UpmToken does not hold, so the request carries a
		// token the server never issued.
		while (UpmToken.valid(token)) {
			token++;
		}
		Message unknown = message(SOT_UPM_GCP, token);
		assertFalse(format.transCheck(null, null, unknown));
		// A refused check also writes E002 into the message head.
		assertEquals("E002", unknown.get("head", "resultcode"));

		UpmToken.addToken(token);
		age(token, UpmToken.EXPIRED_INTERVAL - 60000);
		assertTrue(format.transCheck(null, null, message(SOT_UPM_GCP, token)));
		// age reports under a minute of idleness here, so the check that passed just before reset
		// the token's timestamp to the current time.
		assertTrue(age(token, UpmToken.EXPIRED_INTERVAL + 1000) < 60000);
		Message expired = message(SOT_UPM_GCP, token);
		assertFalse(format.transCheck(null, null, expired));
		assertEquals("E002", expired.get("head", "resultcode"));
		assertFalse(UpmToken.valid(token));
	}

	@Test
	public void corpAttributesAreHeldAsBdlScript() {
		Corp corp = new Corp();
		// A new Corp gives an empty script, and an empty value rather than null for an unknown
		// name.
		assertEquals("", corp.getCorpAttr());
		assertEquals("", corp.findCorpAttrByName("color"));
		// encodeString escapes the comma, "&&" and "=" inside the motto so they don't split the
		// script; findCorpAttrByName gives the text back decoded.
		String script = "color=red&&motto=" + BDLScript.encodeString("one, two && three=3");
		corp.setCorpAttr(script);
		assertEquals("red", corp.findCorpAttrByName("color"));
		assertEquals("one, two && three=3", corp.findCorpAttrByName("motto"));
		// Setting null leaves the previous script in place.
		corp.setCorpAttr(null);
		assertEquals(script, corp.getCorpAttr());
	}

	private static Message message(int fid, int token) {
		Message message = new Message();
		message.set("head", "fid", fid);
		message.set("head", "token", token);
		return message;
	}
}
