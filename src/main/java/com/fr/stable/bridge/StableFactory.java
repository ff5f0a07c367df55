/*
 * Static registry linking modules. Classes registered by name are later built reflectively, one
 * default name space and one attachment ID creator are held as settable references, and web-client
 * script and style file names are gathered per kind. Lookups depend on earlier registration: an
 * unregistered name gives null and an unregistered kind gives an empty list.
 */
package com.fr.stable.bridge;

import com.fr.base.FRContext;
import com.fr.script.NameSpace;
import com.fr.web.core.service.DefaultAttachmentIDCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模块之间的桥: 按名字注册的类, 默认名字空间, 附件编号生成器, 以及给web端的js与css文件
 */
public class StableFactory {
	public static final String WEB_CLIENT = "WebClient";
	public static final String CHART_WEB_CLIENT = "ChartWebClient";
	public static final String CHART_IE_WEB_CLIENT = "ChartIEWebClient";
	public static final String MOBILE_WEB_CLIENT = "MobileWebClient";
	public static final String CSS_WEB_CLIENT = "CssWebClient";
	public static final String CSS_MOBILE_WEB_CLIENT = "CssMobileWebClient";

	/**
	 * Name to class; registering the same name again replaces the earlier class.
	 */
	private static final Map<String, Class> CLASSES = new HashMap<String, Class>();
	/**
	 * Kind constant, such as WEB_CLIENT, to the file names registered for it.
	 */
	private static final Map<String, Set<String>> FILES = new HashMap<String, Set<String>>();
	private static NameSpace defaultNameSpace;
	private static DefaultAttachmentIDCreator attachmentIDCreator;

	public static void registerMarkedClass(String name, Class clazz) {
		CLASSES.put(name, clazz);
	}

	/**
	 * 用无参构造函数造出按名字注册的类, 没注册或造不出来时为null
	 */
	public static Object createNewObject(String name) {
		return createNewObject(name, new Object[0], new HashMap());
	}

	/**
	 * 按参数选构造函数: indexToClass中以参数序号(字符串)为键给出声明的参数类型, 其余参数取其自身的类, Integer对应int
	 */
	public static Object createNewObject(String name, Object[] args, HashMap indexToClass) {
		Class clazz = CLASSES.get(name);
		if (clazz == null) {
			return null;
		}
		Class[] types = new Class[args.length];
		for (int i = 0; i < args.length; i++) {
			// Types come from indexToClass under the keys "0", "1" and so on. For args {5, "x"}
			// with "1" mapped to Object.class, the constructor sought is (int, Object). An
			// argument with no declared type must be non-null, because its class is read.
			Class declared = (Class) indexToClass.get(String.valueOf(i));
			types[i] = declared != null ? declared : args[i] instanceof Integer ? int.class : args[i].getClass();
		}
		try {
			// getConstructor matches only public constructors with exactly these types, so an
			// argument of a subclass type needs its declared type in indexToClass.
			return clazz.getConstructor(types).newInstance(args);
		} catch (Exception e) {
			// Any reflection failure, including a missing constructor or an exception thrown
			// inside it, is logged and yields null.
			FRContext.getLogger().error(e.getMessage(), e);
			return null;
		}
	}

	public static void registerDefaultNameSpace(NameSpace nameSpace) {
		defaultNameSpace = nameSpace;
	}

	public static NameSpace getDefaultNameSpace() {
		return defaultNameSpace;
	}

	public static void registerAttachmentIDCreator(DefaultAttachmentIDCreator creator) {
		attachmentIDCreator = creator;
	}

	public static DefaultAttachmentIDCreator getAttachmentIDCreator() {
		return attachmentIDCreator;
	}

	public static void registerFiles4WebClient(String[] files) {
		registerFiles(WEB_CLIENT, files);
	}

	public static void registerChartFiles4WebClient(String[] files) {
		registerFiles(CHART_WEB_CLIENT, files);
	}

	public static void registerChartFiles4IEWebClient(String[] files) {
		registerFiles(CHART_IE_WEB_CLIENT, files);
	}

	public static void registerFiles4MobileWebClient(String[] files) {
		registerFiles(MOBILE_WEB_CLIENT, files);
	}

	public static void registerCssFiles4WebClient(String[] files) {
		registerFiles(CSS_WEB_CLIENT, files);
	}

	public static void registerCssFiles4MobileWebClient(String[] files) {
		registerFiles(CSS_MOBILE_WEB_CLIENT, files);
	}

	/**
	 * 某一类web端文件, 按注册的先后, 不重复
	 */
	public static List<String> getFiles(String kind) {
		Set<String> files = FILES.get(kind);
		// Each call returns a fresh list, so callers can change it without touching the registry.
		return files == null ? new ArrayList<String>() : new ArrayList<String>(files);
	}

	private static synchronized void registerFiles(String kind, String[] files) {
		Set<String> set = FILES.get(kind);
		if (set == null) {
			// LinkedHashSet keeps first-registration order and ignores a file registered twice.
			set = new LinkedHashSet<String>();
			FILES.put(kind, set);
		}
		for (int i = 0; files != null && i < files.length; i++) {
			set.add(files[i]);
		}
	}
}
