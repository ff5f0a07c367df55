package com.fr.stub.auth;

// Stand-in for the outside authentication server that HttpAuthenticationProvider posts to: HTTP on
// 127.0.0.1 (free port), path /auth. It takes the posted form fr_username/fr_password and answers, in
// GBK, "false" or the user's roles comma-separated, from users.txt (lines name:password:roles).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AuthServer {
	private final Map<String, String[]> users = new HashMap<String, String[]>();
	private final HttpServer server;

	public AuthServer() throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				AuthServer.class.getResourceAsStream("users.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null; ) {
				String[] f = line.split(":", -1);
				if (f.length == 3) {
					users.put(f[0], f);
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/auth", this::answer);
		server.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/auth";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "ISO-8859-1"), URLDecoder.decode(pair.substring(i + 1), "ISO-8859-1"));
			}
		}
		String[] user = users.get(form.get("fr_username"));
		byte[] reply = (user != null && user[1].equals(form.get("fr_password")) ? user[2] : "false").getBytes("GBK");
		ex.sendResponseHeaders(200, reply.length);
		ex.getResponseBody().write(reply);
		ex.close();
	}
}
