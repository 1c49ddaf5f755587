/*
 * Plays the configured radio stream through a RadioAudio instance and keeps a foreground
 * notification with a stop action while playback is starting or running. Clients bind and toggle
 * playback through the mBinder stub. Starting playback posts the notification, calls radio.play()
 * and launches two timers: one checks the play state every second and the other fetches stream
 * metadata every 20 seconds. The timers, the notification receiver and the radio listener all
 * update the static title, artist and meta strings and the foreground flag, and they announce
 * changes with an ACTION_RADIO_PLAYER broadcast. The radio must be created by onBind or the first
 * onStartCommand before playStop is called.
 */
package com.galrolix.framework.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.component.radio.IcyStreamMeta;
import com.galrolix.framework.component.radio.RadioAudio;
import com.galrolix.framework.configuration.RadioConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Foreground radio service
 *
 */
public class RadioService extends Service {
	
	/**
	 * Created lazily from the configured audio URL in onBind or the first onStartCommand; it must
	 * be non-null before _playStop or the play-state timer run.
	 */
	private RadioAudio radio;
	private String radio_station_url_audio;
	private String radio_station_url_meta;
	private IcyStreamMeta streamMeta;
	
	private Notification mNotification;
	private NotificationCompat.Builder notibuilder;
	/**
	 * True from _showNotification until _hideNotification. Combined with the stream not playing,
	 * it means loading, and both timers stop themselves once it turns false.
	 */
	private boolean foreground = false;
	private static final int NOTIFICATION_RADIO = 152;
	
	/**
	 * The last play state seen by the one-second timer, so a broadcast and a notification refresh
	 * happen only when that state changes.
	 */
	private boolean lastPlayState = false;
	
	// Infos relative to the playing music
	private static String musicTitle 	= "";
	/**
	 * Static, so the static getters report the latest values without a binding; the metadata timer
	 * overwrites them, and stopping playback resets them to empty.
	 */
	private static String musicArtist 	= "";
	private static String musicMeta 	= "";
	
	// Broadcast sent with the state of the radio
	public static final String ACTION_RADIO_PLAYER = "actionRadioPlayer";
	/**
	 * Extras of the ACTION_RADIO_PLAYER broadcast, filled in by sendInfosBroadcast.
	 */
	public static final String KEY_MUSIC_TITLE 	= "musicTitle";
	public static final String KEY_MUSIC_ARTIST = "musicArtist";
	public static final String KEY_MUSIC_META 	= "musicMeta";
	public static final String KEY_PLAYING 		= "isPlaying";
	public static final String KEY_LOADING		= "loading";
	
	// Broadcast sent by the notification action
	public static final String NOTIF_RADIO = "radio.RadioService.notifRadio";
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		RadioConfiguration radioConfiguration = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration();
		radio_station_url_audio = radioConfiguration.getUrlAudio();
		radio_station_url_meta = radioConfiguration.getUrlMeta();

