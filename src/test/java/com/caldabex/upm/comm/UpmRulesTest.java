/*
 * Checks the refusals and edge cases of the jobs against the same running server and reloaded test
 * data as the job tests, comparing result codes, empty lists and id sets.
 */
package com.caldabex.upm.comm;

import static com.caldabex.upm.comm.UpmMessageDef.*;
import static org.junit.Assert.*;

import abu.pool.net.message.Message;

import com.caldabex.upm.comm.entity.Corp;
import com.caldabex.upm.comm.entity.User;
import com.caldabex.upm.comm.server.UpmToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class UpmRulesTest extends UpmTestSupport {

	@Test
	public void userSignOnRefusesUnknownWrongDisabledLockedAndExpiredUsers() throws Exception {
		assertEquals("U001", call(SOT_UPM_USO, "nobody", "secret").get("head", "resultcode"));
		assertEquals("U002", call(SOT_UPM_USO, "alice", "wrong").get("head", "resultcode"));
		// A password with an extra ",x" piece is refused like a wrong one.
		assertEquals("U002", call(SOT_UPM_USO, "alice", "secret,x").get("head", "resultcode"));
		assertEquals("U003", call(SOT_UPM_USO, "erin", "secret").get("head", "resultcode"));
		assertEquals("U004", call(SOT_UPM_USO, "dave", "secret").get("head", "resultcode"));
		Message expired = call(SOT_UPM_USO, "carol", "secret");
		assertEquals("U003", expired.get("head", "resultcode"));
		assertEquals(false, expired.get("head", "result"));
		// After carol's expired sign-on is refused with result false, her stored status reads -1,
		// so the refusal writes back to her user record.
		List<?> carol = (List<?>) call(SOT_UPM_GUS, "carol", null, null, null, null, null, null, null).get("body", "userlist");
		assertEquals(-1, ((User) carol.get(0)).getStatus());
	}

	@Test
	public void userWithoutRolesOrComponentsGetsEmptyLists() throws Exception {
		Message reply = call(SOT_UPM_USO, "bob", "secret");
		assertNull(((User) reply.get("body", "user")).getExpire());
		assertEquals("1,2,3,", ((Corp) reply.get("body", "corp")).getSearchkey());
		// With no roles or components the lists arrive empty, not null.
		assertTrue(((List<?>) reply.get("body", "rolelist")).isEmpty());
		assertTrue(((List<?>) reply.get("body", "componentlist")).isEmpty());
		assertTrue(((List<?>) reply.get("body", "resourcelist")).isEmpty());
	}

	@Test
	public void menuResourcesNeedTheirArguments() throws Exception {
		ArrayList<Long> noRoles = new ArrayList<Long>();
		// Each case leaves out resid or scope, and call must throw with this exact message instead
		// of returning a reply.
		for (Object[] args : new Object[][] { { null, "super", null, noRoles }, { 1L, null, null, noRoles } }) {
			try {
				call(SOT_UPM_GRS_MNU, args);
				fail("sent without resid or scope");
			} catch (Exception e) {
				assertEquals("resid or scope is missed", e.getMessage());
			}
		}
		// A scope of "suber" without a search key gets code E001 and no resource list.
		Message noKey = call(SOT_UPM_GRS_MNU, 1L, "suber", null, noRoles);
		assertEquals("E001", noKey.get("head", "resultcode"));
		assertNull(noKey.get("body", "resourcelist"));
	}

	@Test
	public void organisationScopes() throws Exception {
		// In the test data corp 1 is on top, 2 and 4 sit under it and 3 under 2. own gives the
		// corp that the key ends at. Open scopes leave that corp out, close scopes add it, and
		// direct scopes give only the next level.
		assertEquals(set(2L), corps("1,2,", "own"));
		assertEquals(set(1L, 2L), corps("1,2,3,", "openup"));
		assertEquals(set(1L, 2L, 3L), corps("1,2,3,", "closeup"));
		assertEquals(set(2L), corps("1,2,3,", "directup"));
		assertEquals(set(2L, 3L, 4L), corps("1,", "opendown"));
		assertEquals(set(1L, 2L, 3L, 4L), corps("1,", "closedown"));
		assertEquals(set(2L, 4L), corps("1,", "directdown"));
	}

	@Test
	public void expiredTokenGetsE002AndTheClientSignsOnAgain() throws Exception {
		int token = (Integer) call(SOT_UPM_SON).get("body", "token");
		// Ages the token past the limit so the server refuses it. The client must then print the
		// not-signed-on message and still succeed, and the old token must be gone.
		age(token, UpmToken.EXPIRED_INTERVAL + 1000);
		String out = printed(() -> assertEquals(true, call(SOT_UPM_GCP).get("head", "result")));
		assertTrue(out, out.contains("System is still not sign-on"));
		assertFalse(UpmToken.valid(token));
	}

	private static Set<Long> corps(String searchkey, String scope) throws Exception {
		return ids(call(SOT_UPM_GON, null, null, null, null, null, searchkey, scope).get("body", "corplist"));
	}
}
