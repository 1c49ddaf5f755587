package com.galrolix.framework.component.radio;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title of the song a Shoutcast/Icecast stream is playing, read from its ICY metadata: asked with
 * the "Icy-MetaData: 1" header, the server inserts a metadata block ("StreamTitle='Artist -
 * Title';") after every "icy-metaint" bytes of audio.
 */
public class IcyStreamMeta {

	private static final String TAG = "IcyStreamMeta";
	private static final int TIMEOUT = 10000;
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

	private final URL streamUrl;
	private String streamTitle = "";

	public IcyStreamMeta(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	/**
	 * Reads the first metadata block of the stream.
	 */
	public void refreshMeta() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) streamUrl.openConnection();
		connection.setRequestProperty("Icy-MetaData", "1");
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			String metaInt = connection.getHeaderField("icy-metaint");
			if (metaInt == null) {
				// The server sends no metadata.
				streamTitle = "";
				return;
			}
			InputStream in = connection.getInputStream();
			skipFully(in, Integer.parseInt(metaInt.trim()));
			// The block length is given in units of 16 bytes.
			int length = in.read() * 16;
			byte[] block = new byte[Math.max(length, 0)];
			int read = 0;
			while (read < block.length) {
				int count = in.read(block, read, block.length - read);
				if (count < 0) {
					break;
				}
				read += count;
			}
			Matcher matcher = STREAM_TITLE.matcher(new String(block, 0, read, "UTF-8"));
			streamTitle = matcher.find() ? matcher.group(1).trim() : "";
		} finally {
			connection.disconnect();
		}
	}

	private static void skipFully(InputStream in, int count) throws IOException {
		byte[] buffer = new byte[4096];
		while (count > 0) {
			int read = in.read(buffer, 0, Math.min(buffer.length, count));
			if (read < 0) {
				throw new IOException("End of stream before the metadata");
			}
			count -= read;
		}
	}

	/**
	 * "Artist - Title", or an empty string when unknown.
	 */
	public String getStreamTitle() {
		return streamTitle;
	}

	/**
	 * The part before " - ", or an empty string.
	 */
	public String getArtist() {
		int separator = streamTitle.indexOf(" - ");
		return separator < 0 ? "" : streamTitle.substring(0, separator).trim();
	}

	/**
	 * The part after " - ", or the whole stream title when there is no artist.
	 */
	public String getTitle() {
		int separator = streamTitle.indexOf(" - ");
		return separator < 0 ? streamTitle : streamTitle.substring(separator + 3).trim();
	}

	/**
	 * Reads the metadata of the stream at the given url in the background. The result is never
	 * null: a stream that cannot be read gives empty texts.
	 */
	public static class MetadataTask2 extends AsyncTask<URL, Void, IcyStreamMeta> {
		@Override
		protected IcyStreamMeta doInBackground(URL... urls) {
			IcyStreamMeta meta = new IcyStreamMeta(urls[0]);
			try {
				meta.refreshMeta();
			} catch (Exception e) {
				Log.w(TAG, "Cannot read the metadata of " + urls[0] + ": " + e);
			}
			return meta;
		}
	}
}
