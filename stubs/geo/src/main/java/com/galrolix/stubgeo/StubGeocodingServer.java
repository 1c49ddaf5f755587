/*
 * Stand-in replacement of the Google Geocoding API (http://maps.googleapis.com/maps/api/geocode/json, called by
 * the app's MapService) for runs and tests. It knows the places of its data file (each one result in the API's
 * own JSON) and answers the three lookups the app makes: address=<text> (places whose address holds every word),
 * components=locality:<city> (cities of that name) and latlng=<lat>,<lng> (every place, nearest first).
 * JDK HttpServer and Gson only.
 */
package com.galrolix.stubgeo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry point: {@code new StubGeocodingServer(dataPath).start(port)} (port 0 picks a free one), then point the
 * app's MapService at {@link #getBaseUrl()}. {@code main(port, dataPath)} runs it as a process.
 */
public class StubGeocodingServer {

	static final String PATH = "/maps/api/geocode/json";

	private final List<JsonObject> places = new ArrayList<JsonObject>();
	private HttpServer http;

	public StubGeocodingServer(String dataPath) throws IOException {
		String json = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
		for (JsonElement place : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("results")) {
			places.add(place.getAsJsonObject());
		}
	}

	/** Starts the service on localhost; port 0 picks a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext(PATH, this::serve);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** The address that replaces "http://maps.googleapis.com/". */
	public String getBaseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	/** The places answering a query, as the API's "results"; null when the query names no lookup. */
	private List<JsonObject> lookUp(Map<String, String> query) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (query.containsKey("address")) {
			for (JsonObject place : places) {
				if (holdsWords(place.get("formatted_address").getAsString(), query.get("address"))) {
					found.add(place);
				}
			}
		} else if (query.containsKey("components") && query.get("components").startsWith("locality:")) {
			String city = query.get("components").substring("locality:".length());
			for (JsonObject place : places) {
				if (types(place).contains("locality") && holdsWords(component(place, "locality"), city)) {
					found.add(place);
				}
			}
		} else if (query.containsKey("latlng")) {
			String[] at = query.get("latlng").split(",");
			final double lat = Double.parseDouble(at[0]);
			final double lng = Double.parseDouble(at[1]);
			found.addAll(places);
			found.sort(Comparator.comparingDouble((JsonObject place) -> distance(place, lat, lng)));
		} else {
			return null;
		}
		return found;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		List<JsonObject> found = lookUp(query);
		JsonObject answer = new JsonObject();
		JsonArray results = new JsonArray();
		if (found != null) {
			for (JsonObject place : found) {
				results.add(place);
			}
		}
		answer.add("results", results);
		answer.addProperty("status", found == null ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK");
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		System.out.println("[stub-geo] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + results.size());
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** True when each word of the query starts a word of the text (case and accents aside). */
	private static boolean holdsWords(String text, String query) {
		if (text == null) {
			return false;
		}
		List<String> words = words(text);
		for (String wanted : words(query)) {
			boolean held = false;
			for (String word : words) {
				held |= word.startsWith(wanted);
			}
			if (!held) {
				return false;
			}
		}
		return true;
	}

	private static List<String> words(String text) {
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
		List<String> words = new ArrayList<String>(Arrays.asList(plain.split("[^\\p{Alnum}]+")));
		words.remove("");
		return words;
	}

	private static List<String> types(JsonObject place) {
		List<String> types = new ArrayList<String>();
		for (JsonElement type : place.getAsJsonArray("types")) {
			types.add(type.getAsString());
		}
		return types;
	}

	/** The long name of the place's address component of a type, or null. */
	private static String component(JsonObject place, String type) {
		for (JsonElement component : place.getAsJsonArray("address_components")) {
			JsonObject c = component.getAsJsonObject();
			if (types(c).contains(type)) {
				return c.get("long_name").getAsString();
			}
		}
		return null;
	}

	/** Distance in degrees, longitude shrunk by the latitude: enough to order places by nearness. */
	private static double distance(JsonObject place, double lat, double lng) {
		JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
		double dLat = at.get("lat").getAsDouble() - lat;
		double dLng = (at.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dLat * dLat + dLng * dLng);
	}

	/** Usage: StubGeocodingServer [port (default 8091)] [data path (default stubs/geo/places.json)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		StubGeocodingServer server = new StubGeocodingServer(args.length > 1 ? args[1] : "stubs/geo/places.json");
		server.start(port);
		System.out.println("[stub-geo] geocoding at " + server.getBaseUrl() + PATH.substring(1));
	}
}
