/*
 * Connects Unity to the SDK. The constructor stores a listener, and initializeWithApiKey registers
 * a receiver for the deployment-key status broadcast, then on the UI thread sets a config with the
 * Unity referrer and starts initialization. The receiver reports the outcome to the listener, and
 * exceptions thrown by setConfig or initialize are reported there too.
 */
package com.pritavex.unitywrapper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pritavex.sdk.framework.TUException;
import com.pritavex.sdk.framework.TutelaSDK;
import com.pritavex.sdk.framework.TutelaSDKConfig;
import com.pritavex.sdk.framework.TutelaSDKFactory;
import com.unity3d.player.UnityPlayer;

/**
 * This is Unity Wrapper class and can be used to register with TutelaSDK from Unity.
 */
public class TutelaSDKWrapper {

	private static String TAG = TutelaSDKWrapper.class.getCanonicalName();
	private static String REFERRER = "unitycrowd";

	private final BroadcastReceiver initializationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			try {
				// A missing extra defaults to false, so an absent status counts as a failed key
				// check.
				final boolean success = intent.getBooleanExtra("SdkDeploymentKeyStatusExtra", false);
				if (success) {
					// The receiver unregisters only on success, so after a failed check it keeps
					// listening.
					TutelaSDKFactory.getTheSDK().unRegisterReceiver(context, initializationReceiver);
					listener.initialized();
				} else {
					listener.failedToInitialize("API Key check failed.");
				}
			} catch (Exception e) {
				// Any exception, including one from unregistering, becomes a failure callback
				// carrying its message.
				listener.failedToInitialize(e.getMessage());
			}
		}
	};

	private final InitializationListener listener;
    
    public TutelaSDKWrapper(InitializationListener aListener)
    {
        listener = aListener;
    }

	public void initializeWithApiKey(final String apiKey) {
		final Application application = UnityPlayer.currentActivity.getApplication();
		final Context context = application.getApplicationContext();
		final IntentFilter intentFilter = new IntentFilter("SdkDeploymentKeyBroadcast");
		// The receiver is registered here, before the UI-thread task calls initialize, so it is
		// already in place when that call runs.
		TutelaSDKFactory.getTheSDK().registerReceiver(context, initializationReceiver, intentFilter);
		final TutelaSDK tutelaSdk = TutelaSDKFactory.getTheSDK();

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The config is set before initialize, since the SDK's alreadyInitialized
					// message says configuration must come before the initialize methods.
					final TutelaSDKConfig.ConfigBuilder configBuilder = new TutelaSDKConfig.ConfigBuilder()
							.referrer(REFERRER);
					tutelaSdk.setConfig(configBuilder.build());

					//main initialize call with API key
					tutelaSdk.initializeWithApiKey(apiKey, application);
				} catch (TUException e) {
					Log.e(TAG, e.getMessage());
					listener.failedToInitialize(e.getMessage());
				}

			}
		});
	}
}
