// Stand-in for Google Play services plus (not served as a jar): connects at once; as no Google account is
// signed in, it names no account and no person.
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

public class PlusClient implements GooglePlayServicesClient {

	private final ConnectionCallbacks connectionCallbacks;

	private PlusClient(ConnectionCallbacks connectionCallbacks) {
		this.connectionCallbacks = connectionCallbacks;
	}

	public void connect() {
		connectionCallbacks.onConnected(null);
	}

	public void disconnect() {
	}

	public String getAccountName() {
		return null;
	}

	public Person getCurrentPerson() {
		return null;
	}

	public static class Builder {

		private final ConnectionCallbacks connectionCallbacks;

		public Builder(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
			this.connectionCallbacks = connectionCallbacks;
		}

		public Builder setActions(String... actions) {
			return this;
		}

		public Builder setScopes(String... scopes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(connectionCallbacks);
		}
	}
}
