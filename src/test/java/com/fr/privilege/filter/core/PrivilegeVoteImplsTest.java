/*
 * Checks each privilege vote's action against Spring mock servlet objects. A vote writes into the
 * shared response, and the test reads back the body, session attributes, cookie and redirect. A
 * one-time setup builds a temporary web app whose resources folder holds a config.xml with a GBK
 * server charset. Every test then starts with no privilege.xml and that env set current, so the
 * page charset and the role lists come only from these files.
 */
package com.fr.privilege.filter.core;

import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.dav.LocalEnv;
import com.fr.privilege.base.PrivilegeVote;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.*;

import java.io.File;
import java.nio.file.Files;

import static com.fr.privilege.filter.core.PrivilegeVoteImpls.*;
import static org.junit.Assert.*;

public class PrivilegeVoteImplsTest {
	/**
	 * The address the request represents, built from the path plus the query string set in setUp;
	 * two tests expect it to be saved in the session.
	 */
	private static final String URL = "http://localhost/webapp/ReportServer?reportlet=a.cpt";
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static LocalEnv env;
	private static File privilegeXml;
	/**
	 * JUnit makes a new instance for each test method, so these mocks are fresh per test and the
	 * body read by run holds only what one vote wrote.
	 */
	private MockHttpServletRequest req = new MockHttpServletRequest("GET", "/webapp/ReportServer");
	private MockHttpServletResponse res = new MockHttpServletResponse();

	@BeforeClass
	public static void setUpEnv() throws Exception {
		File resources = tmp.newFolder("webapp", "WEB-INF", "resources");
		Files.writeString(new File(resources, "config.xml").toPath(), "<Config serverCharset=\"GBK\"/>");
		privilegeXml = new File(resources, "privilege.xml");
		// The env is rooted at the WEB-INF folder, the parent of resources.
		env = new LocalEnv(resources.getParent());
		ModuleContext.startModule("com.fr.fs.FSModule");
	}

	@Before
	public void setUp() {
		// Removes a privilege.xml left by an earlier test, so rolesForPrivilege sees empty role
		// lists whatever order the tests run in.
		privilegeXml.delete();
		FRContext.setCurrentEnv(env);
		req.setQueryString("reportlet=a.cpt");
	}

	private static void privilege(String xml) throws Exception {
		Files.writeString(privilegeXml.toPath(), xml);
		// The env is set current again only after the file is written, and rolesForPrivilege reads
		// the roles after this call.
		FRContext.setCurrentEnv(env);
	}

	private String run(PrivilegeVote vote) throws Exception {
		vote.action(req, res);
		return res.getContentAsString();
	}

	@Test
	public void successPermits() throws Exception {
		assertTrue(SUCCESS.isPermitted());
		assertEquals("", run(SUCCESS));
	}

	@Test
	public void roleErrorWritesNoPrivilegePage() throws Exception {
		String page = run(MP_ROLE_ERROR);
		// GBK is the charset written into config.xml, so the page is expected to carry the server
		// charset from there.
		assertTrue(page.contains("charset=GBK") && page.contains("<title>You have no privilege to visit this page</title>"));
	}

	@Test
	public void authErrorShowsEmbeddedLogin() throws Exception {
		String page = run(MP_AUTH_ERROR);
		assertEquals(URL, req.getSession().getAttribute("fr_template_originalUrl"));
		// 未登录的访问者不该知道默认管理员密码是否仍有效
		assertNull(res.getCookie("isDefaultUser"));
		assertTrue(page.contains("action=\"/webapp/ReportServer?op=fr_auth&cmd=ah_login\""));
		assertTrue(page.contains("name=\"fr_username\"") && page.contains("name=\"fr_password\""));
	}

	@Test
	public void authTimeoutWritesPage() throws Exception {
		assertTrue(run(MP_AUTH_TIMEOUT).contains("timed out"));
	}

	@Test
	public void platformErrorRedirectsToLogout() throws Exception {
		run(MP_AUTH_PLATFORM_ERROR);
		assertEquals(URL, req.getSession().getAttribute("fr_from"));
		// Only the prefix is compared because the value after "_=" is not fixed by this test.
		assertTrue(res.getRedirectedUrl().startsWith("/webapp/ReportServer?op=fr_auth&cmd=ah_logout&_="));
	}

	@Test
	public void rolesForPrivilege() throws Exception {
		// The false call is expected to list the ReportRoles and the true call the DesignerRoles,
		// as the second check shows.
		assertEquals("[] []", env.getAllRole4Privilege(false) + " " + env.getAllRole4Privilege(true));
		privilege("<P><ReportRoles><Role name=\"r1\"/><Role name=\"r2\"/></ReportRoles><DesignerRoles><Role name=\"d1\"/></DesignerRoles></P>");
		assertEquals("[r1, r2] [d1]", env.getAllRole4Privilege(false) + " " + env.getAllRole4Privilege(true));
	}
}
