package com.galrolix.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of {@link RadioService}: play/stop control and the state and metadata of the
 * radio. {@link Stub} is the service side; the service runs in the app's process, so
 * {@link Stub#asInterface(IBinder)} gives callers the service's own object.
 */
public interface RadioService_Connection extends IInterface {

	boolean isPlaying() throws RemoteException;

	boolean isLoading() throws RemoteException;

	String getTitle() throws RemoteException;

	String getArtist() throws RemoteException;

	String getStreamMeta() throws RemoteException;

	/**
	 * Starts the radio when it is stopped, stops it otherwise.
	 */
	void playStop() throws RemoteException;

	/**
	 * Stops the radio and removes its notification.
	 */
	void cancel() throws RemoteException;

	/**
	 * Service side: the Binder that RadioService hands to the app when it binds.
	 */
	public static abstract class Stub extends Binder implements RadioService_Connection {

		private static final String DESCRIPTOR = "com.galrolix.framework.service.RadioService_Connection";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service's object behind the binder; null for a null binder.
		 */
		public static RadioService_Connection asInterface(IBinder obj) {
			return obj == null ? null : (RadioService_Connection) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
