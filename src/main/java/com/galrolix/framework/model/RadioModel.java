package com.galrolix.framework.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.service.RadioService_Connection;

/**
 * Singleton binding the application to RadioService when first used, and giving access to the
 * service's interface once it is connected.
 */
public class RadioModel {

	private static RadioModel _instance;

	private RadioService_Connection mConnectionInterfaceServiceRadio;

	private final ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mConnectionInterfaceServiceRadio = RadioService_Connection.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mConnectionInterfaceServiceRadio = null;
		}
	};

	public static synchronized RadioModel getInstance() {
		if (_instance == null) {
			_instance = new RadioModel();
		}
		return _instance;
	}

	/**
	 * The binding belongs to the application context, so it lasts as long as the application.
	 */
	private RadioModel() {
		Context context = GalrolixApp.getInstance();
		context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Null until the service is connected, and again after it is disconnected.
	 */
	public RadioService_Connection getmConnectionInterfaceServiceRadio() {
		return mConnectionInterfaceServiceRadio;
	}
}
