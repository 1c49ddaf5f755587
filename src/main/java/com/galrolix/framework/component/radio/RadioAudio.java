package com.galrolix.framework.component.radio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * Player of the web radio stream, one for the application. play prepares the stream in the
 * background and starts it once ready; the listener follows the player.
 */
public class RadioAudio {

	private static final String TAG = "RadioAudio";

	/**
	 * Events of the player.
	 */
	public interface RadioAudioListener {
		/** The stream started playing. */
		void onStartSignal();

		/** The stream was stopped with stop. */
		void onStop();

		/** The player failed; the values are those of MediaPlayer.OnErrorListener. */
		void onError(int what, int extra);

		/** Share of the stream buffered, in percent. */
		void onBuffer(int percent);
	}

	private static RadioAudio instance;

	private final Context context;
	private String url;
	private MediaPlayer mediaPlayer;
	private boolean playing;
	private RadioAudioListener radioAudioListener;

	private RadioAudio(Context context, String url) {
		this.context = context.getApplicationContext();
		this.url = url;
	}

	/**
	 * The player of the application, set to play the given url from the next play.
	 */
	public static synchronized RadioAudio getInstance(Context context, String url) {
		if (instance == null) {
			instance = new RadioAudio(context, url);
		} else {
			instance.url = url;
		}
		return instance;
	}

	public RadioAudioListener getRadioAudioListener() {
		return radioAudioListener;
	}

	public void setRadioAudioListener(RadioAudioListener radioAudioListener) {
		this.radioAudioListener = radioAudioListener;
	}

	/**
	 * True once the stream plays, false while it is being prepared.
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Prepares the stream and plays it when ready. Nothing happens while a player exists.
	 */
	public void play() {
		if (mediaPlayer != null) {
			return;
		}
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mp != mediaPlayer) {
					return;
				}
				mp.start();
				playing = true;
				if (radioAudioListener != null) {
					radioAudioListener.onStartSignal();
				}
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mp == mediaPlayer && radioAudioListener != null) {
					radioAudioListener.onBuffer(percent);
				}
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mp == mediaPlayer && radioAudioListener != null) {
					radioAudioListener.onError(what, extra);
				}
				return true;
			}
		});
		try {
			player.setDataSource(context, Uri.parse(url));
			player.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "Cannot play " + url + ": " + e);
			release();
			if (radioAudioListener != null) {
				radioAudioListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	/**
	 * Stops the stream and tells the listener.
	 */
	public void stop() {
		release();
		if (radioAudioListener != null) {
			radioAudioListener.onStop();
		}
	}

	/**
	 * Drops the player, also while it is still preparing, without telling the listener.
	 */
	public void cancel() {
		release();
	}

	private void release() {
		playing = false;
		if (mediaPlayer != null) {
			MediaPlayer player = mediaPlayer;
			mediaPlayer = null;
			player.release();
		}
	}
}
