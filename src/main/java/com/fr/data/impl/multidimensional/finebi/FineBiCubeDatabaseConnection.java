/*
 * Connects a report to a remote BI server through HTTP form posts, and turns report-side
 * selections into the JSON the server expects. Every server call builds name/value pairs holding
 * op, the credentials and a cmd. It gets a POST from createHttpMethod, and the reply text through
 * execute4Bytes and getResponseMessage, which getJSONData parses when an array is expected. The
 * sessionID field is shared state: createConnection fills it from the server reply, and the
 * package, target, field, dimension, update and close calls send it back, so a session should be
 * created before them. createTargets, createDimensions and createSelectConditions match dotted
 * table.field names against flattened field lists and build target, dimension and filter JSON from
 * the matches.
 */
package com.fr.data.impl.multidimensional.finebi;

import com.fr.base.ParameterHelper;
import com.fr.base.TemplateUtils;
import com.fr.data.condition.XMLAListField;
import com.fr.data.condition.XMLATreeNodeField;
import com.fr.data.impl.Connection;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRLogger;
import com.fr.general.GeneralUtils;
import com.fr.general.Inter;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.script.Calculator;
import com.fr.stable.CodeUtils;
import com.fr.stable.FormulaProvider;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.UtilEvalError;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * readXML, writeXML and equals work only with the six configuration fields (host, port, web name,
 * servlet name, user, password); path and sessionID are runtime state that none of these three
 * methods touches.
 */
public  class FineBiCubeDatabaseConnection implements Connection {

	/**
	 * These codes are written into request JSON under different keys, which is why several share
	 * the value 0. BI_TARGET_NUMBER is also the field_type value that createSelectConditions
	 * treats as numeric.
	 */
	public static final int BI_TARGET_NUMBER = 0;
	public static final int BI_SUMMARY_SUM = 0;
	public static final int BI_SORT_ASC = 0;
	public static final int BI_SORT_DESC = 1;
	/**
	 * createDimensions picks one of these from the third segment of a dotted name. YMD is the
	 * default when that segment matches no localized label; S is chosen for the Quarter label and
	 * M for the Month label.
	 */
	public static final int BI_DATEGROUP_YMD = 0;
	public static final int BI_DATEGROUP_Y = 1;
	public static final int BI_DATEGROUP_S = 2;
	public static final int BI_DATEGROUP_M = 3;
	public static final int BI_DATEGROUP_W = 4;

	/**
	 * Element name that readXML accepts and writeXML writes, so the two methods round-trip through
	 * the same tag.
	 */
	public final static String FINEBI_TAG = "FINEBIDatabaseAttr";

    /**
     * In milliseconds, as RequestConfig expects, and used for both the connect and the socket
     * timeout: 30000 gives 30 seconds each.
     */
    private static final int TIME_OUT = 30000;

    private String hostName = "";
    private String conPort = "";
    private String webName = "";
    private String servletName = "";
    private String user = "";
    private String password = "";
    /**
     * Cached base URL. While blank, createHttpMethod builds it from the host fields on first use
     * and keeps it, so later changes to hostName, conPort, webName or servletName have no effect
     * until path is blanked again through setPath.
     */
    private String path = "";
    /**
     * Null until createConnection gets a parseable reply. It is sent as a form value by every call
     * after session creation.
     */
    private String sessionID = null;
    /**
     * Filter type codes that dealWithStringField writes for compare values 10, 11, 6 and 8
     * respectively.
     */
    private static final int BI_STRING_TYPE_LIKE = 4;
    private static final int BI_STRING_TYPE_NOTLIKE = 5;
    private static final int BI_STRING_TYPE_START = 6;
    private static final int BI_STRING_TYPE_END = 7;


    public FineBiCubeDatabaseConnection() {

    }

    /**
     * Stores the values as given; path stays blank and sessionID null, so the URL is built on the
     * first request.
     */
    public FineBiCubeDatabaseConnection(String hostName, String conPort, String webName, String servletName, String user, String password) {
        super();
        this.hostName = hostName;
        this.conPort = conPort;
        this.webName = webName;
        this.servletName = servletName;
        this.user = user;
        this.password = password;
    }

