/*
 * Tests certificate checking and upload through TutelaSDKExtended, using PEM files from the test
 * resources under /certificates and a local SdkServerStub whose uploads can be inspected. Each
 * invalid case expects a distinct TUException message.
 */
package com.pritavex.sdk.framework;

import static com.pritavex.sdk.framework.TutelaSDKTest.assertThrows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.pritavex.stubs.SdkServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class TutelaSDKExtendedTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads the raw PEM file; a missing resource makes getResourceAsStream return null and the
	 * read throw.
	 */
	private static byte[] pem(final String name) throws Exception {
		try (InputStream in = TutelaSDKExtendedTest.class.getResourceAsStream("/certificates/" + name + ".pem")) {
			return in.readAllBytes();
		}
	}

	/**
	 * Standard alphabet with no line breaks, which Android's DEFAULT decoder also reads.
	 */
	private static String encoded(final byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	@Test
	public void verifyAcceptsValidCertificate() throws Exception {
		TutelaSDKExtended.verifyDSCUsingCertificate(context, encoded(pem("valid")));
	}

	@Test
	public void verifyRejectsBadCertificates() throws Exception {
		// The cases follow the order of the checks: "abcde" fails Base64 decoding, valid Base64 of
		// plain text fails X.509 parsing, and the dated files fail the clock check.
		assertThrows(TUException.certificateDecodeFailed, () -> TutelaSDKExtended.verifyDSCUsingCertificate(context, "abcde"));
		assertThrows(TUException.invalidBase64Certificate, () -> TutelaSDKExtended.verifyDSCUsingCertificate(context, encoded("not a certificate".getBytes())));
		final String expired = encoded(pem("expired"));
		assertThrows(TUException.certificateExpired, () -> TutelaSDKExtended.verifyDSCUsingCertificate(context, expired));
		final String future = encoded(pem("future"));
		assertThrows(TUException.certificateNotYetValid, () -> TutelaSDKExtended.verifyDSCUsingCertificate(context, future));
	}

	@Test
	public void uploadSendsCertificateAndFailsWithoutServer() throws Exception {
		final byte[] valid = pem("valid");
		final SdkServerStub server = new SdkServerStub(0);
		// openServer reads this property on each request, so setting it here routes the upload to
		// this server.
		System.setProperty("sdk.server", server.address());
		TutelaSDKExtended.uploadUsingCertificate(context, encoded(valid));
		assertEquals(1, server.uploads.size());
		// Encoding and then decoding round-trips, so the server receives the PEM file's bytes
		// unchanged.
		assertArrayEquals(valid, server.uploads.get(0));

		server.stop();
		// With the port closed, the connection fails, and the test expects that as a TUException.
		try {
			TutelaSDKExtended.uploadUsingCertificate(context, encoded(valid));
			fail("upload without a server");
		} catch (TUException expected) {
		}
	}
}
