// Stand-in for Google Play services' GoogleApiClient and its Builder (obfuscated members as the
// project calls them: Builder fields a/b = the connection callbacks and failed listeners). Connecting
// signs a local player in at once; while a test has set signInFailure, connecting fails with that result.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public abstract class GoogleApiClient {
	/** Set by a test (null = sign-in works): connecting reports this failure. */
	public static volatile ConnectionResult signInFailure;

	public abstract void connect();

	public abstract void disconnect();

	public abstract boolean isConnected();

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		public final ArrayList<ConnectionCallbacks> a = new ArrayList<ConnectionCallbacks>();
		public final ArrayList<OnConnectionFailedListener> b = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new LocalClient(a, b);
		}
	}

	private static final class LocalClient extends GoogleApiClient {
		private final ArrayList<ConnectionCallbacks> callbacks;
		private final ArrayList<OnConnectionFailedListener> failedListeners;
		private volatile boolean connected;

		LocalClient(ArrayList<ConnectionCallbacks> callbacks, ArrayList<OnConnectionFailedListener> failedListeners) {
			this.callbacks = new ArrayList<ConnectionCallbacks>(callbacks);
			this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
		}

		@Override
		public void connect() {
			if (connected) return;
			// Listeners run inside connect on the caller's thread here; the real client returns at
			// once and reports later.
			ConnectionResult failure = signInFailure;
			if (failure != null) {
				for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(failure);
				return;
			}
			connected = true;
			for (ConnectionCallbacks c : callbacks) c.onConnected(null);
		}

		@Override
		public void disconnect() {
			connected = false;
		}

		@Override
		public boolean isConnected() {
			return connected;
		}
	}
}
