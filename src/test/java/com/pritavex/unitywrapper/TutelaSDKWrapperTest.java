/*
 * Drives the Unity wrapper through UnityHostExample's setup and reads the listener's messages in
 * arrival order from the shared callbacks list.
 */
package com.pritavex.unitywrapper;

import static com.pritavex.unitywrapper.UnityHostExample.callbacks;
import static com.pritavex.unitywrapper.UnityHostExample.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutelaSDKWrapperTest {

	/** One SDK per process: the empty key, which leaves it uninitialized, goes first. */
	@Test
	public void initializeReportsMissingKeyThenRefusedKey() throws Exception {
		final TutelaSDKWrapper wrapper = UnityHostExample.startUnity();
		wrapper.initializeWithApiKey("");
		waitFor(() -> !callbacks.isEmpty());
		assertEquals("Missing API key. Please initialize with a valid API key.", callbacks.get(0));

		wrapper.initializeWithApiKey("some-key");
		// Waits for a second entry, because the first is still in the list; SdkServerStub refuses
		// every key.
		waitFor(() -> callbacks.size() > 1);
		assertEquals("API Key check failed.", callbacks.get(1));
	}
}
