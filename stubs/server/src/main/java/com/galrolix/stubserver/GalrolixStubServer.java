/*
 * Stand-in replacement of the app's REST server (the Galrolix web service) for runs and tests.
 * It answers every route GalrolixService calls from an in-memory store seeded from one JSON file.
 * JDK HttpServer and Gson only.
 */
package com.galrolix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Entry point: {@code new GalrolixStubServer(seedPath).start(port)} (port 0 picks a free one), then
 * point the app's ws host at {@link #getBaseUrl()}. {@code main(port, seedPath)} runs it as a process.
 * The server answers on every interface at the root, so the base URL is {@code http://<host>:<port>/}.
 */
public class GalrolixStubServer {

	/** The date format of every JSON date on the wire (both ways). */
	static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	static final Gson GSON = new GsonBuilder().setDateFormat(DATE_PATTERN).disableHtmlEscaping().create();

	/** Error answered with an HTTP status and a short plain-text body. */
	static class HttpError extends RuntimeException {
		final int status;

		HttpError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A file answered as raw bytes (uploaded or generated pictures, HTML pages). */
	static class Raw {
		final byte[] data;
		final String type;

		Raw(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	interface Handler {
		/** Returns null (empty 200), a JsonElement, a String (sent as a JSON string) or a Raw. */
		Object handle(Req r) throws Exception;
	}

	private static class Route {
		final String method;
		final Pattern path;
		final Handler handler;

		Route(String method, String path, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.handler = handler;
		}
	}

	/** One request: matched path groups, decoded query, raw body, caller's session header and base URL. */
	static class Req {
		final String method, path, body, auth, base;
		final Map<String, String> query;
		Matcher m;

		Req(String method, String path, Map<String, String> query, String body, String auth, String base) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
			this.auth = auth;
			this.base = base;
		}

		String g(int i) {
			return m.group(i);
		}

		long id(int i) {
			return Long.parseLong(m.group(i));
		}

		String q(String name) {
			String v = query.get(name);
			return v == null || v.isEmpty() || v.equals("null") ? null : v;
		}

		boolean qb(String name) {
			return "true".equals(q(name));
		}

		Long ql(String name) {
			String v = q(name);
			try {
				return v == null ? null : Long.valueOf(v);
			} catch (NumberFormatException e) {
				throw new HttpError(400, "Bad number for " + name);
			}
		}

		int qi(String name, int def) {
			Long v = ql(name);
			return v == null ? def : v.intValue();
		}

		Double qd(String name) {
			String v = q(name);
			return v == null ? null : Double.valueOf(v);
		}

		JsonElement parsed() {
			try {
				return body.trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(body);
			} catch (RuntimeException e) {
				throw new HttpError(400, "Body is not JSON");
			}
		}

		JsonObject json() {
			JsonElement e = parsed();
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}

		JsonArray array() {
			JsonElement e = parsed();
			return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}
	}

	private final StubStore store;
	private final List<Route> routes = new ArrayList<Route>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	/** Loads the seed from a file path, or from the class path when no such file exists. */
	public GalrolixStubServer(String seedPath) throws IOException {
		store = new StubStore(seedPath, log);
		StubRoutes.register(this, store);
	}

	void add(String method, String path, Handler handler) {
		routes.add(new Route(method, path, handler));
	}

	/** Starts listening on all interfaces; port 0 picks a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::serve);
		// No executor: requests are served one at a time on the server thread, so the store
		// needs no locking.
		http.setExecutor(null);
		http.start();
		return getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for the app's ws host: ends with "/" since the app appends "v1/..." directly. */
	public String getBaseUrl() {
		return "http://localhost:" + getPort() + "/";
	}

	/** One line per request ("GET /v1/date 200") and per mail or SMS the server "sends". */
	public List<String> getLog() {
		return log;
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out = new byte[0];
		String type = "application/json; charset=UTF-8";
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "localhost:" + getPort()) + "/";
			Req r = new Req(method, path, query(ex.getRequestURI().getRawQuery()),
					new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8),
					ex.getRequestHeaders().getFirst("Authorization"), base);
			Object result = null;
			boolean found = false;
			for (Route route : routes) {
				Matcher m = route.path.matcher(path);
				if (route.method.equals(method) && m.matches()) {
					r.m = m;
					result = route.handler.handle(r);
					found = true;
					break;
				}
			}
			if (!found) {
				throw new HttpError(404, "No route " + method + " /" + path);
			}
			if (result instanceof Raw) {
				out = ((Raw) result).data;
				type = ((Raw) result).type;
			} else if (result != null) {
				String json = GSON.toJson(result instanceof String ? new JsonPrimitive((String) result) : (JsonElement) result);
				// Stored URLs are relative to the server ("files/3.png"); they go out absolute.
				json = json.replaceAll("(?<!\\\\)(\"|\\?url=)((?:files|page|mail)/)", "$1" + Matcher.quoteReplacement(base) + "$2");
				out = json.getBytes(StandardCharsets.UTF_8);
			}
		} catch (HttpError e) {
			status = e.status;
			out = e.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=UTF-8";
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=UTF-8";
		}
		String line = method + " /" + path + " " + status;
		log.add(line);
		System.out.println("[stub-server] " + line);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	// ---- JSON and date helpers shared by the store and the routes ----

	/** Builds an object from name/value pairs; null values are left out, as Gson does. */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			JsonElement v = el(pairs[i + 1]);
			if (!v.isJsonNull()) {
				o.add((String) pairs[i], v);
			}
		}
		return o;
	}

	static JsonElement el(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		if (v instanceof String) return new JsonPrimitive((String) v);
		if (v instanceof Number) return new JsonPrimitive((Number) v);
		if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
		if (v instanceof Date) return new JsonPrimitive(fmt((Date) v));
		if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object o : (Collection<?>) v) a.add(el(o));
			return a;
		}
		return GSON.toJsonTree(v);
	}

	static String s(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
	}

	static Long l(JsonObject o, String name) {
		String v = s(o, name);
		return v == null || v.isEmpty() ? null : Long.valueOf(v);
	}

	static boolean b(JsonObject o, String name) {
		return "true".equals(s(o, name));
	}

	static List<String> strings(JsonObject o, String name) {
		List<String> list = new ArrayList<String>();
		JsonElement e = o.get(name);
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsString());
		}
		return list;
	}

	static JsonObject copy(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
		return c;
	}

	static String fmt(Date d) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(d);
	}

	/** Reads a wire date: the agreed pattern, an ISO offset, epoch milliseconds or Gson's US default. */
	static Date date(JsonElement e) {
		if (e == null || e.isJsonNull()) return null;
		if (e.getAsJsonPrimitive().isNumber()) return new Date(e.getAsLong());
		for (String pattern : new String[] {DATE_PATTERN, "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "MMM d, yyyy h:mm:ss a"}) {
			try {
				return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(e.getAsString());
			} catch (ParseException ignored) {
				// next pattern
			}
		}
		throw new HttpError(400, "Bad date " + e.getAsString());
	}

	/** A small PNG: a flat colour with a lighter diagonal band, made from bytes, never downloaded. */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				boolean band = Math.abs(x - y - width / 3) < height / 6;
				for (int shift = 16; shift >= 0; shift -= 8) {
					int c = (rgb >> shift) & 0xFF;
					raw.write(band ? (c + 255) / 2 : c);
				}
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) z.write(buffer, 0, deflater.deflate(buffer));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(png, "IHDR", new byte[] {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
	}

	/** Usage: GalrolixStubServer [port (default 8080)] [seed path (default stubs/server/seed.json)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		GalrolixStubServer server = new GalrolixStubServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
		server.start(port);
		System.out.println("[stub-server] listening, ws host = http://<this host>:" + server.getPort() + "/");
	}
}
