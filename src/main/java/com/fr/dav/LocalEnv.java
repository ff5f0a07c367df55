/*
 * Gives designer code a local, file-system based environment rooted at a WEB-INF directory.
 * Template, resource, bean and data-source files are resolved by joining relative names under the
 * stored path, which the constructor or readXML sets and signIn checks. Database calls each open a
 * JDBC connection from a Connection, build a Dialect from it, and close it when done. Table-data
 * previews clone the data set and embed it through a Calculator that carries the caller's
 * parameters as a namespace. An optional timer periodically asks a registered UserBaseEnv to drop
 * timed-out users, and whether that timer exists is what isNoRemoteUser reports.
 */
package com.fr.dav;

import com.fr.base.ConfigManager;
import com.fr.base.Env;
import com.fr.base.EnvException;
import com.fr.base.FRContext;
import com.fr.base.ModifiedTable;
import com.fr.base.ModuleContext;
import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.StoreProcedureParameter;
import com.fr.base.TableData;
import com.fr.base.Utils;
import com.fr.base.fservice.FServicePrivilegeProvider;
import com.fr.data.core.DataCoreUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dialect.OracleDialect;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.storeproc.ProcedureDataModel;
import com.fr.data.impl.storeproc.StoreProcedure;
import com.fr.file.DatasourceManager;
import com.fr.file.WebXmlConfigManager;
import com.fr.file.filetree.FileNode;
import com.fr.general.ComparatorUtils;
import com.fr.general.Inter;
import com.fr.general.data.TableDataException;
import com.fr.privilege.allocation.AuthorityAllocation;
import com.fr.privilege.filter.AuthorityControlFilter;
import com.fr.privilege.filter.AuthorityRoleDAOManager;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.file.XMLFileManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLTools;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.J2EEContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * 本地Env
 * 
 */
public class LocalEnv implements Env {
    /**
     * Extensions returned by getSupportedTypes.
     */
    public final static String[] FILE_TYPE=new String[]{"cpt","frm","form","cht","chart","xls","xlsx"};
    /**
     * Root of this environment, expected to be a directory named WEB-INF. Every relative file
     * operation joins onto it, and getWebReportPath and getAppName use its parent.
     */
    public String path;
    /**
     * Null while no user check is running; isNoRemoteUser reads exactly this null state.
     */
    private Timer userCheckTimer = null;
    /**
     * Target of the periodic timeout check; while it is null, timer ticks do nothing.
     */
    private UserBaseEnv userBaseEnv = null;

    public LocalEnv() {
    }

    public void registerUserEnv(UserBaseEnv userEnv) {
        this.userBaseEnv = userEnv;
    }

    /**
     * Starts at most one timer: a second call while one exists returns at once. The first tick
     * comes after 120000 ms (two minutes), then one every two minutes.
     */
    public void startUserCheckTimer() {

        if (userCheckTimer != null) {
            return;
        }
        userCheckTimer = new Timer();
        userCheckTimer.schedule(new TimerTask() {
            public void run() {
                // The field is read on each tick, so registerUserEnv may be called before or after
                // the timer starts.
                if (userBaseEnv != null) {
                    userBaseEnv.checkUserConnectedTimeOut();
                }
            }
        }, 120000, 120000);

    }

    /**
     * Cancels the timer and clears the field, so startUserCheckTimer can create a new one and
     * isNoRemoteUser returns true again. It expects a running timer, because the field is used
     * without a null check.
     */
    public void stopUserCheckTimer() {
        userCheckTimer.cancel();
        userCheckTimer = null;
    }

    public boolean isNoRemoteUser() {
        return userCheckTimer == null;
    }

    /**
     * 获取服务端工程中所有修改过的数据连接或数据集
     *
     * @param type 修改表的类型  CONNECTION：连接  TABLEDATA：数据集
     * @return 修改表
     */
    public ModifiedTable getDataSourceModifiedTables(String type) {
        // Any other type, including null, gets the table-data modify table.
        if (ComparatorUtils.equals(type, "CONNECTION")) {
            return DatasourceManager.getInstance().getConnectionTotalModifiedtables();
        } else {
            return DatasourceManager.getInstance().getTableDataLocalModifyTable();
        }
    }

