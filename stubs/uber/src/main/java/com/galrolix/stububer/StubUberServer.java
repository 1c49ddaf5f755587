/*
 * Stand-in replacement of the Uber API v1 (https://api.uber.com/v1/, called by the app's UberService) for runs
 * and tests: GET estimates/time and GET estimates/price, worked out from its data file (products with fares and
 * the cars free now) and the request's coordinates. A product is offered where one of its cars is within reach;
 * its pickup time is the nearest car's drive, its price the fare of the trip. Asks for a server token as Uber does.
 * JDK HttpServer and Gson only.
 */
package com.galrolix.stububer;

import com.google.gson.JsonArray;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: {@code new StubUberServer(dataPath).start(port)} (port 0 picks a free one), then point the app's
 * UberService at {@link #getBaseUrl()}. {@code main(port, dataPath)} runs it as a process.
 */
public class StubUberServer {

	private final JsonObject data;
	private HttpServer http;

	public StubUberServer(String dataPath) throws IOException {
		data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** Starts the API on localhost; port 0 picks a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/v1/estimates/time", exchange -> serve(exchange, false));
		http.createContext("/v1/estimates/price", exchange -> serve(exchange, true));
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** The address that replaces "https://api.uber.com/v1/". */
	public String getBaseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/v1/";
	}

	/** The products offered at the start: for times their pickup estimate, for prices the fare to the end. */
	private JsonObject estimate(Map<String, Double> q, boolean prices) {
		double speed = data.get("speed_kmh").getAsDouble();
		JsonArray list = new JsonArray();
		for (JsonElement element : data.getAsJsonArray("products")) {
			JsonObject product = element.getAsJsonObject();
			double nearest = Double.MAX_VALUE;
			for (JsonElement car : product.getAsJsonArray("cars")) {
				JsonArray at = car.getAsJsonArray();
				nearest = Math.min(nearest, km(q.get("start_latitude"), q.get("start_longitude"), at.get(0).getAsDouble(), at.get(1).getAsDouble()));
			}
			if (nearest > data.get("reach_km").getAsDouble()) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("product_id", product.get("product_id").getAsString());
			o.addProperty("display_name", product.get("display_name").getAsString());
			if (!prices) {
				o.addProperty("estimate", Math.max(60, Math.round(nearest * data.get("road_factor").getAsDouble() / speed * 3600)));
			} else {
				double trip = km(q.get("start_latitude"), q.get("start_longitude"), q.get("end_latitude"), q.get("end_longitude")) * data.get("road_factor").getAsDouble();
				double minutes = trip / speed * 60;
				double fare = Math.max(product.get("minimum").getAsDouble(), product.get("base").getAsDouble()
						+ product.get("per_km").getAsDouble() * trip + product.get("per_minute").getAsDouble() * minutes);
				long low = (long) Math.floor(fare);
				long high = (long) Math.ceil(fare * 1.25);
				o.addProperty("currency_code", product.get("currency_code").getAsString());
				o.addProperty("low_estimate", low);
				o.addProperty("high_estimate", high);
				o.addProperty("estimate", product.get("symbol").getAsString() + low + "-" + high);
				o.addProperty("distance", Math.round(trip / 1.609344 * 100) / 100.0);
				o.addProperty("duration", Math.round(minutes * 60));
			}
			list.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.add(prices ? "prices" : "times", list);
		return answer;
	}

	private void serve(HttpExchange exchange, boolean prices) throws IOException {
		Map<String, Double> q = new HashMap<String, Double>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			try {
				q.put(kv[0], Double.parseDouble(kv[1]));
			} catch (RuntimeException e) {
				// not a coordinate: left out, so the request is refused below
			}
		}
		String token = exchange.getRequestHeaders().getFirst("Authorization");
		int status;
		JsonObject answer;
		if (token == null || !token.startsWith("Token ") || token.length() == "Token ".length()) {
			status = 401;
			answer = error("unauthorized", "Invalid OAuth 2.0 credentials provided.");
		} else if (!q.containsKey("start_latitude") || !q.containsKey("start_longitude")
				|| (prices && (!q.containsKey("end_latitude") || !q.containsKey("end_longitude")))) {
			status = 422;
			answer = error("validation_failed", "Invalid request.");
		} else {
			status = 200;
			answer = estimate(q, prices);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		System.out.println("[stub-uber] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JsonObject error(String code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		return error;
	}

	/** Great-circle distance in kilometres. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Usage: StubUberServer [port (default 8092)] [data path (default stubs/uber/products.json)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
		StubUberServer server = new StubUberServer(args.length > 1 ? args[1] : "stubs/uber/products.json");
		server.start(port);
		System.out.println("[stub-uber] Uber API at " + server.getBaseUrl());
	}
}
