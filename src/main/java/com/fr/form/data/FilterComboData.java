/*
 * Builds filtered combo-box data as a template: createFilteredData stores the filter text, asks
 * the subclass for the nodes, then lets the subclass filter them into a fresh array that it
 * returns.
 */
package com.fr.form.data;

import com.fr.json.JSONArray;

import javax.servlet.http.HttpServletRequest;

/**
 * 可过滤的下拉框数据: 子类给出节点, 按过滤文本筛选后放入结果
 */
public abstract class FilterComboData {
	protected String filter;

	public JSONArray createFilteredData(String filter, HttpServletRequest req) throws Exception {
		// Set before the abstract calls, so createNodes and doFilterAndPut can both read it.
		this.filter = filter;
		JSONArray returnArray = new JSONArray();
		doFilterAndPut(returnArray, createNodes(req), req);
		return returnArray;
	}

	protected abstract JSONArray createNodes(HttpServletRequest req) throws Exception;

	protected abstract void doFilterAndPut(JSONArray returnArray, JSONArray array, HttpServletRequest req) throws Exception;
}
