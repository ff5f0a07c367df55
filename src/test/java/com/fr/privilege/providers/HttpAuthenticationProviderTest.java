/*
 * Runs HttpAuthenticationProvider against the local AuthServer, which is started once for the
 * class and stopped after all of its tests. Each test points the provider at the server's /auth
 * URL with no current env set. auth folds the result, the root flag and the granted roles, or the
 * thrown exception's class and message, into one string, so each case is a single equality check.
 */
package com.fr.privilege.providers;

import com.fr.base.FRContext;
import com.fr.privilege.Authentication;
import com.fr.privilege.authentication.AbstractCommonAuthentication;
import com.fr.privilege.authentication.FSRoleAuthentication;
import com.fr.stable.xml.XMLTools;
import com.fr.stub.auth.AuthServer;
import org.junit.*;

import java.util.Arrays;

import static org.junit.Assert.*;

public class HttpAuthenticationProviderTest {
	private static AuthServer server;
	private HttpAuthenticationProvider provider = new HttpAuthenticationProvider();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AuthServer();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		FRContext.setCurrentEnv(null);
		provider.setUrl(server.getURL());
	}

	private static Authentication user(final String name, final String password) {
		return new AbstractCommonAuthentication() {
			public String getUserName() { return name; }
			public String getPassWord() { return password; }
		};
	}

	private String auth(Authentication a) {
		try {
			return provider.authenticate(a) + " " + a.isRoot() + " " + Arrays.toString(a.getAuthorities());
		} catch (Exception e) {
			return e.getClass().getSimpleName() + ":" + e.getMessage();
		}
	}

	@Test
	public void knownUserGetsServerRoles() {
		assertEquals("true false [sales, hr]", auth(user("alice", "secret")));
		assertEquals("false false []", auth(user("alice", "wrong")));
	}

	@Test
	public void rootManagerNeedsNoRequest() {
		provider.setUrl(null);
		// With no URL set, a non-root user fails in errors, yet admin/123456 is expected to pass
		// as root, so this pair is settled without any request.
		assertEquals("true true [root]", auth(user("admin", "123456")));
	}

	@Test
	public void errors() {
		assertEquals("Exception:The authentication can not be null.", auth(null));
		// Replacing auth with no gives a path the server has no context for, so it answers 404.
		provider.setUrl(server.getURL().replace("auth", "no"));
		assertTrue(auth(user("alice", "secret")).startsWith("HttpException:Http Request Failed:HTTP/1.1 404"));
		provider.setUrl(null);
		assertEquals("Exception:The URL can not be null", auth(user("alice", "secret")));
	}

	@Test
	public void urlSurvivesXmlRoundTrip() throws Exception {
		HttpAuthenticationProvider back = new HttpAuthenticationProvider();
		// The written XML is wrapped in an outer P element and read into a fresh provider, and
		// only the URL is compared.
		XMLTools.readStringXML(back, "<P>" + XMLTools.writeXMLableAsString(provider) + "</P>");
		assertEquals(server.getURL(), back.getUrl());
	}

	@Test
	public void fsRoleAuthenticatesWithEmptyPassword() {
		// Only a role name is given here; the test expects it to pass with that role and not as
		// root.
		assertEquals("true false [finance]", auth(new FSRoleAuthentication("finance")));
	}
}
