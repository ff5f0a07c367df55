// Stand-in for the BI server that FineBiCubeDatabaseConnection talks to: answers its op=fr_bi_third form posts
// from bi-data.json (users, packages, tables, fields), on 127.0.0.1 at a free port.
package com.fr.stub.bi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BIServer {
	private final JSONObject data;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	/**
	 * Serves the posts sent to path (/webName/servletName)
	 */
	public BIServer(String path) throws IOException {
		try (InputStream in = BIServer.class.getResourceAsStream("bi-data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(path, this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(cjkDecode(kv[0]), kv.length > 1 ? cjkDecode(kv[1]) : null);
		}
		String reply = "fr_bi_third".equals(form.get("op")) ? answer(form) : null;
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(reply).toCharArray()) {
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		byte[] body = sb.toString().getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(Map<String, String> form) {
		Object password = data.getJSONObject("users").opt(form.get("fsusername"));
		if (password == null || !password.equals(form.get("fspassword"))) {
			return "ERROR_LOGIN";
		}
		String cmd = String.valueOf(form.get("cmd"));
		if (cmd.equals("test_connection")) {
			return "OK";
		}
		if (cmd.equals("create_session")) {
			String id = UUID.randomUUID().toString();
			sessions.add(id);
			return new JSONObject().put("sessionID", id).toString();
		}
		String id = form.get("sessionID");
		if (id == null || !sessions.contains(id)) {
			return "ERROR_SESSION_TIMEOUT";
		}
		JSONArray packages = data.getJSONArray("packages");
		JSONArray tables = new JSONArray();
		JSONArray names = new JSONArray();
		for (int i = 0; i < packages.length(); i++) {
			names.put(packages.getJSONObject(i).getString("name"));
			if (packages.getJSONObject(i).getString("name").equals(form.get("package_name"))) {
				tables = packages.getJSONObject(i).getJSONArray("tables");
			}
		}
		switch (cmd) {
			case "update_session":
				return "OK";
			case "close_session":
				sessions.remove(id);
				return "OK";
			case "get_all_package":
				return names.toString();
			case "get_all_targets":
			case "get_all_fields":
				return tables.toString();
			case "get_all_dimensions":
				return dimensions(tables, form.get("targets") == null ? new JSONArray() : new JSONArray(form.get("targets"))).toString();
			default:
				return null;
		}
	}

	/**
	 * The package's tables with the fields the targets leave
	 */
	private static JSONArray dimensions(JSONArray tables, JSONArray targets) {
		Set<String> used = new HashSet<String>();
		for (int i = 0; i < targets.length(); i++) {
			JSONObject field = targets.getJSONObject(i).getJSONObject("statistics_element");
			used.add(field.getString("table_name") + "." + field.getString("field_name"));
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < tables.length(); i++) {
			JSONObject table = new JSONObject(tables.getJSONObject(i).toString());
			JSONArray fields = new JSONArray();
			for (Object f : table.getJSONArray("fields")) {
				if (!used.contains(((JSONObject) f).getString("table_name") + "." + ((JSONObject) f).getString("field_name"))) {
					fields.put(f);
				}
			}
			result.put(table.put("fields", fields));
		}
		return result;
	}

	/**
	 * Undoes the form's URL encoding, then CodeUtils.cjkEncode: "[4e2d,6587]" back to the characters
	 */
	private static String cjkDecode(String text) {
		String s = URLDecoder.decode(text, StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			int end = s.indexOf(']', i);
			if (s.charAt(i) != '[' || end < 0) {
				sb.append(s.charAt(i));
				continue;
			}
			for (String hex : s.substring(i + 1, end).split(",")) {
				sb.append((char) Integer.parseInt(hex, 16));
			}
			i = end;
		}
		return sb.toString();
	}
}
