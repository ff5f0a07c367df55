/*
 * Loads privilege settings from privilege.xml into one shared instance, on first use: the root
 * manager, the authentication provider, the login UI class, and the report and designer roles. A
 * listener registered when the class loads drops the instance on an environment change, so the
 * next getInstance creates and reads it again. readXML dispatches on child tag names, and writeXML
 * writes the same tags back.
 */
package com.fr.privilege;

import com.fr.base.FRContext;
import com.fr.file.XMLFileManager;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.privilege.filter.AuthorityControlFilter;
import com.fr.privilege.providers.AuthenticationProvider;
import com.fr.privilege.ui.LoginUI;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 权限配置, 存在resources/privilege.xml: 系统主管(没设时为admin/123456), 认证方式, 登录界面,
 * 报表与设计器的角色
 */
public class PrivilegeManager extends XMLFileManager {
	private static PrivilegeManager manager;

	private String rootManagerName = "admin";
	private String rootManagerPassword = "123456";
	private AuthenticationProvider authenticationProvider;
	private LoginUI ui;
	private AuthorityControlFilter reportFilter;
	private AuthorityControlFilter designerFilter;

	static {
		//换环境后重新读取
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				reset();
			}
		});
	}

	/**
	 * Callers that still hold the old instance keep using it; only later getInstance calls see a
	 * fresh read.
	 */
	private static synchronized void reset() {
		manager = null;
	}

	public static synchronized PrivilegeManager getInstance() {
		// Synchronized with reset, so only one instance is created and read between resets.
		if (manager == null) {
			manager = new PrivilegeManager();
			manager.readXMLFile();
		}
		return manager;
	}

	public String getRootManagerName() {
		return rootManagerName;
	}

	public String getRootManagerPassword() {
		return rootManagerPassword;
	}

	public AuthenticationProvider getAuthenticationProvider() {
		return authenticationProvider;
	}

	public LoginUI getUi() {
		return ui;
	}

	/**
	 * 设计器或报表的角色, 没有配置时为null
	 */
	public AuthorityControlFilter getAuthorityControlFilter(boolean isDesigner) {
		return isDesigner ? designerFilter : reportFilter;
	}

	public String fileName() {
		return "privilege.xml";
	}

	public void readXML(XMLableReader reader) {
		if (!reader.isChildNode()) {
			return;
		}
		String tag = reader.getTagName();
		if ("RootManager".equals(tag)) {
			// Missing name or password attributes keep the current values.
			rootManagerName = reader.getAttrAsString("name", rootManagerName);
			rootManagerPassword = reader.getAttrAsString("password", rootManagerPassword);
		} else if ("AuthenticationProvider".equals(tag)) {
			authenticationProvider = GeneralXMLTools.readXMLable(reader, AuthenticationProvider.class, null);
		} else if ("LoginUI".equals(tag)) {
			// Only the class name is stored, and a new instance is made through its no-argument
			// constructor.
			ui = (LoginUI) create(reader);
		} else if ("ReportRoles".equals(tag) || "DesignerRoles".equals(tag)) {
			// A repeated ReportRoles or DesignerRoles tag replaces the earlier filter.
			AuthorityControlFilter filter = new AuthorityControlFilter();
			reader.readXMLObject(filter);
			if ("ReportRoles".equals(tag)) {
				reportFilter = filter;
			} else {
				designerFilter = filter;
			}
		}
	}

	private static Object create(XMLableReader reader) {
		try {
			// Any failure, including a missing class attribute or an unknown class, is logged and
			// yields null.
			return Class.forName(reader.getAttrAsString("class", null)).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
			return null;
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("PrivilegeManager");
		writer.startTAG("RootManager").attr("name", rootManagerName).attr("password", rootManagerPassword).end();
		GeneralXMLTools.writeXMLable(writer, authenticationProvider, "AuthenticationProvider");
		if (ui != null) {
			// LoginUI is saved as its class name, the form that create reads back.
			writer.startTAG("LoginUI").attr("class", ui.getClass().getName()).end();
		}
		GeneralXMLTools.writeXMLable(writer, reportFilter, "ReportRoles");
		GeneralXMLTools.writeXMLable(writer, designerFilter, "DesignerRoles");
		writer.end();
	}
}
