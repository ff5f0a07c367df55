/*
 * Holds the process-wide set of named connections and two modification tables, loaded lazily from
 * datasource.xml in the current environment. getInstance builds and reads the instance on first
 * use. The listener registered in the static block drops it, so the next getInstance reads the new
 * environment's file. Connections are written as Connection elements with name and class
 * attributes, which readXML uses to rebuild each one through GeneralXMLTools.
 */
package com.fr.file;

import com.fr.base.ModifiedTable;
import com.fr.data.impl.Connection;
import com.fr.general.GeneralContext;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据源管理器: datasource.xml中按名字存的数据连接, 以及数据连接与数据集的修改表
 */
public class DatasourceManager extends XMLFileManager {
	private static final String XML_TAG = "DatasourceManager";
	/**
	 * Read and written only under the class lock, through getInstance and envChanged.
	 */
	private static DatasourceManager datasourceManager = null;

	/**
	 * Insertion-ordered, so connections are written back in the order they were read.
	 */
	private final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();
	private final ModifiedTable connectionModifiedTable = new ModifiedTable();
	private final ModifiedTable tableDataModifiedTable = new ModifiedTable();

	static {
		//当环境改变时清空instance
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			// Runs on every environment change fired through GeneralContext. It only clears the
			// reference, so code that still holds the old instance keeps using it.
			public void envChanged() {
				DatasourceManager.envChanged();
			}
		});
	}

	public static synchronized DatasourceManager getInstance() {
		if (datasourceManager == null) {
			// The instance is cached before readXMLFile runs, so a read that fails or finds no
			// file still leaves an empty manager cached until the next environment change.
			datasourceManager = new DatasourceManager();
			datasourceManager.readXMLFile();
		}
		return datasourceManager;
	}

	private static synchronized void envChanged() {
		datasourceManager = null;
	}

	public String fileName() {
		return "datasource.xml";
	}

	/**
	 * 没有这个名字时为null
	 */
	public Connection getConnection(String name) {
		return connections.get(name);
	}

	public ModifiedTable getConnectionTotalModifiedtables() {
		return connectionModifiedTable;
	}

	public ModifiedTable getTableDataLocalModifyTable() {
		return tableDataModifiedTable;
	}

	/**
	 * 把表中的连接都记作user修改的
	 */
	public void updateSelfConnectionTotalModifiedTable(ModifiedTable table, String user) {
		connectionModifiedTable.merge(table, user);
	}

	public void updateSelfTableDataTotalModifiedTable(ModifiedTable table, String user) {
		tableDataModifiedTable.merge(table, user);
	}

	public void readXML(XMLableReader reader) {
		// Only child elements carry data, and the root element itself is skipped.
		if (!reader.isChildNode()) {
			return;
		}
		String tag = reader.getTagName();
		if ("Connection".equals(tag)) {
			// A connection whose class cannot be built is logged by readXMLable and dropped. A
			// duplicate name replaces the earlier connection but keeps its position in the map.
			Connection connection = GeneralXMLTools.readXMLable(reader, Connection.class, null);
			if (connection != null) {
				connections.put(reader.getAttrAsString("name", null), connection);
			}
		} else if ("ConnectionModifiedTable".equals(tag)) {
			reader.readXMLObject(connectionModifiedTable);
		} else if ("TableDataModifiedTable".equals(tag)) {
			reader.readXMLObject(tableDataModifiedTable);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		for (Map.Entry<String, Connection> entry : connections.entrySet()) {
			// The class attribute written here is what readXMLable later uses to build the right
			// connection type.
			writer.startTAG("Connection").attr("name", entry.getKey()).attr("class", entry.getValue().getClass().getName());
			entry.getValue().writeXML(writer);
			writer.end();
		}
		writer.startTAG("ConnectionModifiedTable");
		connectionModifiedTable.writeXML(writer);
		writer.end().startTAG("TableDataModifiedTable");
		tableDataModifiedTable.writeXML(writer);
		// The first end closes TableDataModifiedTable and the second closes the DatasourceManager
		// root.
		writer.end().end();
	}
}
