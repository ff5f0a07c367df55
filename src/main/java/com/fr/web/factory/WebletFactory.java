/*
 * Static list of weblet creators kept in registration order under synchronization; the getter
 * returns a copy, so later registrations do not change lists already handed out.
 */
package com.fr.web.factory;

import com.fr.stable.web.WebletCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册的weblet工厂, 按注册的先后
 */
public class WebletFactory {
	private static final List<WebletCreator> CREATORS = new ArrayList<WebletCreator>();

	public static synchronized void registerWebletCreator(WebletCreator creator) {
		// A null creator is stored like any other.
		CREATORS.add(creator);
	}

	public static synchronized List<WebletCreator> getWebletCreators() {
		return new ArrayList<WebletCreator>(CREATORS);
	}
}
