/*
 * Wraps an org.json array, rethrowing org.json errors as the unchecked JSONException and
 * converting values as they go in and out.
 */
package com.fr.json;

/**
 * JSON数组, 交给org.json处理
 */
public class JSONArray {
	/**
	 * Package-visible so JSONObject can reach the inner array when nesting values.
	 */
	final org.json.JSONArray inner;

	public JSONArray() {
		this(new org.json.JSONArray());
	}

	public JSONArray(String json) throws JSONException {
		try {
			this.inner = new org.json.JSONArray(json);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONArray(org.json.JSONArray inner) {
		this.inner = inner;
	}

	public int length() {
		return inner.length();
	}

	public Object get(int index) throws JSONException {
		try {
			// A nested org.json object or array comes back wrapped around the same data, so
			// changes through it show here.
			return JSONObject.unwrap(inner.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(int index) throws JSONException {
		try {
			return inner.getString(index);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		try {
			return new JSONObject(inner.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray put(Object value) {
		// wrap turns this package's JSON types back into their org.json forms and an Object[] into
		// a new array, so put(new Object[]{1, "a"}) adds the nested array [1,"a"].
		inner.put(JSONObject.wrap(value));
		return this;
	}

	public String toString() {
		return inner.toString();
	}
}
