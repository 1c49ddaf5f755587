/*
 * Stand-in replacement of the festival's web radio stream (https://www.radioking.fr/play/crossover) for
 * runs and tests: a Shoutcast/Icecast-style live MP3 stream (silent frames at 128 kbit/s) which, asked
 * with "Icy-MetaData: 1", answers "icy-metaint" and inserts an ICY metadata block
 * (StreamTitle='Artist - Title';) after every META_INT bytes of audio. The title is the track of its
 * playlist file that plays now. JDK HttpServer only.
 */
package com.galrolix.stubradio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point: {@code new StubRadioServer(playlistPath).start(port)} (port 0 picks a free one), then
 * point the app's radio at {@link #getStreamUrl()}. {@code main(port, playlistPath)} runs it as a process.
 */
public class StubRadioServer {

	/** Path of the stream, the one of the real station. */
	static final String PATH = "/play/crossover";
	/** Bytes of audio between two metadata blocks. */
	static final int META_INT = 8192;
	/** MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, mono, no CRC; all-zero side info decodes as silence. */
	private static final byte[] SILENT_FRAME = new byte[417];
	private static final double FRAME_MILLIS = 1152 * 1000.0 / 44100;

	static {
		SILENT_FRAME[0] = (byte) 0xFF;
		SILENT_FRAME[1] = (byte) 0xFB;
		SILENT_FRAME[2] = (byte) 0x90;
		SILENT_FRAME[3] = (byte) 0xC0;
	}

	private final List<Integer> durations = new ArrayList<Integer>();
	private final List<String> titles = new ArrayList<String>();
	private long startedAt;
	private HttpServer http;
	private ExecutorService listeners;

	/** Reads the playlist: "<seconds> <Artist - Title>" a line; blank lines and '#' lines are skipped. */
	public StubRadioServer(String playlistPath) throws IOException {
		for (String line : Files.readAllLines(Paths.get(playlistPath), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int space = line.indexOf(' ');
			durations.add(Integer.parseInt(line.substring(0, space)));
			titles.add(line.substring(space + 1).trim());
		}
		if (titles.isEmpty()) {
			throw new IOException("No track in " + playlistPath);
		}
	}

	/** Starts the stream on localhost; port 0 picks a free port. Returns the bound port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext(PATH, this::serve);
		// One thread a listener: each stream lasts until its listener hangs up.
		listeners = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "stub-radio");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(listeners);
		startedAt = System.currentTimeMillis();
		http.start();
		return getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			listeners.shutdownNow();
			http = null;
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getStreamUrl() {
		return "http://localhost:" + getPort() + PATH;
	}

	/** The track playing now: the playlist runs from the start of the server, then again from its top. */
	public String currentTitle() {
		int total = 0;
		for (int duration : durations) {
			total += duration;
		}
		long second = (System.currentTimeMillis() - startedAt) / 1000 % total;
		int i = 0;
		while (second >= durations.get(i)) {
			second -= durations.get(i);
			i++;
		}
		return titles.get(i);
	}

	private void serve(HttpExchange exchange) throws IOException {
		boolean withMeta = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		if (withMeta) {
			exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
		}
		System.out.println("[stub-radio] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + (withMeta ? " (icy)" : ""));
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		long start = System.currentTimeMillis();
		int toMeta = META_INT;
		String sentTitle = null;
		try {
			for (long frame = 1; ; frame++) {
				int offset = 0;
				while (offset < SILENT_FRAME.length) {
					int count = withMeta ? Math.min(toMeta, SILENT_FRAME.length - offset) : SILENT_FRAME.length - offset;
					out.write(SILENT_FRAME, offset, count);
					offset += count;
					toMeta -= count;
					if (withMeta && toMeta == 0) {
						// A block is sent when the title changed for this listener, an empty one otherwise.
						String title = currentTitle();
						out.write(metaBlock(title.equals(sentTitle) ? null : title));
						sentTitle = title;
						toMeta = META_INT;
					}
				}
				out.flush();
				// Live pace: a frame is sent when its time has come.
				long wait = start + (long) (frame * FRAME_MILLIS) - System.currentTimeMillis();
				if (wait > 0) {
					Thread.sleep(wait);
				}
			}
		} catch (IOException | InterruptedException e) {
			// The listener hung up, or the server stops.
		} finally {
			exchange.close();
		}
	}

	/** One length byte (in 16-byte units), then StreamTitle='...'; padded with zeros; null gives a lone 0. */
	static byte[] metaBlock(String title) {
		if (title == null) {
			return new byte[1];
		}
		byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		int units = Math.min((text.length + 15) / 16, 255);
		byte[] block = new byte[1 + units * 16];
		block[0] = (byte) units;
		System.arraycopy(text, 0, block, 1, Math.min(text.length, units * 16));
		return block;
	}

	/** Usage: StubRadioServer [port (default 8090)] [playlist path (default stubs/radio/playlist.txt)]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		StubRadioServer server = new StubRadioServer(args.length > 1 ? args[1] : "stubs/radio/playlist.txt");
		server.start(port);
		System.out.println("[stub-radio] streaming at " + server.getStreamUrl());
	}
}
