/*
 * Checks that the config provider registered by starting a TopModule reads resources/config.xml of
 * whichever environment is current at call time, and that getConfigProvider throws
 * NullPointerException when no provider is registered.
 */
package com.fr.general;

import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.module.TopModule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.fr.dav.LocalEnvFilesTest.env;
import static org.junit.Assert.*;

public class ManagerFactoryTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configProviderReadsConfigOfCurrentEnv() throws Exception {
		FRContext.setCurrentEnv(env(tmp.newFolder(), "resources/config.xml",
				"<Config serverCharset=\"GBK\" servletName=\"S1\" jbossWebappName=\"J1\"/>"));
		// Starting an anonymous TopModule registers ConfigManager as the config provider.
		new TopModule() { }.start();
		ConfigManager c = (ConfigManager) ManagerFactory.getConfigProvider();
		assertEquals("GBK", c.getServerCharset());
		assertEquals("S1", c.getServletName());
		assertEquals("J1", c.getJbossWebappName());

		// After the environment is switched, the same object c answers from the new config.
		FRContext.setCurrentEnv(env(tmp.newFolder(), "resources/config.xml", "<Config serverCharset=\"ISO-8859-1\"/>"));
		assertEquals("ISO-8859-1", ManagerFactory.getConfigProvider().getServerCharset());
		// A servlet name missing from the config falls back to "ReportServer".
		assertEquals("ReportServer", c.getServletName());
	}

	@Test(expected = NullPointerException.class)
	public void noProviderThrows() {
		ManagerFactory.registerConfigProvider(null);
		try {
			ManagerFactory.getConfigProvider();
		} finally {
			// The provider is registered again in finally so later tests still have one.
			ManagerFactory.registerConfigProvider(ConfigManager.getInstance());
		}
	}
}
