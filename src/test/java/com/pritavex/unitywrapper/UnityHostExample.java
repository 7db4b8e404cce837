/*
 * Sets up a local SdkServerStub, the current activity and a TutelaSDKWrapper whose listener
 * records every callback in a static list; other tests reuse startUnity and waitFor. The run test
 * only reports what the wrapper says for the -Dkey value.
 */
package com.pritavex.unitywrapper;

import android.app.Activity;

import com.pritavex.stubs.SdkServerStub;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Unity's part under Robolectric: starts the SDK server stand-in, sets the current
 * activity, and initializes the plug-in with the key given, printing each callback.
 * Run: mvn -q test -Dtest=UnityHostExample -Dkey=YOUR_KEY
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/**
	 * A synchronized list, so adds from the listener and reads in waitFor need no extra locking.
	 */
	static final List<String> callbacks = Collections.synchronizedList(new ArrayList<>());
	static SdkServerStub server;

	@Test
	public void run() throws Exception {
		startUnity().initializeWithApiKey(System.getProperty("key"));
		waitFor(() -> !callbacks.isEmpty());
		server.stop();
	}

	static TutelaSDKWrapper startUnity() throws Exception {
		server = new SdkServerStub(0);
		// Set before the wrapper exists; openServer reads it on each request, so later checks go
		// to this server.
		System.setProperty("sdk.server", server.address());
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		return new TutelaSDKWrapper(new InitializationListener() {
			@Override
			public void initialized() {
				System.out.println("initialized()");
				callbacks.add("initialized");
			}

			@Override
			public void failedToInitialize(final String message) {
				System.out.println("failedToInitialize(" + message + ")");
				callbacks.add(message);
			}
		});
	}

	/** Runs the main looper, where broadcasts arrive, until done holds or ten seconds pass. */
	public static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// A timeout returns quietly, and the callers' assertions then fail. Each pass sleeps 20
		// ms, so there are about 500 passes at most.
		final long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