    /**
     * Uses the same type split as getDataSourceModifiedTables, passing the literal "local" to the
     * manager, and always returns true.
     */
    public boolean writeDataSourceModifiedTables(ModifiedTable modifiedTable, String type) {
        if (ComparatorUtils.equals(type, "CONNECTION")) {
            DatasourceManager.getInstance().updateSelfConnectionTotalModifiedTable(modifiedTable, "local");
        } else {
            DatasourceManager.getInstance().updateSelfTableDataTotalModifiedTable(modifiedTable, "local");
        }

        return true;
    }

    public LocalEnv(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getEnvDescription() {
        return Inter.getLocText("Env-Local_Directory");
    }

    /**
     * Signing in only validates the path; nothing is opened or stored.
     */
    public void signIn() throws Exception {
        checkValid();
    }

    private void checkValid() throws EnvException {
        // 目录必须存在，且目录名必须是WEB-INF
        File f = new File(path);
        if (!f.isDirectory()) {
            throw new EnvException(path + " is not a valid directory.");
        }
        // For example, "/opt/app/classes" is a directory but still fails here because its last
        // name is not WEB-INF.
        if(!ComparatorUtils.equals(f.getName(), "WEB-INF")) {
            throw new EnvException(Inter.getLocText("Env-Des1"));
        }
    }

    public boolean signOut() throws Exception {
        return true;
    }

    /**
     * A null name counts as missing instead of being joined. Templates are looked up under
     * path/reportlets.
     */
    public boolean isTemplateExist(String tpl) throws Exception {
        if (tpl == null) {
            return false;
        }

        return new File(StableUtils.pathJoin(new String[]{path, "reportlets", tpl})).exists();
    }

    /**
     * Local templates are never locked (fileLocked always returns false), so there is nothing to
     * release.
     */
    public void unlockTemplate(String tpl) throws Exception {

    }

    /**
     * Any existing entry, file or folder, counts as success; otherwise mkdirs also creates missing
     * parents.
     */
    public boolean createFolder(String folderName) {
        File f = new File(StableUtils.pathJoin(new String[]{path, folderName}));
        if (f.exists()) {
            return true;
        }
        return StableUtils.mkdirs(f);
    }

    public boolean createFile(String fileName) throws Exception {
        File f = new File(StableUtils.pathJoin(new String[]{path, fileName}));
        // The short-circuit leaves an existing file untouched.
        return f.exists() || StableUtils.makesureFileExist(f);
    }

    public boolean fileExists(String filePath) {
        return new File(StableUtils.pathJoin(new String[]{path, filePath})).exists();
    }

    public boolean fileLocked(String tpl) throws Exception {
        return false;
    }

    /**
     * The folder is relative to path, and the returned node paths are relative too: folder joined
     * with each child name.
     */
    public FileNode[] listFile(String folder) {
        return listFile(new File(StableUtils.pathJoin(new String[]{path, folder})), folder);
    }

    @Override
    public FileNode[] listReportPathFile(String folder) throws Exception{
        // Resolves against the current environment's web report path, not this instance's path.
        return listFile(new File(StableUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getWebReportPath(),folder})), folder);
    }

    /**
     * If folderFile is a plain file, the single node carries the folder string itself. A missing
     * folder makes listFiles return null, which gives an empty array. Example: folder "reportlets"
     * holding a.cpt and sub gives the nodes pathJoin("reportlets","a.cpt") and
     * pathJoin("reportlets","sub").
     */
    private FileNode[] listFile(File folderFile, String folder) {
        List fileList = new ArrayList();
        if (folderFile.isFile()) {
            fileList.add(new FileNode(folder, folderFile.isDirectory()));
        } else {
            File[] files = folderFile.listFiles();
            int len = files == null ? 0 : files.length;
            File file;
            for (int i = 0; i < len; i++) {
                file = files[i];
                fileList.add(new FileNode(StableUtils.pathJoin(new String[]{folder, file.getName()}), file.isDirectory()));
            }
        }
        return (FileNode[]) fileList.toArray(new FileNode[fileList.size()]);
    }

    public FileNode[] listCpt(String folderPath) {
        return listCpt(folderPath, false);
    }

    /**
     * Errors are logged and the nodes gathered so far are still returned.
     */
    public FileNode[] listCpt(String folder, boolean loop) {
        List fileList = new ArrayList();
        try {
            listAll(folder, fileList, loop);
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return (FileNode[]) fileList.toArray(new FileNode[fileList.size()]);
    }

    /**
     * cpt files are always collected. With loop false a directory is collected as a node; with
     * loop true it is descended into and not added itself. Other files are skipped.
     */
    private void listAll(String folder, List fileList, boolean loop) throws Exception {
        FileNode[] nodes = listFile(folder);
        for (int i = 0; i < nodes.length; i++) {
            if (nodes[i].isFileType("cpt")) {
                fileList.add(nodes[i]);
            } else {
                if (nodes[i].isDirectory()) {
                    if (loop) {
                        // The child folder is built with the platform separator and then joined
                        // under path again by listFile.
                        listAll(folder + File.separator + nodes[i].getName(), fileList, true);
                    } else {
                        fileList.add(nodes[i]);
                    }
                }
            }
        }
    }

    /**
     * Wait limit in milliseconds for testConnection.
     */
    public static final int TIMEOUT = 30000;

    /**
     * Runs the test on its own single-thread executor so a hanging driver is waited on for at most
     * TIMEOUT. A timeout, an interrupt, or a failure thrown by con.testConnection (wrapped in
     * ExecutionException) is logged and gives false.
     */
    public boolean testConnection(final Connection con) {
        if (con == null) {
            return false;
        }
        try {
            ExecutorService executor =
                    Executors.newSingleThreadExecutor();
            FutureTask<String> future =
                    new FutureTask<String>(
                            new Callable<String>() {
                                public String call() throws Exception {
                                    con.testConnection();
                                    return null;
                                }
                            });
            executor.submit(future);
            // shutdown only stops new submissions; the task already queued still runs and the
            // thread ends after it.
            executor.shutdown();
            future.get(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            FRContext.getLogger().errorWithServerLevel(e.getMessage(), e);
            return false;
        }
        return true;
    }

    public String getUser() {
        return "";
    }

    /**
     * A null Connection gives null instead of an exception. The JDBC connection is closed in
     * finally after the schema query.
     */
    public String[] getTableSchema(Connection con) throws Exception {
        if (con == null) {
            return null;
        }
        java.sql.Connection conn = con.createConnection();
        if (conn == null) {
            throw new Exception("Cannot connect to database!");
        }
        Dialect dialect = DialectFactory.generateDialect(conn);
        try {
            return dialect.getSchemas(conn);
        } finally {
            DBUtils.closeConnection(conn);
        }
    }

    /**
     * type selects TABLE, VIEW, PROCEDURE or ALLTABLE; any other value leaves the result null. The
     * connection is closed only on the normal path at the end.
     */
    public TableProcedure[] getTableProcedure(Connection con, String type, String schemaName) throws Exception {
        TableProcedure[] tableProcedures = null;
        ResultSet rs = null;
        String catalog = null;
        java.sql.Connection conn = con.createConnection();
        if (conn == null) {
            throw new Exception("Cannot connect to database!");
        }
        // The catalog is fetched only when a schema is given; otherwise null is passed to the
        // metadata calls.
        if (schemaName != null) {
            catalog = conn.getCatalog();
        }
        Dialect dialect = DialectFactory.generateDialect(conn);
        if (ComparatorUtils.equals(type, "TABLE")) {
            // TABLE and ALLTABLE make the same dialect call.
            tableProcedures = dialect.getTableProcedure(conn, schemaName, true);
        } else if (ComparatorUtils.equals(type, "VIEW")) {
            List viewList = new ArrayList();
            DatabaseMetaData metadata = conn.getMetaData();
            String[] viewType = {"VIEW"};

            try {
                rs = metadata.getTables(catalog, schemaName, "%", viewType);
            } catch (SQLException e) {
                rs = metadata.getTables(catalog, schemaName, "%", viewType);
            }
            while (rs.next()) {
                // In JDBC getTables results, columns 2, 3 and 4 are the schema, table name and
                // table type.
                TableProcedure tableProcedure = new TableProcedure(rs.getString(2), rs.getString(3), rs.getString(4), dialect);
                viewList.add(tableProcedure);
            }
            rs.close();
            tableProcedures = (TableProcedure[]) viewList.toArray(new TableProcedure[viewList.size()]);
        } else if (ComparatorUtils.equals(type, "PROCEDURE")) {
            // rs is still null here; getProcedureList opens and closes its own result set.
            List spList = getProcedureList(conn, rs, catalog, schemaName);
            tableProcedures = (TableProcedure[]) spList.toArray(new TableProcedure[spList.size()]);
        } else if (ComparatorUtils.equals(type, "ALLTABLE")) {
            tableProcedures = dialect.getTableProcedure(conn, schemaName, true);
        }
        if (conn != null) {
            conn.close();
        }
        return tableProcedures;
    }

    /**
     * An SQLException is logged and the procedures read up to that point are returned. In JDBC
     * getProcedures rows, column 1 is the catalog, 2 the schema and 3 the name.
     */
    private List getProcedureList(java.sql.Connection conn, ResultSet rs, String catalog, String schemaName) {
        List spList = new ArrayList();
        try {
            DatabaseMetaData metadata = conn.getMetaData();
            Dialect dialect = DialectFactory.generateDialect(conn);
            rs = metadata.getProcedures(catalog, schemaName, "%");
            while (rs.next()) {
                String pRtype = "PROCEDURE";
                String procedureName = rs.getString(3);
                // The text from the last semicolon on is dropped: "P_SALES;1" becomes "P_SALES". A
                // semicolon at index 0 is kept, since only a position above 0 cuts.
                int semicolonPosition = procedureName.lastIndexOf(";");
                if (semicolonPosition > 0) {
                    procedureName = procedureName.substring(0, semicolonPosition);
                }

                String objectName = rs.getString(1);
                //对oracle转出存储过程的优化，把object name和storeprocedure 用.链接起来
                if (dialect instanceof OracleDialect && objectName != null && objectName.indexOf("\\") == -1) {
                    procedureName = objectName + "." + procedureName;
                }

                TableProcedure tableProcedure = new TableProcedure(rs.getString(2), procedureName, pRtype, dialect);
                spList.add(tableProcedure);
            }
            rs.close();
        } catch (SQLException e) {
            FRContext.getLogger().errorWithServerLevel(e.getMessage(), e);
        }
        return spList;
    }

    /**
     * Runs one lookup per table name. The map is keyed by name and the list keeps the input order;
     * an empty array does one lookup keyed by null. Once a non-null name has set the catalog, it
     * is kept for later names: for ["A", null], both lookups use the catalog fetched for "A".
     */
    public List getProcedures(Connection con, String[] tableNames, boolean hasLogicRelationTable) throws Exception {
        Map procedureMap = new HashMap();
        List procedureList = new ArrayList();
        TableProcedure[] tableProcedures = null;
        java.sql.Connection conn = con.createConnection();
        String catalog = null;
        DatabaseMetaData metadata = conn.getMetaData();

        int tableNamesLength = tableNames.length;
        if (tableNamesLength > 0) {
            for (int i = 0; i < tableNamesLength; i++) {
                String name = tableNames[i];
                if (name != null) {
                    catalog = conn.getCatalog();
                }
                tableProcedures = DataCoreUtils.getTableProcedureOfStoreProcedure(metadata, catalog, name, hasLogicRelationTable);
                if (tableProcedures == null) {
                    // A null result becomes an empty array, so neither the map nor the list holds
                    // null.
                    tableProcedures = new TableProcedure[0];
                }
                procedureMap.put(name, tableProcedures);
                procedureList.add(tableProcedures);
            }
        } else {
            tableProcedures = DataCoreUtils.getTableProcedureOfStoreProcedure(metadata, catalog, null, hasLogicRelationTable);
            if (tableProcedures == null) {
                tableProcedures = new TableProcedure[0];
            }
            procedureMap.put(null, tableProcedures);
            procedureList.add(tableProcedures);
        }
        conn.close();
        // The map is handed to DataCoreUtils only after the JDBC connection is closed.
        DataCoreUtils.putProcedureMap(con, procedureMap);
        return procedureList;

    }

    /**
     * A null table data, or a null from getParameters, gives an empty array, never null.
     */
    public ParameterProvider[] getTableDataParameters(TableData tableData) {
        ParameterProvider[] parameters = null;
        if (tableData != null) {
            parameters = tableData.getParameters(Calculator.createCalculator());
        }
        return parameters == null ? new ParameterProvider[0] : parameters;
    }

    public Parameter[] getStoreProcedureParameters(StoreProcedure storeProcedure) throws Exception {
        return storeProcedure.get_IN_Parameters();
    }

    public EmbeddedTableData previewTableData(Object tableData, Map parameterMap,
                                              int returnRowCount) throws TableDataException {

        // end is -1, so the range branch is skipped and returnRowCount reaches embedify as the row
        // count: 200 gives start 200, end -1, rowCount 200.
        return previewTableData(tableData, parameterMap, returnRowCount,
                -1, new String[0], new int[0]);
    }

    public EmbeddedTableData previewTableData(Object tableData, Map parameterMap,
                                              int start, int end, String[] fieldNames, int[] pageRowCounts) throws TableDataException {
        TableData table = null;
        try {
            // Works on a clone so the setQuery call below leaves the caller's table data
            // unchanged.
            table = (TableData) ((TableData) tableData).clone();
        } catch (CloneNotSupportedException e1) {
            JOptionPane.showMessageDialog(null, e1.getMessage());
            FRContext.getLogger().error(e1.getMessage(), e1);
        }

        EmbeddedTableData result = null;
        Calculator calculator = Calculator.createCalculator();

        ParameterMapNameSpace nameSpace = ParameterMapNameSpace.create(parameterMap);
        // Parameters reach the evaluation only through this namespace, which finally removes
        // again.
        calculator.pushNameSpace(nameSpace);
        try {
            // 分页可用
            int rowCount = start;
            // Applies only to a DBTableData with 0 <= start <= end. The query is rewritten to the
            // dialect's row-range SQL and rowCount becomes -1, so embedify applies no further cap
            // (start 0, end 99 gives range SQL with rowCount -1). Any exception in this block
            // leaves the query unchanged and rowCount equal to start.
            if (start >= 0 && end >= start && (table instanceof DBTableData)) {
                try {
                    DBTableData dataset = (DBTableData) table;
                    // The connection is opened only to pick the dialect and is closed before the
                    // query is rewritten.
                    java.sql.Connection conn = dataset.getDatabase().createConnection();
                    Dialect dialect;
                    try {
                        dialect = DialectFactory.generateDialect(conn);
                    } finally {
                        DBUtils.closeConnection(conn);
                    }
                    String sql = dialect.getRowRangeSql(dataset.getQuery(), start, end, fieldNames);

                    dataset.setQuery(sql);
                    rowCount = -1;
                } catch (Exception e) {
                }
            }
            result = EmbeddedTableData.embedify(table, calculator, rowCount);
        } catch (TableDataException tde) {
            FRContext.getLogger().log(Level.WARNING, tde.getMessage());
            // Logged as a warning, then rethrown wrapped with the same message.
            throw new TableDataException(tde.getMessage(), tde);
        } finally {
            calculator.removeNameSpace(nameSpace);
        }
        // A null result becomes an empty EmbeddedTableData.
        return result == null ? (new EmbeddedTableData()) : result;
    }

    public void openContainerFolder(FileNode fileNode) {
        if (fileNode == null) {// 选中根节点,filename为null
            return;
        }
        // The node's environment path is resolved under path.
        Utils.openWindowsFolder(StableUtils.pathJoin(new String[]{path, fileNode.getEnvPath()}));
    }

    /**
     * Only a DIR child is read; other tags are ignored. It pairs with writeXML, which writes path
     * into the same tag.
     */
    public void readXML(XMLableReader reader) {
        // 读取工程路径
        if (reader.isChildNode() && "DIR".equals(reader.getTagName())) {
            path = reader.getElementValue();
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("DIR").textNode(path).end();
    }

    /**
     * Writes the manager's XML to path/resources/<fileName>, flushing and closing the stream even
     * if writing fails. For a ConfigManager with a non-empty path, it then saves the servlet
     * mappings into path/web.xml. Failures propagate as exceptions; otherwise it returns true.
     */
    public final boolean writeResource(XMLFileManagerProvider manager) throws Exception {
        OutputStream out = writeBean(manager.fileName(), "resources");
        try {
            //生成XML
            XMLTools.writeOutputStreamXML(manager, out);
            out.flush();
        } finally {
            out.close();
        }
        if (manager instanceof ConfigManager && StringUtils.isNotEmpty(path)) {
            // 更新 web xml
            File webxml = new File(StableUtils.pathJoin(new String[]{path, "web.xml"}));
            WebXmlConfigManager wm = new WebXmlConfigManager((ConfigManager) manager, webxml);
            wm.saveServletMapping();
        }
        return true;
    }

    /**
     * The parameter shadows the path field and is resolved under resources.
     */
    public InputStream readResource(String path) throws Exception {
        return readBean(path, "resources");
    }

    /**
     * Resolves path/category/path. A missing file gives null instead of an exception; the caller
     * must close the returned stream.
     */
    public InputStream readBean(String path, String category) throws Exception {
        File file = new File(StableUtils.pathJoin(new String[]{getPath(), category, path}));
        if (!file.exists()) {
            return null;
        }
        return new FileInputStream(file);
    }

    /**
     * Creates the file and its parents first, then opens a stream that truncates any existing
     * content.
     */
    public OutputStream writeBean(String path, String category) throws Exception {
        File file = new File(StableUtils.pathJoin(new String[]{getPath(), category, path}));
        StableUtils.makesureFileExist(file);
        return new FileOutputStream(file);
    }

    /**
     * Opens the named data source, builds a select for the table using the dialect looked up by
     * that name, and reads its column names. The connection is closed in finally.
     */
    public String[] getColumns(String databaseName, String tableName, String schemaName) throws Exception {
        java.sql.Connection conn = null;
        try {
            Connection connection = new NameDatabaseConnection(databaseName);
            conn = connection.createConnection();
            //获取列名
            return DBUtils.checkInColumnNames(conn, DataCoreUtils.createSelectSQL(tableName, schemaName, DialectFactory.getDialectByName(databaseName)));
        } finally {
            DBUtils.closeConnection(conn);
        }
    }

    /**
     * The parent of WEB-INF: "/opt/app/WEB-INF" gives "/opt/app".
     */
    public String getWebReportPath() {
        return new File(getPath()).getParent();
    }

    public String getProcedureText(String dsName, String name) throws Exception {

        // The connection is looked up by data-source name and closed in finally, whether or not
        // the dialect call succeeds.
        Connection con = DatasourceManager.getInstance().getConnection(dsName);
        java.sql.Connection conn = con.createConnection();

        try {
            return DialectFactory.generateDialect(conn).getStoreProcedureText(conn, name);
        } finally {
            conn.close();
        }
    }

    public StoreProcedureParameter[] getStoreProcedureDeclarationParameters(String dsName, String procedureName, String prefix) throws Exception {
        Connection con = DatasourceManager.getInstance().getConnection(dsName);
        java.sql.Connection conn = con.createConnection();
        try {
            return DialectFactory.generateDialect(conn).getStoreProcedureDeclarationParameters(conn, procedureName, prefix);
        } finally {
            conn.close();
        }
    }

    /**
     * Parameters are bound only through a namespace pushed onto a new calculator, which the
     * procedure uses to build its data models.
     */
    public ProcedureDataModel[] previewProcedureDataModel(StoreProcedure storeProcedure, Map parameterMap, int returnRowCount) {
        Calculator calculator = Calculator.createCalculator();
        ParameterMapNameSpace nameSpace = ParameterMapNameSpace.create(parameterMap);
        calculator.pushNameSpace(nameSpace);
        return storeProcedure.creatDataModel(calculator);
    }

    /**
     * Takes the name of the directory that holds WEB-INF and strips ".war":
     * "/srv/deploy/report.war/WEB-INF" gives "report". Because isPackDeploy always returns false
     * here, every JBoss 7 run takes the configured web-app name instead.
     */
    public String getAppName() {
        File file = new File(getPath());
        String reportPath = file.getParent();
        String appName = null;
        //jboss7下需要特别处理
        boolean isJboss7 = J2EEContainer.isJBoss7();
        if (isJboss7 && !isPackDeploy()) {
            appName = ConfigManager.getInstance().getJbossWebappName();
        } else {
            appName = new File(reportPath).getName().replace(".war", "");
        }
        return appName;
    }

    public boolean isOracle(Connection connection) throws Exception {
        java.sql.Connection conn = connection.createConnection();
        Dialect dl = DialectFactory.generateDialect(conn);
        // The connection is closed after the dialect check; an exception before that point
        // propagates instead.
        boolean flag = dl instanceof OracleDialect;
        DBUtils.closeConnection(conn);
        return flag;
    }

    public String[] getSupportedTypes() {
        return FILE_TYPE;
    }

    public boolean isSupportLocalFileOperate() {
        return true;
    }

    /**
     * In a local environment every folder is allowed and the user counts as root.
     */
    public boolean hasFileFolderAllowcation(String path) {
        return true;
    }

    public boolean isRoot() {
        return true;
    }

    /**
     * Resolved relative to path.
     */
    public boolean deleteFile(String filePath){
        return StableUtils.deleteFile(new File(StableUtils.pathJoin(new String[]{path, filePath})));
    }

    @Override
    public boolean testServerConnectionWithOutShowMessagePane() throws Exception {
        return true;
    }

    @Override
    public boolean isPackDeploy() {
        return false;
    }

    @Override
    public String getDesignerVersion() {
        return "HBA";
    }

    @Override
    public InputStream getDataSourceInputStream(String fileName) throws Exception {
        // Resolved relative to path. Unlike readBean, a missing file makes the FileInputStream
        // constructor throw instead of returning null.
        return new FileInputStream(StableUtils.pathJoin(new String[]{getPath(), fileName}));
    }

    public void printLogMessage() throws Exception {
        //do nothing
    }
    
    public String getUserID(){
    	return "";
    }

	/**
	 * No connections are filtered by privilege in a local environment.
	 */
	public void removeNoPrivilegeConnection() {	}
	
	/**
	 * 获取系统中所有的角色
	 * @param isDesigner 是否是设计器权限
	 * @return arraylist 角色名列表
	 */
    @Override
    public ArrayList getAllRole4Privilege(boolean isDesigner) {
        ArrayList arrayList = new ArrayList();
        if (!isDesigner) {
            AuthorityControlFilter authorityControlFilter = AuthorityRoleDAOManager.getAuthControlFilter(false);
            if (authorityControlFilter != null) {
                try {
                    Iterator authorityControlFilterIt = AuthorityRoleDAOManager.authorityAllocationIterator(authorityControlFilter);
                    while (authorityControlFilterIt.hasNext()) {
                        Map.Entry entry = (Map.Entry) authorityControlFilterIt.next();
                        AuthorityAllocation au = (AuthorityAllocation) entry.getValue();
                        arrayList.add(au.getAuthority().getName());
                    }
                } catch (Exception e) {
                    FRContext.getLogger().error(e.getMessage());
                }
            }
        } else {
            ModuleContext.startModule("com.fr.fs.FSModule");
            FServicePrivilegeProvider privilegeProvider = (FServicePrivilegeProvider) StableFactory.createNewObject("FServicePrivilege");
            try {
                String[] authority = privilegeProvider.getAllCompanyRole4Desinger();
                for (int i = 0; i < authority.length; i++) {
                    arrayList.add(authority[i]);
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage());
            }
        }
        return arrayList;
    }

}
