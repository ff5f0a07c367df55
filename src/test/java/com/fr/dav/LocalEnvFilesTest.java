/*
 * Exercises a local file-system environment whose path is a WEB-INF folder built inside a JUnit
 * temporary folder. The tests cover sign-in checks, creating and deleting files, listings, reading
 * and writing beans and resources, an XML round trip of the path, looking up the app name, and the
 * logging of failures. The static env and logs helpers are also used by other test classes to
 * build environments and capture log records. Several tests make their environment the shared
 * current environment, so code that later reads the current environment sees whichever one was set
 * last.
 */
package com.fr.dav;

import com.fr.base.ConfigManager;
import com.fr.base.EnvException;
import com.fr.base.FRContext;
import com.fr.file.ExtraClassManager;
import com.fr.file.filetree.FileNode;
import com.fr.general.Inter;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.xml.XMLTools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.*;

import static org.junit.Assert.*;

public class LocalEnvFilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// dir/WEB-INF with files: name, content, ...
	public static LocalEnv env(File dir, String... files) throws Exception {
		// The environment's path is the WEB-INF folder itself, not dir, so every name given below
		// is relative to WEB-INF.
		File w = new File(dir, "WEB-INF");
		w.mkdirs();
		// Arguments are read in pairs: index i is a relative path and i + 1 is its content. An odd
		// count fails with an index error on the last path, before that file is written.
		for (int i = 0; i < files.length; i += 2) {
			File f = new File(w, files[i]);
			// Parent folders are created first so nested names such as reportlets/sub/b.cpt can be
			// written.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), files[i + 1].getBytes("UTF-8"));
		}
		return new LocalEnv(w.getPath());
	}

	/**
	 * Only records logged under "com.fr" after this call reach the returned list. The handler
	 * stays attached afterwards, so the list keeps growing for as long as the logger is in use.
	 */
	public static List<LogRecord> logs() {
		List<LogRecord> list = new ArrayList<>();
		Logger.getLogger("com.fr").addHandler(new StreamHandler() {
			// publish is overridden directly, so each record is kept as it is, with no formatting
			// or flushing.
			public void publish(LogRecord r) { list.add(r); }
		});
		return list;
	}

	/**
	 * A minimal web.xml with one servlet mapping. The resources test checks that its url-pattern
	 * follows a changed servlet name.
	 */
	static final String WEB = "<w><servlet-mapping><url-pattern>/ReportServer</url-pattern></servlet-mapping></w>";

	private LocalEnv env() throws Exception {
		// The shared fixture holds two reportlets files, a template in a subfolder, and web.xml.
		// It sits under a folder named WebReport.war, which gives the web report path and the app
		// name a known parent.
		return env(new File(tmp.getRoot(), "WebReport.war"), "reportlets/a.cpt", "", "reportlets/c.txt", "",
				"reportlets/sub/b.cpt", "", "web.xml", WEB);
	}

	private static String paths(FileNode[] nodes) {
		List<String> l = new ArrayList<>();
		// Separators are turned into '/' and folders get a trailing '/'; the list is then sorted
		// so listing order does not matter. For example, the folder sub becomes "reportlets/sub/".
		for (FileNode n : nodes) l.add(n.getEnvPath().replace('\\', '/') + (n.isDirectory() ? "/" : ""));
		Collections.sort(l);
		return l.toString();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void signInChecksFolder() throws Exception {
		// The fixture signs in. A missing folder fails with the "not a valid directory." ending,
		// and an existing but empty folder fails with the localized Env-Des1 text.
		env().signIn();
		try {
			new LocalEnv(new File(tmp.getRoot(), "none/WEB-INF").getPath()).signIn();
			fail();
		} catch (EnvException e) {
			assertTrue(e.getMessage().endsWith("is not a valid directory."));
		}
		try {
			new LocalEnv(tmp.newFolder("WEB").getPath()).signIn();
			fail();
		} catch (EnvException e) {
			assertEquals(Inter.getLocText("Env-Des1"), e.getMessage());
		}
	}

	@Test
	public void fileCalls() throws Exception {
		LocalEnv env = env();
		assertTrue(env.createFolder("reportlets/x/y"));
		assertTrue(env.createFile("reportlets/x/y/z.cpt"));
		assertTrue(env.fileExists("reportlets/x/y/z.cpt"));
		// Deleting a folder also removes what it contains: reportlets/x holds y/z.cpt, yet the
		// call returns true and x no longer exists.
		assertTrue(env.deleteFile("reportlets/x"));
		assertFalse(env.fileExists("reportlets/x"));
	}

	@Test
	public void listings() throws Exception {
		LocalEnv env = env();
		// On a folder, listFile gives only its direct children, with sub as a folder rather than
		// its b.cpt. On a file, it gives that file alone.
		assertEquals("[reportlets/a.cpt, reportlets/c.txt, reportlets/sub/]", paths(env.listFile("reportlets")));
		assertEquals("[reportlets/a.cpt]", paths(env.listFile("reportlets/a.cpt")));
		// listCpt drops c.txt but keeps folders. With true it recurses and yields only files, so
		// sub/b.cpt appears in place of sub/.
		assertEquals("[reportlets/a.cpt, reportlets/sub/]", paths(env.listCpt("reportlets")));
		assertEquals("[reportlets/a.cpt, reportlets/sub/b.cpt]", paths(env.listCpt("reportlets", true)));
		// Template names resolve under reportlets, so "b.cpt" is not found at the top level.
		assertTrue(env.isTemplateExist("sub/b.cpt"));
		assertFalse(env.isTemplateExist("b.cpt"));
		// A second environment with an unrelated path still lists the fixture's files, with paths
		// prefixed by WEB-INF, once the fixture is the current environment.
		FRContext.setCurrentEnv(env);
		assertEquals("[WEB-INF/reportlets/a.cpt, WEB-INF/reportlets/c.txt, WEB-INF/reportlets/sub/]",
				paths(new LocalEnv("elsewhere").listReportPathFile("WEB-INF/reportlets")));
	}

	@Test
	public void resources() throws Exception {
		LocalEnv env = env();
		// The same name and category address the same stored stream, so the byte 7 written here is
		// read back below.
		OutputStream out = env.writeBean("n.txt", "cat");
		out.write(7);
		out.close();
		assertEquals(7, env.readBean("n.txt", "cat").read());
		// Null, because the fixture has no config.xml resource yet.
		assertNull(env.readResource("config.xml"));
		env.writeResource(new ExtraClassManager());
		// ExtraClassManager is stored as resources/extra.xml, and web.xml is left untouched.
		assertTrue(read(new File(env.getPath(), "resources/extra.xml")).contains("<ExtraClassManager/>"));
		assertEquals(WEB, read(new File(env.getPath(), "web.xml")));

		// The "$1" in the servlet name checks that it reaches web.xml literally, instead of being
		// taken as a group reference during replacement.
		Files.write(new File(env.getPath(), "resources/config.xml").toPath(), "<C servletName=\"Rep$1\"/>".getBytes());
		// ConfigManager.getInstance is read from the current environment, so this must be set
		// before the write.
		FRContext.setCurrentEnv(env);
		env.writeResource(ConfigManager.getInstance());
		assertEquals(WEB.replace("/ReportServer", "/Rep$1"), read(new File(env.getPath(), "web.xml")));
		assertTrue(read(new File(env.getPath(), "resources/config.xml")).contains("servletName=\"Rep$1\""));
	}

	@Test
	public void dirXmlAndPaths() throws Exception {
		LocalEnv env = env();
		LocalEnv copy = new LocalEnv();
		// The path is written under an "Env" element and read into an empty LocalEnv, which ends
		// up with the same path.
		XMLTools.readStringXML(copy, XMLTools.writeXMLableAsString(w -> GeneralXMLTools.writeXMLable(w, env, "Env")));
		assertEquals(env.getPath(), copy.getPath());
		// The web report path is the folder that holds WEB-INF.
		assertEquals(new File(tmp.getRoot(), "WebReport.war").getPath(), env.getWebReportPath());
		assertEquals(Inter.getLocText("Env-Local_Directory"), env.getEnvDescription());
		// Data source files are read relative to WEB-INF, and web.xml starts with '<'. A name that
		// does not exist throws FileNotFoundException.
		assertEquals('<', env.getDataSourceInputStream("web.xml").read());
		try {
			env.getDataSourceInputStream("none.xml");
			fail();
		} catch (FileNotFoundException e) {
		}
	}

	@Test
	public void appName() throws Exception {
		// The config names a JBoss web app "jb", but it is used only when the JBoss home holds
		// jboss-modules.jar.
		LocalEnv env = env(new File(tmp.getRoot(), "WebReport.war"), "resources/config.xml", "<C jbossWebappName=\"jb\"/>");
		FRContext.setCurrentEnv(env);
		File home = tmp.newFolder("jboss");
		// Without jboss-modules.jar, the app name is the folder name WebReport.war without ".war".
		System.setProperty("jboss.home.dir", home.getPath());
		try {
			assertEquals("WebReport", env.getAppName());
			new File(home, "jboss-modules.jar").createNewFile();
			assertEquals("jb", env.getAppName());
		} finally {
			// The property is cleared so later tests do not see a JBoss home.
			System.clearProperty("jboss.home.dir");
		}
	}

	@Test
	public void openFolderFailureIsLogged() throws Exception {
		// Capturing starts before the call, so the failure logged while opening the missing folder
		// is recorded.
		List<LogRecord> logs = logs();
		env().openContainerFolder(new FileNode("reportlets/none", true));
		// The logged message names the path with the platform separator.
		assertTrue(logs.get(0).getMessage().contains("reportlets" + File.separator + "none"));
	}
}
