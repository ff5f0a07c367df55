/*
 * Wraps an org.json object, converting values with wrap as they go in and unwrap as they come out,
 * and rethrowing org.json errors as the unchecked JSONException. Wrappers handed out for children
 * hold the same inner object as the parent.
 */
package com.fr.json;

/**
 * JSON对象, 交给org.json处理. 取出的子对象与父对象共用数据, 修改会反映到父对象中.
 */
public class JSONObject {
	final org.json.JSONObject inner;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String json) throws JSONException {
		try {
			this.inner = new org.json.JSONObject(json);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject inner) {
		this.inner = inner;
	}

	/**
	 * 没有这个键时返回空字符串
	 */
	public String getString(String key) throws JSONException {
		// A non-string value comes back as its text, so a stored 3 gives "3".
		return inner.optString(key);
	}

	public int getInt(String key) throws JSONException {
		try {
			// A missing key or a value that is not a number becomes a JSONException.
			return inner.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public Object get(String key) throws JSONException {
		try {
			return unwrap(inner.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		try {
			return new JSONArray(inner.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean optBoolean(String key) {
		// A missing key gives false.
		return inner.optBoolean(key);
	}

	public String optString(String key) {
		return inner.optString(key);
	}

	public boolean has(String key) {
		return inner.has(key);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		try {
			// Putting a JSONObject or JSONArray nests its inner data, not a copy. Values org.json
			// rejects, such as a NaN double, surface as JSONException.
			inner.put(key, wrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public String toString() {
		return inner.toString();
	}

	static Object wrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).inner;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).inner;
		}
		// Converted element by element with recursion, so {1, {2, 3}} becomes [1,[2,3]].
		if (value instanceof Object[]) {
			org.json.JSONArray array = new org.json.JSONArray();
			for (Object o : (Object[]) value) {
				array.put(wrap(o));
			}
			return array;
		}
		// Any other value, including null and Java lists, passes through unchanged.
		return value;
	}

	static Object unwrap(Object value) {
		// Each call builds a new wrapper around the same org.json object, so two wrappers from
		// separate gets are different objects sharing the same data.
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}
}
