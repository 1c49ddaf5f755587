/*
 * Stand-in replacement of the Garvotia beacon platform (https://api.beacon-platform.example/v2/app, called by the
 * SDK com.garvotia.sdk) for runs and tests: GET beacon/<uuid>/<major>/<minor>/<proximity> answers, for the app
 * whose x-garvotia-id and x-garvotia-key headers its data file knows, {"status":"success","content":{title,
 * message,url}} with the advert of that beacon shown at that proximity, or {"status":"error",...} when there is
 * none (unknown app: HTTP 401). JDK HttpServer and Gson only.
 */
package com.galrolix.stubbeacon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Entry point: {@code new StubBeaconPlatform(dataPath).start(port)} (port 0 picks a free one), then point the SDK
 * at {@link #getBaseUrl()} with the system property "garvotia.api.url". {@code main(port, dataPath)} runs it as a
 * process.
 */
public class StubBeaconPlatform {

	static final String PATH = "/v2/app";

	private final JsonObject data;
	private HttpServer http;

	public StubBeaconPlatform(String dataPath) throws IOException {
		data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Starts the platform on localhost; port 0 picks a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext(PATH + "/beacon/", this::serve);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** The address that replaces "https://api.beacon-platform.example/v2/app". */
	public String getBaseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + PATH;
	}

	/** The app of these credentials, or null. */
	private JsonObject app(String id, String key) {
		for (JsonElement element : data.getAsJsonArray("apps")) {
			JsonObject app = element.getAsJsonObject();
			if (app.get("id").getAsString().equals(id) && app.get("key").getAsString().equals(key)) {
				return app;
			}
		}
		return null;
	}

	/** The advert of the app for the beacon uuid/major/minor seen at this proximity, or null. */
	private static JsonObject advert(JsonObject app, String[] beacon) {
		for (JsonElement element : app.getAsJsonArray("adverts")) {
			JsonObject advert = element.getAsJsonObject();
			if (advert.get("uuid").getAsString().equalsIgnoreCase(beacon[0])
					&& advert.get("major").getAsString().equals(beacon[1])
					&& advert.get("minor").getAsString().equals(beacon[2])
					&& shownAt(advert, beacon[3])) {
				return advert;
			}
		}
		return null;
	}

	private static boolean shownAt(JsonObject advert, String proximity) {
		for (JsonElement shown : advert.getAsJsonArray("proximities")) {
			if (shown.getAsString().equalsIgnoreCase(proximity)) {
				return true;
			}
		}
		return false;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String[] beacon = exchange.getRequestURI().getPath().substring((PATH + "/beacon/").length()).split("/");
		JsonObject app = app(exchange.getRequestHeaders().getFirst("x-garvotia-id"), exchange.getRequestHeaders().getFirst("x-garvotia-key"));
		JsonObject advert = app == null || beacon.length != 4 ? null : advert(app, beacon);
		JsonObject answer = new JsonObject();
		int status = app == null ? 401 : 200;
		if (advert == null) {
			answer.addProperty("status", "error");
			answer.addProperty("message", app == null ? "Unknown application." : "No advert for this beacon.");
		} else {
			JsonObject content = new JsonObject();
			content.add("title", advert.get("title"));
			content.add("message", advert.get("message"));
			content.add("url", advert.get("url"));
			answer.addProperty("status", "success");
			answer.add("content", content);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		System.out.println("[stub-beacon] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Usage: StubBeaconPlatform [port (default 8093)] [data path (default stubs/beacon/adverts.json)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
		StubBeaconPlatform server = new StubBeaconPlatform(args.length > 1 ? args[1] : "stubs/beacon/adverts.json");
		server.start(port);
		System.out.println("[stub-beacon] beacon platform at " + server.getBaseUrl());
	}
}
