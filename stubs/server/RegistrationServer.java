/*
 * Replacement for the app's push-registration server, which can't be had here. It listens on
 * 127.0.0.1, takes POST /api/registers with the form fields reg_id and app_id, keeps and prints each
 * registration and answers success; a request without reg_id is refused with 400.
 * Start it with: java stubs/server/RegistrationServer.java [port], 8765 by default.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegistrationServer {
	/** Each registration taken: reg_id to app_id. */
	public static final Map<String, String> REGISTRATIONS = new ConcurrentHashMap<>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/registers", RegistrationServer::register);
		server.start();
		return server;
	}

	private static void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2) {
				form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
			}
		}
		String regId = form.get("reg_id");
		boolean success = "POST".equals(exchange.getRequestMethod()) && regId != null && !regId.isEmpty();
		if (success) {
			REGISTRATIONS.put(regId, String.valueOf(form.get("app_id")));
			System.out.println("registered reg_id=" + regId + " app_id=" + form.get("app_id"));
		}
		byte[] answer = ("{\"success\":" + success + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(success ? 200 : 400, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("registration server listening on http://127.0.0.1:" + port + "/api/registers");
	}
}
