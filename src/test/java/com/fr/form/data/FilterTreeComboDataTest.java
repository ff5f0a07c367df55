/*
 * Tests how FilterTreeComboData filters a tree that arrives as a flat JSON array in which every
 * node appears once and parents also carry their children. A matched node, or its ancestors, is
 * marked expanded, and every node is returned with its parent id. The static helpers are checked
 * separately: matching term lists against a node's value or text at a tree level, setting in-out
 * check flags, and splitting filter strings into groups.
 */
package com.fr.form.data;

import com.fr.general.FArray;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import javax.servlet.http.HttpServletRequest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class FilterTreeComboDataTest {

	/**
	 * hasChildren is true only when children are passed, and ChildNodes is an empty array for
	 * leaves.
	 */
	static JSONObject node(String id, String value, String text, JSONObject... children) {
		JSONArray c = new JSONArray();
		for (JSONObject ch : children) {
			c.put(ch);
		}
		return new JSONObject().put("id", id).put("value", value).put("text", text)
				.put("hasChildren", children.length > 0).put("ChildNodes", c);
	}

	// every node is listed, parents also hold their children
	static JSONArray filter(String filter) throws Exception {
		// The fixed tree is Asia(0) holding Beijing(0-0), which holds Chaoyang(0-0-0), plus
		// Shanghai(0-1) under Asia, and Europe(1) as a second root.
		return new FilterTreeComboData() {
			protected JSONArray createNodes(HttpServletRequest req) {
				JSONObject chao = node("0-0-0", "C", "Chaoyang"), bj = node("0-0", "B", "Beijing", chao);
				JSONObject sh = node("0-1", "S", "Shanghai"), asia = node("0", "A", "Asia", bj, sh);
				return new JSONArray().put(asia).put(bj).put(chao).put(sh).put(node("1", "E", "Europe"));
			}
		}.createFilteredData(filter, new MockHttpServletRequest());
	}

	static String expanded(JSONArray a) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			// Each node is written as its id, '+' when isexpand is set, '<' and its parent id.
			// Roots have an empty parent id, so Asia expanded reads "0+<".
			sb.append(o.getString("id")).append(o.optBoolean("isexpand") ? "+" : "").append("<").append(o.getString("parentid")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void oneColumnHitExpandsItsAncestors() throws Exception {
		// "CHAO" matches Chaoyang's text regardless of case, so Chaoyang and its ancestors 0 and
		// 0-0 are expanded, while non-matching nodes are still listed.
		assertEquals("0+< 0-0+<0 0-0-0+<0-0 0-1<0 1<", expanded(filter("CHAO")));
	}

	@Test
	public void multiColumnHitExpandsOnlyItself() throws Exception {
		// With a comma-separated filter, only the matching node itself is expanded: Shanghai's "S"
		// matches "s", and its parent 0 stays collapsed.
		assertEquals("0< 0-0<0 0-0-0<0-0 0-1+<0 1<", expanded(filter("x,s")));
	}

	@Test
	public void levelRules() {
		String[] ab = {"A", "B"}, b = {"b"};
		// From these cases, a single-term list applies at any level, and a longer list uses the
		// term at the node's level. Past its end, a longer list never matches: level 2 of {A, B}
		// gives false. Defaults need an exact match, so "b" does not match "ab" or "b c".
		assertTrue(FilterTreeComboData.fixDefaultValueOrText(b, "a", "b", 3));
		assertTrue(FilterTreeComboData.fixDefaultValueOrText(ab, "B", "x", 1));
		assertFalse(FilterTreeComboData.fixDefaultValueOrText(ab, "A", "x", 1));
		assertFalse(FilterTreeComboData.fixDefaultValueOrText(ab, "B", "B", 2));
		assertFalse(FilterTreeComboData.fixDefaultValueOrText(b, "ab", "b c", 0));
		// Filter terms match as case-insensitive substrings: "b" hits "aBc", and "A" hits "xa".
		assertTrue(FilterTreeComboData.fixFilterValueOrText(b, "x", "aBc", 5));
		assertTrue(FilterTreeComboData.fixFilterValueOrText(ab, "xa", "x", 0));
		assertFalse(FilterTreeComboData.fixFilterValueOrText(ab, "x", "b", 2));

		// Raw lists of String[], one per filter group or default group.
		List terms = new ArrayList(), defaults = new ArrayList();
		terms.add(new String[]{"q", "x"});
		terms.add(new String[]{"x"});
		defaults.add(new String[]{"v"});
		boolean[] checked = {false, true};
		// checked is an in-out array, and each call overwrites both slots: here [false, true]
		// becomes [true, false].
		FilterTreeComboData.checkItem("0-1", "t", "x", "q,x;x", terms, null, defaults, checked);
		assertArrayEquals(new boolean[]{true, false}, checked);
		checked = new boolean[]{false, false};
		// A non-empty filter "z" with no terms clears both slots, even though the value equals the
		// default "v".
		FilterTreeComboData.checkItem("0", "t", "v", "z", new ArrayList(), "v", defaults, checked);
		assertArrayEquals(new boolean[]{false, false}, checked);
		// An empty filter string, with the same default and value, sets both slots.
		FilterTreeComboData.checkItem("0", "t", "v", "", terms, "v", defaults, checked);
		assertArrayEquals(new boolean[]{true, true}, checked);
	}

	@Test
	public void separatorRules() {
		List vals = new ArrayList(), filters = new ArrayList();
		// Nested FArrays become String[] groups, and the non-array "skip" is dropped.
		FArray nested = new FArray(new Object[]{new FArray(new Object[]{"a", "b"}), "skip", new FArray(new Object[]{"c"})});
		// The filter splits into groups on ';' or full-width '；', and within a group on ',' or
		// full-width '，', so "a,b；c;d，e" gives [a,b], [c], [d,e].
		FilterTreeComboData.createArrayList(nested, vals, "a,b；c;d，e", filters);
		assertArrayEquals(new Object[]{new String[]{"a", "b"}, new String[]{"c"}}, vals.toArray());
		assertArrayEquals(new Object[]{new String[]{"a", "b"}, new String[]{"c"}, new String[]{"d", "e"}}, filters.toArray());

		vals.clear();
		// A flat FArray becomes one group.
		FilterTreeComboData.createArrayList(new FArray(new Object[]{"x", "y"}), vals, null, filters);
		assertArrayEquals(new Object[]{new String[]{"x", "y"}}, vals.toArray());
		// A null filter adds nothing, and the list is not cleared, so it still holds the three
		// earlier groups.
		assertEquals(3, filters.size());
	}
}
