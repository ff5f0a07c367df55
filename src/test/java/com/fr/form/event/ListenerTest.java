/*
 * Tests the JSON config that Listener produces for the web client, its XML write and read round
 * trip, clone and equals, and how a request attribute marks the JavaScript action for
 * recalculation. repo hands every createJSONConfig call the same mock request, so an attribute set
 * on that request affects every later call in the same test.
 */
package com.fr.form.event;

import com.fr.js.AbstractJavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLTools;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import java.io.StringWriter;

import static org.junit.Assert.*;

public class ListenerTest {
	private final MockHttpServletRequest request = new MockHttpServletRequest();
	private final Repository repo = () -> request;

	@Test
	public void configXmlRoundTripAndClone() throws Exception {
		Listener listener = new Listener("button0", "click", new JavaScriptImpl("alert(1);"), true);
		String config = listener.createJSONConfig(repo).toString();
		// The target is written unquoted while eventName is quoted, and the action body is wrapped
		// as function(e){...}.
		for (String part : new String[]{"\"target\":button0", "\"eventName\":\"click\"", "\"once\":true", "\"action\":function(e){alert(1);}"}) {
			assertTrue(config, config.contains(part));
		}

		Listener read = new Listener();
		XMLTools.readStringXML(read, xml(listener));
		// Reading the written XML into an empty Listener gives an equal listener whose action has
		// the same script text.
		assertEquals(listener, read);
		assertEquals("alert(1);", ((JavaScriptImpl) read.getAction()).getContent());

		// The clone has its own action object, so changing that action's recalculate flag makes
		// the two listeners unequal, which shows equals also compares the action.
		Listener copy = (Listener) listener.clone();
		assertEquals(listener, copy);
		assertNotSame(listener.getAction(), copy.getAction());
		copy.getAction().setShouldRecalculate(true);
		assertNotEquals(listener, copy);
	}

	@Test
	public void missingActionGivesEmptyFunctionAndOnceResetsOnRead() throws Exception {
		Listener listener = new Listener("change");
		String config = listener.createJSONConfig(repo).toString();
		// With no action, the config has an empty function, and there is no "target" key when no
		// target widget is set.
		assertTrue(config, config.contains("\"action\":function(e){}"));
		assertFalse(config.contains("target"));
		assertNull(listener.getAction());

		Listener read = new Listener("w", "old", null, true);
		// Reading over a listener that already has values replaces the event name and keeps the
		// target, which the XML does not carry.
		XMLTools.readStringXML(read, xml(listener));
		assertEquals("change", read.getEventName());
		assertEquals("w", read.getTargetWidget());
		// invokeOnce is reset to false, because the written listener was not marked once.
		assertFalse(read.isInvokeOnce());
	}

	@Test
	public void recalculateAttributeMarksTheAction() throws Exception {
		AbstractJavaScript js = new JavaScriptImpl("f();");
		Listener listener = new Listener("click", js);
		listener.createJSONConfig(repo);
		assertFalse(js.isShouldRecalculate());
		// Only a Boolean attribute marks the action.
		request.setAttribute(AbstractJavaScript.RECALCULATE_TAG, Boolean.TRUE);
		listener.createJSONConfig(repo);
		assertTrue(js.isShouldRecalculate());
		// The String "true" causes a ClassCastException.
		request.setAttribute(AbstractJavaScript.RECALCULATE_TAG, "true");
		try {
			listener.createJSONConfig(repo);
			fail();
		} catch (ClassCastException expected) {
		}
	}

	private static String xml(Listener listener) {
		StringWriter out = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		listener.writeXML(writer);
		// Flushing is needed before the StringWriter holds the written XML.
		writer.flush();
		return out.toString();
	}
}
