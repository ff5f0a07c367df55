/*
 * Marks which nodes of tree-shaped combo data should be shown expanded, based on the inherited
 * filter string. doFilterAndPut first indexes every node by id, including nested ChildNodes, and
 * records each child's parent id on the child. traversalTreeData then matches nodes against the
 * filter, and the same top-level objects, now changed in place, are copied into the result. The
 * filter is split into rows on ';' and columns on ',' (ASCII or full-width). A node's depth,
 * counted from the dashes in its id, picks which column it is compared with, using a
 * case-insensitive substring test on value or text.
 */
package com.fr.form.data;

import com.fr.base.Utils;
import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class FilterTreeComboData extends FilterComboData {

    @Override
    protected void doFilterAndPut(JSONArray returnArray, JSONArray array, HttpServletRequest req) throws Exception {
        // Maps id to node for every level of the tree; if two nodes share an id, the one indexed
        // last wins.
        Map nodeCache = new HashMap();
        for (int i = 0, len = array.length(); i < len; i++) {
            putNode(nodeCache, array.getJSONObject(i));
        }
        traversalTreeData(array, nodeCache);
        // No entry is dropped here; filtering shows only through the isexpand flags set on these
        // objects.
        for(int i=0;i< array.length(); i++){
            returnArray.put(array.getJSONObject(i));
        }
    }

    private void putNode(Map nodeCache, JSONObject jsonObj) throws Exception {
        String id = jsonObj.getString("id");
        nodeCache.put(id, jsonObj);
        if (jsonObj.optBoolean("hasChildren")) {
            JSONArray children = jsonObj.getJSONArray("ChildNodes");
            for (int j = 0, cl = children.length(); j < cl; j++) {
                JSONObject child = children.getJSONObject(j);
                // Written onto the child itself so the expand walk can climb from a node to its
                // ancestors through nodeCache.
                child.put("parentid", id);
                putNode(nodeCache, child);
            }
        }
    }
    
    private void traversalTreeData(JSONArray array, Map map) throws Exception {
    	List defaultLists = new ArrayList();
    	List filterLists = new ArrayList();
    	
        // No default value is passed, so defaultLists stays empty and only the filter rows are
        // built.
        createArrayList(null, defaultLists, filter, filterLists);
        
    	// Only the entries of the top-level array are visited here; nested nodes are reached only
    	// as ancestors during the walk below.
    	for (int i = 0; i < array.length(); i++) {
    		JSONObject one = array.getJSONObject(i);
    		
    		String id = one.getString("id");
    		String value = one.getString("value");
    		String text = one.getString("text");
    		String parentId = one.optString("parentid");
    		
    		// checked[0] is set when any row matches, and checked[1] when the matching row has a
    		// single column.
    		boolean[] checked = {false, false};
            checkItem(id, text, value, filter, filterLists, null, defaultLists, checked);
    		
    		boolean hit = checked[0];
    		boolean single = checked[1];
    		
    		JSONObject object = (JSONObject) map.get(id);
    		if(object != null && hit) {
    			object.put("isexpand", true);
    		}
    		
    		// Ancestors are expanded only for matches on single-column rows. The walk climbs
    		// parentid links and stops at the first ancestor already marked expanded, or when the
    		// parent id has no node in the map.
    		if(single) {
    			if(hit) {
    				JSONObject parentObject = (JSONObject) map.get(parentId);
    				while(parentObject != null) {
    					boolean isExpand = parentObject.optBoolean("isexpand");
    					if(isExpand) {
    						break;
    					} else {
    						parentObject.put("isexpand", true);
    						parentId = parentObject.getString("parentid");
    						parentObject = (JSONObject) map.get(parentId);
    					}
    				}
    			}
    		}
		}
    }
    
    /**
     * 选择项处理
     * @param id
     * @param text
     * @param value
     * @param filter
     * @param filterLists
     * @param defaultValue
     * @param defaultLists
     * @param checked
     */
    public static void checkItem(String id, String text, String value,
            String filter, List filterLists, Object defaultValue, List defaultLists,
            boolean[] checked) {
    	// Depth from the id: "0-2-5" splits into three parts, giving level 2; an id with no dash
    	// is level 0.
    	int level = id.split("-").length - 1;
    	
        // A non-empty filter takes precedence, and the default lists are then never consulted. A
        // miss leaves both flags false.
        if (!StringUtils.isEmpty(filter)) {
            for (int i = 0; i < filterLists.size(); i++) {
                if (fixFilterValueOrText((String[]) filterLists.get(i), value, text, level)) {
                	checked[0] = true;
                	// For example, the filter "sh" yields the row {"sh"}, so a node whose text is
                	// "Shanghai" at any level sets both flags to true.
                	checked[1] = ((String[])filterLists.get(i)).length == 1;
                	
                	return;
                }
            }
        	
        	return;
    	}
    	
        if (defaultValue != null) {
            for (int i = 0; i < defaultLists.size(); i++) {
            	if (fixDefaultValueOrText((String[]) defaultLists.get(i), value, text, level)) {
            		checked[0] = true;
                	checked[1] = ((String[])defaultLists.get(i)).length == 1;
                	
                	return;
            	}
            }
        	
        	return;
        }
    }
    

    /**
     * 级别对应默认值或者显示值
     * @param level
     * @param value
     * @param text
     * @param index
     * @return
     */
    public static boolean fixDefaultValueOrText(String[] level, String value, String text, int index) {
        // A one-column row applies at every level, while a longer row compares only the column at
        // the node's level. For example, row {"east","shanghai"} checks a level-1 node against
        // "shanghai", and a node deeper than the row has columns never matches. Matching here is
        // exact equality, not a substring test.
        if (level.length == 1) {
            return ComparatorUtils.equals(value, level[0]) || ComparatorUtils.equals(text, level[0]);
        } else if (level.length > 1 && index < level.length) {
            return ComparatorUtils.equals(value, level[index]) || ComparatorUtils.equals(text, level[index]);
        } else {
            return false;
        }
    }

    /**
     * 级别对应过滤值或者显示值
     * @param level
     * @param value
     * @param text
     * @param index
     * @return
     */
    public static boolean fixFilterValueOrText(String[] level, String value, String text, int index) {
        if (level.length == 1) {
            return indexOfIgnoreCase(value, level[0]) || indexOfIgnoreCase(text, level[0]);
        } else if (level.length > 1 && index < level.length) {
            return indexOfIgnoreCase(value, level[index]) || indexOfIgnoreCase(text, level[index]);
        } else {
            return false;
        }
    }


    /**
     * 是否存在
     * @param str
     * @param searchStr
     * @return
     */
    public static boolean indexOfIgnoreCase(String str, String searchStr) {
        // A plain substring test. An empty searchStr always matches, and a null str throws
        // NullPointerException.
        return str.toUpperCase().indexOf(searchStr.toUpperCase()) > -1;
    }
    
    public static void createArrayList(Object value, List valList, String filter, List filterList) {
        // Each element of an FArray that is itself an FArray becomes one row, built by splitting
        // its string form on commas.
        if (value instanceof FArray) {
            for (int i = 0; i < ((FArray) value).length(); i++) {
                if (((FArray) value).elementAt(i) instanceof FArray) {
                    valList.add(Utils.objectToString(((FArray) value).elementAt(i)).split(","));
                }
            }
        }

        // When no nested rows were found, or value is not an FArray, the whole value's string form
        // becomes a single row.
        if (value != null && valList.isEmpty()) {
            valList.add(Utils.objectToString(value).split(","));
        }
        createFilterArrayList(filter, filterList);
    }

    public static void createFilterArrayList(String filter, List filterList) {
        if (filter != null) {
            String rowSep = "[;；]";
            String colSep = "[,，]";
            // For example, "a,b;c" gives rows {"a","b"} and {"c"}. Trailing empty pieces are
            // dropped by String.split, so "a;" gives only {"a"}.
            String[] filterArr = filter.split(rowSep);
            for (int i = 0; i < filterArr.length; i++) {
                filterList.add(filterArr[i].split(colSep));
            }
        }
    }
}
