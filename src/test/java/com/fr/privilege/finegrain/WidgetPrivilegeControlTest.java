/*
 * Reads WidgetPrivilegeControl from XML strings and compares its invisible and unusable role sets,
 * printed sorted, after reading, after writing back, after cloning, and when both sets are joined.
 */
package com.fr.privilege.finegrain;

import com.fr.stable.xml.XMLTools;
import org.junit.Test;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.*;

public class WidgetPrivilegeControlTest {

	private static WidgetPrivilegeControl read(String xml) throws Exception {
		WidgetPrivilegeControl c = new WidgetPrivilegeControl();
		XMLTools.readStringXML(c, xml);
		return c;
	}

	private static String roles(WidgetPrivilegeControl c) {
		// Copying into TreeSets sorts the roles, so the string does not depend on the sets' own
		// order.
		return new TreeSet<String>(c.privilegeInvisibleSet) + " " + new TreeSet<String>(c.privilegeUnusableSet);
	}

	@Test
	public void readsBothFormsAndWritesBack() throws Exception {
		// Roles come both from comma lists in attributes, where the empty item between the two
		// commas is expected to be dropped, and from child tags; g sits on an unrelated tag and is
		// expected to be ignored.
		WidgetPrivilegeControl c = read("<P privilegeInvisibleSet=\"a,,b\" privilegeUnusableSet=\"c,d\">"
				+ "<PrivilegeInvisibleRole privilegeInvisibleRole=\"e\"/><PrivilegeUnusableRole privilegeUnusableRole=\"f\"/>"
				+ "<Other privilegeUnusableRole=\"g\"/></P>");
		assertEquals("[a, b, e] [c, d, f]", roles(c));
		assertEquals(roles(c), roles(read(XMLTools.writeXMLableAsString(c))));
	}

	@Test
	public void cloneIsIndependent() throws Exception {
		WidgetPrivilegeControl c = read("<P privilegeInvisibleSet=\"a\" privilegeUnusableSet=\"b\"/>");
		WidgetPrivilegeControl copy = (WidgetPrivilegeControl) c.clone();
		copy.addUnusableRole("x");
		copy.privilegeInvisibleSet.add("y");
		assertEquals("[a] [b]", roles(c));
		assertEquals("[a, y] [b, x]", roles(copy));
	}

	@Test
	public void allEditedRolesJoinBothSets() throws Exception {
		// b is in both sets but is expected only once in the joined array.
		String[] all = read("<P privilegeInvisibleSet=\"a,b\" privilegeUnusableSet=\"b,c\"/>").getAllEditedRoles();
		Arrays.sort(all);
		assertEquals("[a, b, c]", Arrays.toString(all));
	}
}
