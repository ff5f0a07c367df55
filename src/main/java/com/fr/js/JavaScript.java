/*
 * Describes a JS action that can be saved to XML and serialized, can set its recalculate flag, and
 * builds its own function body.
 */
package com.fr.js;

import com.fr.stable.web.Repository;
import com.fr.stable.xml.XMLable;

import java.io.Serializable;

/**
 * 一段js动作
 */
public interface JavaScript extends XMLable, Serializable {

	void setShouldRecalculate(boolean shouldRecalculate);

	/**
	 * 动作的函数体
	 */
	String createJS(Repository repo);
}