		// Matches the NOTIF_RADIO intent fired by the notification's stop action; onDestroy
		// unregisters it, so the two calls must stay paired.
		registerReceiver(onNotification, new IntentFilter(NOTIF_RADIO));

	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(onNotification);
	}
	
	@SuppressLint("NewApi") @Override
	public IBinder onBind(Intent intent) {
		
		if( radio == null){
			radio = RadioAudio.getInstance(getApplicationContext(), radio_station_url_audio);
		}
		
		// StrictMode exists from API 9 on; permitAll stops the calling thread's policy from
		// flagging disk or network calls made on it.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
		    StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		return mBinder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		int res = START_NOT_STICKY;
		
		// startId is 1 only for the first start since the service was created, and only that start
		// returns START_STICKY. Later starts, such as the one _showNotification issues every time
		// it posts the notification, return START_NOT_STICKY.
		if( startId == 1 ){
			
			if( radio == null){
				radio = RadioAudio.getInstance(getApplicationContext(), radio_station_url_audio);
			}
			res = START_STICKY;
		}
		
		return res;

    }
	
	// Radio helpers methods
	private boolean _isPlaying(){
		return radio == null ? false : radio.isPlaying();
	}

	/**
	 * Works as a toggle with three cases: if the stream is playing, it stops; if it is not playing
	 * but the notification is up (loading), the pending start is cancelled; otherwise playback
	 * starts. The first two cases clear the meta and remove the notification.
	 */
	private void _playStop(){
		if (radio.isPlaying() == true) {
			radio.stop();
			musicMeta = "";
			_hideNotification();
		} else if (radio.isPlaying() == false && foreground) {
			radio.cancel();
			musicMeta = "";
			_hideNotification();
		} else {
			// Interface listener for radio info
			if (radio.getRadioAudioListener() == null) {
				// A listener is attached only when none is set yet, so later starts keep the first
				// one.
				radio.setRadioAudioListener(new RadioAudio.RadioAudioListener() {
					
                    @Override
                    public void onStartSignal() {
						sendInfosBroadcast();
                    }

                    @Override
                    public void onStop() {
						musicMeta=musicTitle=musicArtist="";
						sendInfosBroadcast();
                    }

                    @Override
                    public void onError(int errorType, int errorMessageId) {
						// Any error type other than -38 cancels playback and removes the
						// notification; -38 is ignored.
						if(errorType!=-38) _cancel();
                    }

                    @Override
                    public void onBuffer(int arg) {}
                });
			}
			// Passing firstTime as true posts the notification while foreground is still false, so
			// the service is in the foreground before play() is called.
			_updateNotification(true, true);
			radio.play();
			callPlayStateAsynchronousTask();
			callMetaAsynchronousTask();
		}
		sendInfosBroadcast();
	}

    private void _cancel() {
        if( radio != null )
            radio.cancel();
        _hideNotification();
    }
	
	public static String getStreamMeta(){
		return musicMeta;
	}
	public static String getTitle(){
		return musicTitle;
	}
	public static String getArtist(){
		return musicArtist;
	}
	
	private void sendInfosBroadcast(){
		
		Intent inte = new Intent(ACTION_RADIO_PLAYER);
		
		// Loading is true while the notification is up but the stream is not playing yet, e.g.
		// right after play() (playing false, foreground true); after a stop, both are false.
		boolean playState = radio != null ? radio.isPlaying() : false;
		boolean loading = !playState && foreground;
		
		inte.putExtra(KEY_PLAYING, playState);
		inte.putExtra(KEY_LOADING, loading);
		inte.putExtra(KEY_MUSIC_TITLE	, musicTitle);
		inte.putExtra(KEY_MUSIC_ARTIST	, musicArtist);
		inte.putExtra(KEY_MUSIC_META	, musicMeta);
		getApplicationContext().sendBroadcast(inte);
	}
	
	private void _updateNotification(boolean show, boolean firstTime) {

		 String title = Resources.StringResources.RADIO_NAME;
		 String text = null;

		// When the stream is not playing, the loading text is shown. Otherwise the meta is shown
		// unless it trims to at most one character, e.g. " - " trims to "-" and falls back to the
		// RADIO_PLAYING text; a null radio also takes this branch.
		if (radio != null && !radio.isPlaying()) {
			text = Resources.StringResources.LOADING;
		} else {
			text = musicMeta.trim().length() <= 1 ? Resources.StringResources.RADIO_PLAYING
					: musicMeta;
		}
		
		Intent notificationIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// The stop action broadcasts NOTIF_RADIO with state 1, the only command that
		// onNotification acts on.
		Intent notifInt = new Intent(NOTIF_RADIO);
		notifInt.putExtra("state", 1);
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, notifInt, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notibuilder = new NotificationCompat.Builder(getApplicationContext());
		notibuilder.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.logo_notification_small)
				.setWhen(0).setAutoCancel(false).setTicker(null)
				.setContentTitle(title).setContentText(text);
		
		String action;
		int icon;
		action = Resources.StringResources.RADIO_STOP;
		icon = R.drawable.notification_radio_stop;
		
		notibuilder.addAction(icon, action, pi);
		mNotification = notibuilder.build();

		// Posts only when show is true and the notification is already up or this is the first
		// call. The timers pass foreground as show, so they refresh a visible notification but
		// never bring back a removed one.
		if ((show && foreground) || (show && firstTime)) {
			_showNotification();
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	// Asynchronous tasks
	/////////////////////////////////////////////////////////////////////
	public void callPlayStateAsynchronousTask() {
		// The Handler binds to the calling thread's Looper, so the timer thread only triggers each
		// tick, and the state read, the broadcast and the notification update all run on the
		// Handler's thread.
		final Handler handler = new Handler();
		
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
			
            @Override
            public void run() {
                handler.post(new Runnable() {
                	
                    public void run() {
                    	// stops this timer task once the notification is gone
                    	if(!foreground) cancel();
                		// The cancel() above resolves to the enclosing TimerTask and only prevents
                		// later runs; this run still finishes.
                		boolean playState = radio.isPlaying();
    					if(lastPlayState != playState){
    	                   	lastPlayState = playState;
    	                   	sendInfosBroadcast();
    	                   	_updateNotification(foreground, false);
    					}
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 0, 1000); //execute in every 1 sec
	}
	
	public void callMetaAsynchronousTask() {
		final Handler handler = new Handler();
		
        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
			
            @Override
            public void run() {
                final String title;
                final String artist;
                final String meta;
                try {
                    // Runs on the timer thread and blocks it on get() until the fetch finishes;
                    // any of the caught exceptions skips this tick and leaves the current values
                    // untouched.
                    IcyStreamMeta fetched = new IcyStreamMeta.MetadataTask2().execute(new URL(radio_station_url_meta)).get();
                    title = fetched.getTitle();
                    artist = fetched.getArtist();
                    meta = fetched.getStreamTitle();
                    streamMeta = fetched;
                } catch (MalformedURLException e) {
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                handler.post(new Runnable() {
                	
                    public void run() {
    	    				musicTitle = title;
    	    				musicArtist = artist;
    	    				musicMeta = meta;
    	    				if( foreground ){
    	    					// A blank meta, meaning a trimmed length of at most 1, is replaced
    	    					// by the RADIO_PLAYING text, following the same rule as
    	    					// _updateNotification.
    	    					if (musicMeta.trim().length() <= 1)
    	    						musicMeta = Resources.StringResources.RADIO_PLAYING;
    	    					_updateNotification(foreground, false);
    	    					sendInfosBroadcast();
                			} else {
    	    					// Once the notification is gone, the values just fetched are
    	    					// discarded, the cleared state is broadcast, and cancel() ends the
    	    					// enclosing TimerTask so that no more fetches run.
    	    					musicMeta=musicTitle=musicArtist="";
    	    					_updateNotification(foreground, false); // clears the meta shown before
    	    					sendInfosBroadcast();
                				cancel();
    	    				}
                    }
                });
            }
        };
        // The first fetch runs at once, then one every 20000 ms.
        timer.schedule(doAsynchronousTask, 0, 20000);
	}
	/////////////////////////////////////////////////////////////////////
	// Asynchronous tasks
	/////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////
	// Control the Notification
	/////////////////////////////////////////////////////////////////////
	private BroadcastReceiver onNotification=new BroadcastReceiver() {
		
		@Override public void onReceive(Context ctxt, Intent i) {
			// Only state 1 is handled: while loading, the start is cancelled; while playing,
			// _playStop stops the stream; in any other case, the notification is just removed.
			int cmd = i.getExtras().getInt("state");
			if (cmd == 1) {
				if (!_isPlaying() && foreground) {
                    // hide notification
                    _cancel();
                } else if (_isPlaying()) {
                    // stop playing
                    _playStop();
                } else {
                    _hideNotification();
                }
            }
		}
	};

	private void _hideNotification() {
		// stopForeground(true) also removes the notification, and clearing foreground makes both
		// timers stop on their next tick.
		stopForeground(true);
		foreground = false;
		sendInfosBroadcast();
	}

	private void _showNotification() {
		//Start service and request notification bar to stick in foreground
		Intent radioService = new Intent(RadioService.this, RadioService.class);
		// Starting the service as well as binding it keeps it running after clients unbind;
		// startForeground then posts mNotification, which _updateNotification has just built.
		startService(radioService);
		startForeground(NOTIFICATION_RADIO, mNotification);

		foreground = true;
		sendInfosBroadcast();
	}
	
	/////////////////////////////////////////////////////////////////////
	// Control the Notification
	/////////////////////////////////////////////////////////////////////
	
	/*########################### Service Connection ####################################*/
	private final RadioService_Connection.Stub mBinder = new RadioService_Connection.Stub() {
		
		@Override
		public boolean isPlaying() throws RemoteException {
			return _isPlaying();
		}
		
		@Override
		public String getTitle() throws RemoteException {
			return musicTitle;
		}
		
		@Override
		public String getArtist() throws RemoteException {
			return musicArtist;
		}
		
		@Override
		public void playStop() throws RemoteException {
			_playStop();
		}
		
		@Override
		public String getStreamMeta() throws RemoteException {
			return musicMeta;
		}
		
		@Override
		public void cancel() throws RemoteException {
			_cancel();
		}

		@Override
		public boolean isLoading() throws RemoteException {
			// Uses the same rule as the loading extra in sendInfosBroadcast.
			return !isPlaying() && foreground;
		}

	};
	/*########################### Service Connection ####################################*/
}
