/*
 * Tests module start-up through ModuleContext. Starting FSModule also starts ServerModule, which
 * registers ConfigManager as the config provider, the default name space, an attachment ID creator
 * and a FServicePrivilege factory entry. FullModule extends FSModule to return one item for each
 * registration hook, and its service hook calls getConfigProvider, so starting it fails unless the
 * parent module has registered the provider first. The second test starts FullModule twice to show
 * that each registration is made once.
 */
package com.fr.module;

import com.fr.base.*;
import com.fr.base.fservice.FServicePrivilegeProvider;
import com.fr.fs.FSModule;
import com.fr.general.ManagerFactory;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.WebletCreator;
import com.fr.stable.web.core.Service;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.service.*;
import com.fr.web.factory.*;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

public class ServerModuleTest {
	/**
	 * Fixed instances, so Collections.frequency can count how often each was registered.
	 */
	static final Service SERVICE = new Service() {};
	static final WebletCreator CREATOR = new WebletCreator() {};
	static final LoginUIExecutor EXECUTOR = new LoginUIExecutor() {};
	static final String[] FILES = {"m.js"};

	public static class FullModule extends FSModule {
		public Service[] service4Register() {
			ManagerFactory.getConfigProvider(); // 父模块未先注册时NPE
			return new Service[]{SERVICE};
		}
		public WebletCreator[] webletCreator4Register() { return new WebletCreator[]{CREATOR}; }
		public String[] getFiles4WebUnitTest() { return FILES; }
		public String[] getFiles4WebClient() { return FILES; }
		public LoginUIExecutor loginUIExecutor4Register() { return EXECUTOR; }
	}

	@Test
	public void fsModuleStartsThroughModuleContext() {
		// Starting by class name also starts its parent ServerModule, which the isStarted check
		// below confirms.
		ModuleContext.startModule("com.fr.fs.FSModule");
		assertSame(ConfigManager.getInstance(), ManagerFactory.getConfigProvider());
		assertSame(DefaultNameSpace.getInstance(), StableFactory.getDefaultNameSpace());
		assertNotNull(StableFactory.getAttachmentIDCreator());
		assertTrue(ModuleContext.isStarted("com.fr.module.ServerModule") && ModuleContext.isStarted("com.fr.fs.FSModule"));
		assertTrue(StableFactory.createNewObject("FServicePrivilege") instanceof FServicePrivilegeProvider);
		// The login executor is cleared, then a plain FSModule is started directly.
		LoginUIFactory.registerUIExecuter(null);
		new FSModule().start();
		// A plain FSModule registers no login executor, so the value stays null.
		assertNull(LoginUIFactory.getUIExecuter());
	}

	@Test
	public void registrationsAfterParentAndOnlyOnce() {
		// Clearing the provider makes FullModule's service hook throw unless ServerModule
		// registers the provider before it.
		ManagerFactory.registerConfigProvider(null);
		ModuleContext.startModule(FullModule.class.getName());
		// A second start adds nothing, so each registered item appears exactly once.
		ModuleContext.startModule(FullModule.class.getName());
		assertEquals(1, Collections.frequency(ReportDispatcher.getServices(), SERVICE));
		assertEquals(1, Collections.frequency(WebletFactory.getWebletCreators(), CREATOR));
		// File lists from FullModule are added both to the web unit test files and to the web
		// client files.
		assertTrue(WebUnitManager.getInstance().getFiles4WebUnitTest().contains("m.js"));
		assertTrue(StableFactory.getFiles(StableFactory.WEB_CLIENT).contains("m.js"));
		assertSame(EXECUTOR, LoginUIFactory.getUIExecuter());
	}
}
