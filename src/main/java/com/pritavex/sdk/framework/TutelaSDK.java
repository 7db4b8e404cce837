/*
 * Holds one configuration, locks it once initialization begins, and checks an API key against the
 * server on a background thread, reporting the outcome to the app by broadcast. setConfig and
 * initializeWithApiKey share the initialized flag under the instance lock, so after an
 * initializeWithApiKey call that passes its checks, setConfig always fails. openServer builds each
 * request from the "sdk.server" property, read anew on every call.
 */
package com.pritavex.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Tutela SDK. Get it from TutelaSDKFactory.getTheSDK(), set its configuration, then
 * initialize it with an API key; the key's status arrives as the broadcast
 * "SdkDeploymentKeyBroadcast" with the boolean extra "SdkDeploymentKeyStatusExtra".
 */
public class TutelaSDK {

	private TutelaSDKConfig config;
	private boolean initialized;

	TutelaSDK() {
	}

	public synchronized void setConfig(final TutelaSDKConfig sdkConfig) throws TUException {
		if (sdkConfig == null) {
			throw new TUException(TUException.missingSdkConfig);
		}
		// The null check comes first, so a null config reports missingSdkConfig even after
		// initialization.
		if (initialized) {
			throw new TUException(TUException.alreadyInitialized);
		}
		config = sdkConfig;
	}

	/**
	 * Returns at once; the server's check of the key runs on a background thread.
	 */
	public synchronized void initializeWithApiKey(final String apiKey, final Application application) throws TUException {
		if (apiKey == null || apiKey.isEmpty()) {
			throw new TUException(TUException.missingApiKey);
		}
		if (application == null) {
			throw new TUException(TUException.missingApplicationReference);
		}
		// A failed key or application check returns before this point, leaving the SDK
		// uninitialized and its config still settable.
		if (config == null) {
			config = TutelaSDKConfig.builder().build();
		}
		initialized = true;
		// Read under the lock before the thread starts, so the thread never touches the field.
		final String referrer = config.getReferrer();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean valid;
				try {
					final HttpURLConnection connection = openServer("/keycheck");
					connection.setRequestProperty("Api-Key", apiKey);
					connection.setRequestProperty("Referrer", referrer);
					// Only 200 counts; SdkServerStub's 403, a refused connection or a timeout all
					// end as false, and the broadcast is sent either way.
					valid = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				} catch (Exception e) {
					valid = false;
				}
				application.sendBroadcast(new Intent("SdkDeploymentKeyBroadcast").putExtra("SdkDeploymentKeyStatusExtra", valid));
			}
		}).start();
	}

	public void registerReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
		// From API 33, NOT_EXPORTED limits the receiver to broadcasts from this app, which still
		// includes the key status sent through the application.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public void unRegisterReceiver(final Context context, final BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/**
	 * Opens a connection to the SDK's server, whose address is the system property "sdk.server".
	 */
	static HttpURLConnection openServer(final String path) throws IOException {
		// An unset property yields "null/keycheck", which has no protocol, so the URL constructor
		// throws; openConnection itself does not connect yet.
		final HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sdk.server") + path).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}
}
