/*
 * Checks that ExtraClassManager builds plugin objects from resources/extra.xml in the current
 * environment, and that a class name it cannot turn into a usable object is logged while the
 * previous object stays.
 */
package com.fr.file;

import com.fr.base.FRContext;
import com.fr.stable.fun.*;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.List;
import java.util.logging.LogRecord;

import static com.fr.dav.LocalEnvFilesTest.env;
import static com.fr.dav.LocalEnvFilesTest.logs;
import static org.junit.Assert.*;

public class ExtraClassManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Empty implementations whose class names are written into extra.xml.
	 */
	public static class Down implements AttachmentDownloader { }
	public static class Mail implements EmailProvider { }

	private void use(String down) throws Exception {
		// Each call makes a new environment folder, writes an extra.xml that names down as the
		// downloader and Mail as the email provider, and makes that environment current.
		FRContext.setCurrentEnv(env(tmp.newFolder(), "resources/extra.xml", "<E><AttachmentDownloader class=\"" + down
				+ "\"/><EmailProvider class=\"" + Mail.class.getName() + "\"/></E>"));
	}

	@Test
	public void readsExtraXmlOfCurrentEnv() throws Exception {
		use(Down.class.getName());
		ExtraClassManager m = ExtraClassManager.getInstance();
		assertTrue(m.getAttachmentDownLoader() instanceof Down);
		assertTrue(m.getEmailProvider() instanceof Mail);

		// An empty class name gives a null downloader in the new manager.
		use("");
		ExtraClassManager next = ExtraClassManager.getInstance();
		assertNull(next.getAttachmentDownLoader());
		assertTrue(next.getEmailProvider() instanceof Mail);
		// The manager obtained earlier keeps its Down, so changing the environment yields a new
		// instance instead of reloading the old one.
		assertTrue(m.getAttachmentDownLoader() instanceof Down);
	}

	@Test
	public void classThatCannotBeMadeIsLoggedAndOldValueStays() throws Exception {
		use(Down.class.getName());
		ExtraClassManager m = ExtraClassManager.getInstance();
		Object down = m.getAttachmentDownLoader();
		List<LogRecord> logs = logs();
		// An unknown class and a class that does not implement EmailProvider are each logged once,
		// which makes two records, and neither setter replaces its current object.
		m.setAttachmentDownLoader("no.such.Down");
		m.setEmailProvider(Down.class.getName());
		assertSame(down, m.getAttachmentDownLoader());
		assertTrue(m.getEmailProvider() instanceof Mail);
		assertEquals(2, logs.size());
	}
}