    @Override
    public void readXML(XMLableReader reader) {
        String checkAttr;
        // Acts only on a child node with the expected tag. Each missing attribute leaves the
        // current value in place, so defaults or constructor values survive a partial element. The
        // password attribute goes through CodeUtils.passwordDecode before it is stored.
        if (reader.isChildNode() && FINEBI_TAG.equals(reader.getTagName())) {
            if((checkAttr = reader.getAttrAsString("hostname", null))!=null){
                this.setHostName(checkAttr);
            }
            if((checkAttr = reader.getAttrAsString("conport", null))!=null){
                this.setConPort(checkAttr);
            }
            if((checkAttr = reader.getAttrAsString("webname", null))!=null){
                this.setWebName(checkAttr);
            }
            if((checkAttr = reader.getAttrAsString("servletname", null))!=null){
                this.setServletName(checkAttr);
            }
            if((checkAttr = reader.getAttrAsString("user", null))!=null){
                this.setUser(checkAttr);
            }
            if((checkAttr = reader.getAttrAsString("password", null))!=null){
                this.setPassword(CodeUtils.passwordDecode(checkAttr));
            }
        }
    }

    /**
     * 把自己写到XML中
     *
     * @param writer 输出到的XMLPrintWriter
     */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Writes all six configuration attributes on one element, under the same names readXML
        // looks up.
        writer.startTAG(FINEBI_TAG).attr("hostname", hostName).attr("conport", conPort).attr("webname", webName)
                .attr("servletname", servletName).attr("user", user).attr("password", password);
        writer.end();
    }

    /**
     * The charset setters do nothing, and the charset and driver getters return null; this
     * connection talks to the server only through form posts.
     */
    @Override
    public void setOriginalCharsetName(String name) {

    }

    @Override
    public String getNewCharsetName() {
        return null;
    }

    @Override
    public String getDriver() {
        return null;
    }

    @Override
    public void setNewCharsetName(String name) {

    }

    /**
     * Only the exact reply ERROR_LOGIN raises an exception; any other reply text, including other
     * error strings, lets the method return normally. A non-200 HTTP status surfaces as the
     * exception thrown by execute4Bytes.
     */
    public void testConnection() throws Exception {
        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "test_connection")
        };

        String msg = getResponseMessage(param);
        if(ComparatorUtils.equals(msg, "ERROR_LOGIN")){
            throw new Exception("ERROR_LOGIN");
        }
    }

    /**
     * Asks the server for a new session and stores its id in sessionID. The return value is always
     * null, so callers read sessionID rather than the result.
     */
    public java.sql.Connection createConnection() throws Exception {
        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "create_session")
        };
        String msg = getResponseMessage(param);

        // These two reply strings are checked before JSON parsing, because they are plain text and
        // would otherwise just leave sessionID null without any error.
        if (ComparatorUtils.equals(msg, "ERROR_LOGIN")) {
            throw new Exception("ERROR_LOGIN");
        }

        if(ComparatorUtils.equals(msg, "ERROR_CREATE_SESSION")){
            throw new Exception("ERROR_CREATE_SESSION");
        }

        // A reply that is not a JSON object, or has no sessionID key, clears sessionID instead of
        // throwing, so a stale id from an earlier session is never kept.
        try{
            JSONObject jsonObject = new JSONObject(msg);
            sessionID = jsonObject.getString("sessionID");
        }
        catch (Exception e){
            sessionID = null;
        }

        return null;
    }

    @Override
    public void closeConnection() throws Exception {
        // Sends close_session with the current sessionID. Only the HTTP status is checked, the
        // reply body is not read, and sessionID is not cleared afterwards.
        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "close_session"),
                new BasicNameValuePair("sessionID",sessionID)
        };
        HttpPost httpMethod = createHttpMethod(param);

        // A new client is created per request and closed by try-with-resources when the call ends,
        // whether it succeeds or throws.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(httpMethod);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception("Method failed: " + response.getStatusLine());
            }
        }
    }

    @Override
    public void updateConnection() throws Exception {
        // Same request shape as closeConnection with cmd update_session. getAllTargets and
        // getAllFields call it when a session id already exists, and getAllDimensions calls it
        // unconditionally.
        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "update_session"),
                new BasicNameValuePair("sessionID",sessionID)
        };
        HttpPost httpMethod = createHttpMethod(param);

        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(httpMethod);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception("Method failed: " + response.getStatusLine());
            }
        }
    }

    public JSONArray getAllPackages() throws Exception {

        // A new session is opened on every call, overwriting any earlier sessionID; failures from
        // createConnection propagate to the caller instead of being logged.
        createConnection();

        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "get_all_package"),
                new BasicNameValuePair("sessionID", sessionID)
        };

        // Null comes back on login or timeout replies, on a non-array reply, or on a failed
        // request.
        return getJSONData(param);
    }

    /**
     * return all targets json
     */
    public JSONArray getAllTargets(String packageName) {
        // A blank package name returns null before any request is made.
        if(StringUtils.isBlank(packageName)){
            return  null;
        }
        // Creates a session when none is held, otherwise refreshes it. A failure is only logged,
        // and the request below still goes out with whatever sessionID currently holds.
        try {
            if (StringUtils.isBlank(sessionID)) {
                createConnection();
            } else {
                updateConnection();
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
        }

        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "get_all_targets"),
                new BasicNameValuePair("sessionID", sessionID),
                new BasicNameValuePair("package_name", packageName)
        };


        return getJSONData(param);
    }

    /**
     * return dimensions json
     */
    public JSONArray getAllDimensions(String packageName, String dimembers) {
        // Both the package name and the comma-separated member list must be non-blank; otherwise
        // null is returned without contacting the server.
        if(StringUtils.isBlank(packageName) || StringUtils.isBlank(dimembers)){
            return  null;
        }
        String targetsStr = null;
        // createTargets calls getAllTargets, which refreshes the session again, so one call here
        // sends several requests. A JSON failure or any other exception leaves targetsStr null,
        // and the request below is still sent.
        try {
            updateConnection();
            JSONArray targetJsonData = createTargets(dimembers, packageName);
            targetsStr = targetJsonData.toString();
        }
        catch (JSONException e){
            targetsStr = null;
        }
        catch (Exception e){
            FRLogger.getLogger().error(e.getMessage());
        }



        // The targets JSON travels as a plain form value next to the package name, after the same
        // encoding every other parameter gets in createHttpMethod.
        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "get_all_dimensions"),
                new BasicNameValuePair("sessionID", sessionID),
                new BasicNameValuePair("package_name", packageName),
                new BasicNameValuePair("targets", targetsStr)
        };


        return getJSONData(param);
    }

    /**
     * return all fields json
     */
    public JSONArray getAllFields(String packageName) {
        // Mirrors getAllTargets, including the blank check and the logged-but-ignored session
        // failure, but sends get_all_fields.
        if(StringUtils.isBlank(packageName)){
            return  null;
        }

        try {
            if (StringUtils.isBlank(sessionID)) {
                createConnection();
            } else {
                updateConnection();
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());
        }

        BasicNameValuePair[] param = {
                new BasicNameValuePair("op", "fr_bi_third"),
                new BasicNameValuePair("fsusername", user),
                new BasicNameValuePair("fspassword", password),
                new BasicNameValuePair("cmd", "get_all_fields"),
                new BasicNameValuePair("sessionID", sessionID),
                new BasicNameValuePair("package_name", packageName)
        };


        return getJSONData(param);
    }

    /**
     * 根据包中的指标组成面板数据
     * @throws JSONException
     */
    public JSONArray createTargets(String dimmembers, String packagename) throws JSONException {
        // Single-segment names are doubled so every name has a second segment for the matching
        // loop: "Sales" becomes "Sales.Sales", while "orders.amount" is left unchanged.
        String[] dimall = dimmembers.split(",");
        for(int i=0; i<dimall.length; i++){
            String[] dim = dimall[i].split("\\.");
            if(dim.length < 2){
                dimall[i] = dim[0] + "."+ dim[0];
            }
         }


        // The target reply is a list of packages, each carrying a fields array; flattening them
        // lets the loop below search all fields in one pass.
        JSONArray allTargets = getAllTargets(packagename); //先获得包的所有指标
        JSONArray packages = getAllFieldDatas(allTargets); //所有字段组成一个数组


        JSONArray tmpArray = new JSONArray();
        List<String> tmpNames = new ArrayList<String>();
        // For each name, the first field whose table_name_text or table_name equals the first
        // segment and whose field_name equals the second is taken. Names with no match are
        // dropped, which keeps tmpArray and tmpNames parallel and of equal length; a name listed
        // twice yields two entries.
        for(int i=0; i<dimall.length; i++){
            String[] dim = dimall[i].split("\\.");
            for(int j=0; j<packages.length(); j++){
                boolean isEqual = ComparatorUtils.equals(packages.getJSONObject(j).getString("table_name_text"), dim[0])
                        || ComparatorUtils.equals(packages.getJSONObject(j).getString("table_name"), dim[0]);
                if(isEqual &&
                        ComparatorUtils.equals(packages.getJSONObject(j).getString("field_name"), dim[1])){
                    tmpArray.put(packages.getJSONObject(j));
                    tmpNames.add(dimall[i]);
                    break;
                }
            }
        }


        JSONArray targetArray = new JSONArray();
        for(int i=0; i<tmpArray.length(); i++){
            String dim = StringUtils.isBlank(tmpNames.get(i)) ? tmpArray.getJSONObject(i).getString("field_name") : tmpNames.get(i);//如果未获取到name，则使用字段名称
            // Each target pairs the dotted name with the whole matched field object, with its type
            // fixed to number and its summary to sum.
            JSONObject tmp = new JSONObject();
            tmp.put("name", dim);
            tmp.put("type", BI_TARGET_NUMBER);
            tmp.put("statistics_element", tmpArray.getJSONObject(i));
            tmp.put("summary", BI_SUMMARY_SUM);

            targetArray.put(tmp);
        }

        return targetArray;
    }

    /**
     * 把所有原始包对应json整合起来
     * @param packages 每个元素带有fields数组
     */
    public JSONArray getAllFieldDatas(JSONArray packages) {

        //包
        JSONArray packageDatas = new JSONArray();

        // Field order is kept across packages: packages with 3 and 2 fields give 5 entries in that
        // order. A package whose fields key is missing or is not an array is logged and skipped,
        // and the rest are still added.
        for (int i = 0; i < packages.length(); i++) {
            try {
                //表
                JSONArray fields = packages.getJSONObject(i).getJSONArray("fields");

                //字段
                for (int j = 0; j < fields.length(); j++) {
                    packageDatas.put(fields.getJSONObject(j));
                }

            } catch (JSONException e) {
                FRLogger.getLogger().error(e.getMessage());
            }

        }
        return packageDatas;
    }

    /**
     * 组成单元格设置的json
     *      字段结构为：table_name.field_name.[year/quarter/month/week]
     * @throws JSONException
     */
    public JSONArray createDimensions(String dimmember, JSONArray selectJsonArray)throws JSONException {
        // A blank member list returns null instead of an empty array.
        if(StringUtils.isBlank(dimmember)){
            return  null;
        }
        boolean isEqual = false;

        String[] seledim = dimmember.split(",");

        JSONArray dimensArray = new JSONArray();
        JSONArray packageDatas = getAllFieldDatas(selectJsonArray);

        // One object is added per requested name even when nothing matches. An unmatched name
        // leaves an empty object, so output positions always line up with the request order.
        for(int i=0; i<seledim.length; i++){
            String[] name = seledim[i].split("\\.");
            JSONObject tmp = new JSONObject();
            for(int j=0; j<packageDatas.length(); j++){

                // A name with no dot has no second segment, and indexing name[1] for it throws,
                // leaving the method with a JSONException-free runtime error; names are expected
                // to be table.field or table.field.group.
                isEqual = ComparatorUtils.equals(packageDatas.getJSONObject(j).getString("table_name_text"), name[0])
                        ||ComparatorUtils.equals(packageDatas.getJSONObject(j).getString("table_name"), name[0]);
                if(isEqual == false){
                    continue;
                }

                // A match copies the field's own field_type as the dimension type and always sorts
                // ascending.
                if(ComparatorUtils.equals(packageDatas.getJSONObject(j).getString("field_name"), name[1])){
                    tmp.put("name", seledim[i]);
                    tmp.put("type", packageDatas.getJSONObject(j).get("field_type"));
                    tmp.put("statistics_element",packageDatas.getJSONObject(j));
                    tmp.put("sort", new JSONObject().put("type", BI_SORT_ASC));


                    // Only three-segment names get a group key. The third segment is compared with
                    // localized labels: "orders.created.<localized Year label>" gives group type
                    // 1, and an unrecognized third segment gives YMD (0). Two-segment names carry
                    // no group.
                    if(name.length == 3){
                        int groupType = BI_DATEGROUP_YMD;
                        if(ComparatorUtils.equals(name[2], Inter.getLocText("Year"))) {
                            groupType = BI_DATEGROUP_Y;
                        }
                        else if(ComparatorUtils.equals(name[2], Inter.getLocText("Month"))){
                            groupType = BI_DATEGROUP_M;
                        }
                        else if(ComparatorUtils.equals(name[2], Inter.getLocText("Quarter"))){
                            groupType = BI_DATEGROUP_S;
                        }
                        else if(ComparatorUtils.equals(name[2], Inter.getLocText("Sche-Week"))){
                            groupType = BI_DATEGROUP_W;
                        }

                        tmp.put("group", new JSONObject().put("type", groupType));

                    }
                    break;
                }
            }

            dimensArray.put(tmp);
        }

        return dimensArray;
    }

    /**
     * 组成选择条件的json
     * @throws JSONException
     */
    public JSONObject createSelectConditions(XMLATreeNodeField field, JSONArray selectJsonArray, ParameterProvider[] params) throws JSONException {

        // A null field yields an empty object with no andor or condition keys.
        if(field == null){
            return new JSONObject();
        }

        JSONObject conJsonObj = new JSONObject(); //根对象
        conJsonObj.put("andor","and");

        JSONArray packageDatas = getAllFieldDatas(selectJsonArray);
        JSONArray jsonArray = new JSONArray();



        boolean isEqual = false;
        int join = 0;
        // When isNode() is true the field is treated as a single condition; otherwise it is cast
        // to XMLAListField and one condition is built per joined field.
        boolean leaf = field.isNode();
        if(leaf){
            join = 1;
        }
        else{
            join = ((XMLAListField) field).getJoinFieldCount();
        }

        try {
            // A joined field with no matching package field still appends an empty object, so the
            // condition array length always equals join.
            for (int j = 0; j < join; j++) {
                JSONObject tmp  = new JSONObject();
                for(int i=0; i<packageDatas.length(); i++) {
                    XMLATreeNodeField joinedField = leaf ? field : ((XMLAListField) field).getJoinField(j).getField();

                    // The first edit value is expected to read as table.field and is split on dots
                    // exactly as createDimensions does.
                    String existConfigName = joinedField.getFirstEditValue().toString();
                    String[] name = existConfigName.split("\\.");
                    isEqual = ComparatorUtils.equals(packageDatas.getJSONObject(i).getString("table_name_text"), name[0])
                            ||ComparatorUtils.equals(packageDatas.getJSONObject(i).getString("table_name"), name[0]);
                    if(isEqual == false){
                        continue;
                    }

                    if(ComparatorUtils.equals(packageDatas.getJSONObject(i).getString("field_name"), name[1])){
                        // The field type picks the handler. Types other than the three handled
                        // ones leave only field_type and statistics_element in the condition.
                        int type = packageDatas.getJSONObject(i).getInt("field_type");
                        tmp.put("field_type",type);
                        tmp.put("statistics_element", packageDatas.getJSONObject(i));

                        // 字段类型：0 数字，1 字符串，3 日期
                        if(type == BI_TARGET_NUMBER){
                            dealWithNumberField(tmp, joinedField, params);
                        }
                        else if(type == 1){
                            dealWithStringField(tmp, joinedField,params);
                        }
                        else if(type == 3) {
                            dealWithDateField(tmp, joinedField, params);
                        }


                        break;
                    }

                }
                jsonArray.put(tmp);
            }


        }
        catch (JSONException e){
            FRLogger.getLogger().error(e.getMessage());
        }

        conJsonObj.put("condition",jsonArray);



        return conJsonObj;
    }

    /**
     * 处理选择条件中的数字字段
     * @param jsonObject 字段成员的json对象
     * @param field
     * @param params
     * @throws JSONException
     */
    private void dealWithNumberField(JSONObject jsonObject, XMLATreeNodeField field, ParameterProvider[] params) throws JSONException {

        // Compare 12 gives type 0 and compare 13 gives type 1, both with min/max bounds. Compare
        // 14 and 15 give types 2 and 3 with an empty value object. Any other compare also gives
        // type 0 but with an empty value.
        int type = 0;
        JSONObject jsonObjectValue = new JSONObject();
        if(ComparatorUtils.equals(field.getFirstCompare(), Integer.valueOf(12))){
            type = 0;
            putDataWhenContainOrNot(jsonObjectValue, field, params);
        }
        else if(ComparatorUtils.equals(field.getFirstCompare(), Integer.valueOf(13))){
            type = 1;
            putDataWhenContainOrNot(jsonObjectValue, field, params);
        }
        else if(ComparatorUtils.equals(field.getFirstCompare(), Integer.valueOf(14))){
            type = 2;
        }
        else if(ComparatorUtils.equals(field.getFirstCompare(), Integer.valueOf(15))){
            type = 3;
        }
        jsonObject.put("type", type);
        jsonObject.put("value",jsonObjectValue);

    }

    /**
     * 把选择的条件以json的格式填充到对象中
     *
     * @param jsonObject
     * @param field
     * @param params
     * @throws JSONException
     */
    private void putDataWhenContainOrNot(JSONObject jsonObject, XMLATreeNodeField field, ParameterProvider[] params) throws JSONException {
        // Expects at least two edit values and two compares; index 0 holds the lower bound and
        // index 1 the upper, each converted by dealWithNumber.
        Object[] editValues = field.getEditValues();
        Integer[] compares = field.getCompares();
        jsonObject.put("min", dealWithNumber(editValues[0],params));

        // 比较符为5时下限闭合
        jsonObject.put("closemin", ComparatorUtils.equals(Integer.valueOf(5), compares[0]));

        jsonObject.put("max", dealWithNumber(editValues[1],params));

        // 比较符为5时上限闭合
        jsonObject.put("closemax", ComparatorUtils.equals(Integer.valueOf(5), compares[1]));

    }

    /**
     * 把数字条件值（参数、公式或数字）转为Double
     *
     * @param numberObj
     * @param params
     */
    private Object dealWithNumber(Object numberObj, ParameterProvider[] params) {
        // A null value starts as the empty string. A parameter is resolved as a template against
        // params, a Double is returned as is, and an Integer is widened, e.g. 5 becomes 5.0. A
        // formula is evaluated by a fresh Calculator, and an evaluation error falls back to the
        // formula text. Anything else is parsed from its toString text.
        Object result = numberObj == null ? StringUtils.EMPTY : numberObj;
        if (numberObj instanceof ParameterProvider) {
            result = ParameterHelper.analyze4Templatee(numberObj.toString(), params);
        }
        else if(numberObj instanceof Double){
            return numberObj;
        }
        else if(numberObj instanceof Integer) {
            return Double.parseDouble(numberObj.toString());
        }
        else if (numberObj instanceof FormulaProvider){
            String formulaestr = ((FormulaProvider) numberObj).getContent();
            try {
                result = Calculator.createCalculator().evalValue(formulaestr);
            }
            catch (UtilEvalError e){
                result = formulaestr;
            }
        }
        // An empty result, from a null edit value or a parameter that resolves to nothing, becomes
        // 0.0 instead of failing the parse. Non-numeric text still reaches Double.parseDouble and
        // throws NumberFormatException.
        if(ComparatorUtils.equals(result.toString(), "")){
            return 0.0;
        }
        return Double.parseDouble(result.toString());
    }

    /**
     * 处理选择条件中的字符串字段
     * @param jsonObject 字段成员的json对象
     * @param field
     * @param params
     * @throws JSONException
     */
    private void dealWithStringField(JSONObject jsonObject, XMLATreeNodeField field, ParameterProvider[] params) throws JSONException {

        int type = 0;
        // Only the first edit value is used. It is turned into text first, and the compare code
        // then decides whether that text is split into a list or sent whole.
        Integer firstCompare = field.getFirstCompare();
        Object object = field.getEditValues()[0];
        String value;
        // Parameters inside a formula are substituted first, and then the text is rendered by
        // TemplateUtils with a fresh Calculator; any failure falls back to the raw formula text.
        if(object instanceof FormulaProvider){
            try {
                value = TemplateUtils.render(ParameterHelper.analyze4Templatee(object.toString(), params),
                        Calculator.createCalculator());
            } catch (Exception e) {
                value = object.toString();
            }

        }else if(object instanceof Date){
            value = ((Date) object).toGMTString();
        }  else if(object instanceof ParameterProvider){
            // A parameter object is wrapped as "${name}" so ParameterHelper resolves it against
            // params the same way as template text.
            String parameterTemplate = "${" + ((ParameterProvider) object).getName() + "}";
            value = ParameterHelper.analyze4Templatee(parameterTemplate, params);

        }else {
            // String.valueOf turns a null edit value into the text "null", not an empty string.
            value = String.valueOf(object);
        }


        // 包含与不包含时去掉括号并按逗号拆分
        if(ComparatorUtils.equals(firstCompare, Integer.valueOf(12))){

            type = 0;
            // For example, "(a,b,c)" becomes ["a","b","c"]. Parentheses are removed anywhere in
            // the text, not only at the ends.
            String[] strings = value.replaceAll("[()]", "").split(",");
            jsonObject.put("value",strings);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(13))){
            type = 1;
            String[] strings = value.replaceAll("[()]", "").split(",");
            jsonObject.put("value",strings);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(10))){
            type = BI_STRING_TYPE_LIKE;
            jsonObject.put("value",value);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(11))){
            type = BI_STRING_TYPE_NOTLIKE;
            jsonObject.put("value",value);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(14))){
            type = 2;
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(15))){
            type = 3;
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(6))){
            type = BI_STRING_TYPE_START;
            jsonObject.put("value",value);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(8))){
            type = BI_STRING_TYPE_END;
            jsonObject.put("value",value);
        }
        jsonObject.put("type", type);

    }

    /**
     * 处理选择条件中的时间字段
     * @param jsonObject 字段成员的json对象
     * @param field
     * @param params
     * @throws JSONException
     */
    private void dealWithDateField(JSONObject jsonObject, XMLATreeNodeField field, ParameterProvider[] params) throws JSONException {

        // Uses the same compare-to-type mapping as dealWithNumberField; only compares 12 and 13
        // fill start and end dates.
        int type = 0;
        JSONObject jsonObjectValue = new JSONObject();
        Integer firstCompare = field.getFirstCompare();
        if(ComparatorUtils.equals(firstCompare, Integer.valueOf(12))){
            type = 0;
            dealWithDateNumber(jsonObjectValue, field, params);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(13))){
            type = 1;
            dealWithDateNumber(jsonObjectValue, field, params);
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(14))){
            type = 2;
        }
        else if(ComparatorUtils.equals(firstCompare, Integer.valueOf(15))){
            type = 3;
        }
        jsonObject.put("type", type);
        jsonObject.put("value",jsonObjectValue);

    }

    /**
     * 填充日期字段条件的起止值
     *
     * @param jsonObject
     * @param field
     * @param params
     * @throws JSONException
     */
    private void dealWithDateNumber(JSONObject jsonObject, XMLATreeNodeField field, ParameterProvider[] params) throws JSONException {
        // At least one edit value must exist. Each non-null entry is cast to Date, so any other
        // type throws ClassCastException. Null entries simply omit their key, and a single-element
        // array sets only start.
        Object[] editValues = field.getEditValues();

        if(editValues[0] != null){
            jsonObject.put("start", (Date)editValues[0]);
        }

        if(editValues.length > 1){
            if(editValues[1] != null){
                jsonObject.put("end", (Date) editValues[1]);
            }
        }

    }

    /**
     * Of the three connection-kind flags, only isFineBIConnection returns true, which is how
     * callers tell this connection apart from database and XMLA ones.
     */
    @Override
    public boolean isDatabaseConnection() {
        return false;
    }

    @Override
    public boolean isXMLAConnection() {
        return false;
    }

    @Override
    public boolean isFineBIConnection() {
        return true;
    }

    /**
     * When cloning is supported, Object.clone copies every field, so the copy shares the cached
     * path and the current sessionID with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getConPort() {
        return conPort;
    }

    public void setConPort(String conPort) {
        this.conPort = conPort;
    }

    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getServletName() {
        return servletName;
    }

    public void setServletName(String servletName) {
        this.servletName = servletName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getOriginalCharsetName() {
        return null;
    }


    /**
     * Compares the six configuration fields with null-tolerant ComparatorUtils. path and sessionID
     * are ignored, so two connections holding different sessions still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FineBiCubeDatabaseConnection)) {
            return false;
        }

        FineBiCubeDatabaseConnection o = (FineBiCubeDatabaseConnection) obj;

        return ComparatorUtils.equals(this.hostName, o.hostName) &&
                ComparatorUtils.equals(this.conPort, o.conPort) &&
                ComparatorUtils.equals(this.webName, o.webName) &&
                ComparatorUtils.equals(this.servletName, o.servletName) &&
                ComparatorUtils.equals(this.user, o.user) &&
                ComparatorUtils.equals(this.password, o.password);
    }

    /**
     * Opens a new session through getAllPackages and reads each array entry as a package name. An
     * entry that getString rejects becomes null in its slot, so indexes stay aligned with the
     * reply.
     */
    public String[] getAllCube() throws Exception {
        JSONArray packages = getAllPackages();
        String[] packagesNames = new String[packages.length()];
        for (int i = 0; i < packages.length(); i++) {
            try {
                packagesNames[i] = packages.getString(i);
            } catch (JSONException e) {
                packagesNames[i] = null;
            }
        }
        return packagesNames;
    }


    public HttpPost createHttpMethod(BasicNameValuePair[] parameterPairs) throws UnsupportedEncodingException {


        if(StringUtils.isBlank(path)){
            path = "http://" + hostName + ":" + conPort + "/" + webName + "/" + servletName + "?";
        }

        HttpPost httpMethod = new HttpPost(path);

        httpMethod.setConfig(RequestConfig.custom().setSocketTimeout(TIME_OUT).setConnectTimeout(TIME_OUT).build());
        List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();

        if (parameterPairs != null && parameterPairs.length > 0) {
            for (int i = 0; i < parameterPairs.length; i++) {

                formParams.add(new BasicNameValuePair(CodeUtils.cjkEncode(parameterPairs[i].getName()),
                        CodeUtils.cjkEncode(parameterPairs[i].getValue())));
            }

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formParams);
            httpMethod.setEntity(entity);
        }
        return httpMethod;
    }

    /**
     * A non-200 status throws with the status line. Otherwise the entity stream is copied fully
     * into a byte array, the stream is closed and the connection is released, and the client is
     * closed by the try block.
     */
    public byte[] execute4Bytes(HttpPost httpMethod) throws Exception {

        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpResponse response = client.execute(httpMethod);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new Exception("Method failed: " + response.getStatusLine());
            }

            InputStream responseBody = null;
            if (response != null) {
                responseBody = response.getEntity().getContent();
            }

            byte[] b = null;
            if (response != null && responseBody != null) {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                GeneralUtils.copyBinaryTo(responseBody, bout);
                b = bout.toByteArray();

                responseBody.close();
                bout.close();
                httpMethod.releaseConnection();
            }

            return b;
        }
    }

    /**
     * The reply bytes become text through new String(byte[]), which uses the platform default
     * charset.
     */
    private String getResponseMessage(BasicNameValuePair[] param) throws Exception {

        HttpPost httpMethod = createHttpMethod(param);

        byte[] result = execute4Bytes(httpMethod);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(result);

        return new String(GeneralUtils.inputStream2Bytes(inputStream));
    }

    /**
     * Callers must check for null. It comes back for ERROR_LOGIN and ERROR_SESSION_TIMEOUT
     * replies, for any reply that does not parse as a JSON array (including ERROR_CREATE_SESSION),
     * and for any request failure, which is logged.
     */
    private JSONArray getJSONData(BasicNameValuePair[] param) {
        JSONArray jsonData;
        try {
            String msg = getResponseMessage(param);
            if(ComparatorUtils.equals(msg, "ERROR_LOGIN") || ComparatorUtils.equals(msg, "ERROR_SESSION_TIMEOUT")){
                return null;
            }

            // 结果不是合法的json数组时返回null
            jsonData = null;
            try{
                jsonData = new JSONArray(msg);
            }
            catch (JSONException e){
                jsonData = null;
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage());

            return null;
        }
        return jsonData;
    }

    public String getPath() {
        return path;
    }


    /**
     * A non-blank path is used as the full request URL; setting it blank makes the next request
     * rebuild it from the host fields.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * Setting an id from outside lets getAllTargets and getAllFields refresh that session instead
     * of creating a new one; getAllPackages still replaces it.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }


}
