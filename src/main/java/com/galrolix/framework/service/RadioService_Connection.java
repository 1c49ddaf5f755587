package com.galrolix.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of {@link RadioService}: play/stop control and the state and metadata of the
 * radio. Written by hand in the shape of an AIDL interface: {@link Stub} is the service side and
 * {@link Stub#asInterface(IBinder)} gives callers the local object or a proxy.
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
	 * Service side: a Binder that unmarshals each call and runs it on the implementation.
	 */
	public static abstract class Stub extends Binder implements RadioService_Connection {

		private static final String DESCRIPTOR = "com.galrolix.framework.service.RadioService_Connection";

		static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_isLoading = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_getArtist = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_getStreamMeta = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_playStop = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The object itself when the binder lives in this process, a proxy forwarding the calls
		 * through the binder otherwise; null for a null binder.
		 */
		public static RadioService_Connection asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof RadioService_Connection) {
				return (RadioService_Connection) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_isPlaying:
					data.enforceInterface(DESCRIPTOR);
					boolean playing = isPlaying();
					reply.writeNoException();
					reply.writeInt(playing ? 1 : 0);
					return true;
				case TRANSACTION_isLoading:
					data.enforceInterface(DESCRIPTOR);
					boolean loading = isLoading();
					reply.writeNoException();
					reply.writeInt(loading ? 1 : 0);
					return true;
				case TRANSACTION_getTitle:
					data.enforceInterface(DESCRIPTOR);
					String title = getTitle();
					reply.writeNoException();
					reply.writeString(title);
					return true;
				case TRANSACTION_getArtist:
					data.enforceInterface(DESCRIPTOR);
					String artist = getArtist();
					reply.writeNoException();
					reply.writeString(artist);
					return true;
				case TRANSACTION_getStreamMeta:
					data.enforceInterface(DESCRIPTOR);
					String meta = getStreamMeta();
					reply.writeNoException();
					reply.writeString(meta);
					return true;
				case TRANSACTION_playStop:
					data.enforceInterface(DESCRIPTOR);
					playStop();
					reply.writeNoException();
					return true;
				case TRANSACTION_cancel:
					data.enforceInterface(DESCRIPTOR);
					cancel();
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client side for a binder of another process.
		 */
		private static class Proxy implements RadioService_Connection {

			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Sends one call without argument and returns the reply, positioned after the
			 * exception header. The caller reads the result and recycles the reply.
			 */
			private Parcel call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private boolean callBoolean(int code) throws RemoteException {
				Parcel reply = call(code);
				try {
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			private String callString(int code) throws RemoteException {
				Parcel reply = call(code);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public boolean isPlaying() throws RemoteException {
				return callBoolean(TRANSACTION_isPlaying);
			}

			@Override
			public boolean isLoading() throws RemoteException {
				return callBoolean(TRANSACTION_isLoading);
			}

			@Override
			public String getTitle() throws RemoteException {
				return callString(TRANSACTION_getTitle);
			}

			@Override
			public String getArtist() throws RemoteException {
				return callString(TRANSACTION_getArtist);
			}

			@Override
			public String getStreamMeta() throws RemoteException {
				return callString(TRANSACTION_getStreamMeta);
			}

			@Override
			public void playStop() throws RemoteException {
				call(TRANSACTION_playStop).recycle();
			}

			@Override
			public void cancel() throws RemoteException {
				call(TRANSACTION_cancel).recycle();
			}
		}
	}
}
