/*
 * Walks the singleton TutelaSDK through argument checks, a key check that must fail, the config
 * lock and receiver removal, all in one test because state carries over. assertThrows is shared
 * with the extended test and matches exceptions by message string.
 */
package com.pritavex.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pritavex.unitywrapper.UnityHostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TutelaSDKTest {

	/** One SDK per process, so the steps run in order; no server is set, so the key can't pass. */
	@Test
	public void rulesThenKeyStatusBroadcast() throws Exception {
		final TutelaSDK sdk = TutelaSDKFactory.getTheSDK();
		final Application application = RuntimeEnvironment.getApplication();
		assertThrows(TUException.missingSdkConfig, () -> sdk.setConfig(null));
		// The key passes, but the missing application is caught before initialized is set, so
		// setConfig still works below.
		assertThrows(TUException.missingApplicationReference, () -> sdk.initializeWithApiKey("key", null));

		final List<Boolean> statuses = new ArrayList<>();
		final BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				statuses.add(intent.getBooleanExtra("SdkDeploymentKeyStatusExtra", true));
			}
		};
		sdk.registerReceiver(application, receiver, new IntentFilter("SdkDeploymentKeyBroadcast"));
		sdk.setConfig(TutelaSDKConfig.builder().build());
		sdk.initializeWithApiKey("key", application);
		UnityHostExample.waitFor(() -> !statuses.isEmpty());
		// False whatever sdk.server holds: an unset property gives a URL with no protocol, and
		// SdkServerStub answers 403.
		assertEquals(List.of(false), statuses);
		assertThrows(TUException.alreadyInitialized, () -> sdk.setConfig(TutelaSDKConfig.builder().build()));

		sdk.unRegisterReceiver(application, receiver);
		// This intent lacks the extra and the receiver's default is true, so a delivery would add
		// a second entry; a size of 1 shows the receiver was removed.
		application.sendBroadcast(new Intent("SdkDeploymentKeyBroadcast"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, statuses.size());
	}

	interface Step {
		void run() throws TUException;
	}

	static void assertThrows(final String message, final Step step) {
		try {
			step.run();
			// fail throws AssertionError, which the catch below does not take, so a step that
			// doesn't throw fails the test.
			fail("expected: " + message);
		} catch (TUException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
