/*
 * Decodes a Base64 certificate string, parses the bytes as an X.509 certificate and checks it
 * against the current clock, turning each kind of failure into its own TUException. Upload runs
 * that same check first and only then POSTs the decoded bytes to the server's /upload path, so a
 * bad certificate never opens a connection. A refusal or an I/O failure also surfaces as
 * TUException.
 */
package com.pritavex.sdk.framework;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

/**
 * Checks Data Sharing Contract certificates and uploads them to the SDK's server.
 */
class CertificateManager {

	/**
	 * Returns the decoded certificate once it has passed the checks.
	 */
	static byte[] verifyDsc(final Context cont, final String certificate) throws TUException {
		final byte[] pem;
		try {
			// Malformed input throws here: for example, "abcde" leaves one character past a full
			// group of four, which the decoder rejects.
			pem = Base64.decode(certificate, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new TUException(TUException.certificateDecodeFailed);
		}
		final X509Certificate x509;
		try {
			// The factory reads DER or PEM-armoured text, so either form may sit inside the
			// Base64.
			x509 = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
		} catch (CertificateException e) {
			throw new TUException(TUException.invalidBase64Certificate);
		}
		try {
			x509.checkValidity();
		} catch (CertificateExpiredException e) {
			throw new TUException(TUException.certificateExpired);
		} catch (CertificateNotYetValidException e) {
			throw new TUException(TUException.certificateNotYetValid);
		}
		// The caller gets the decoded bytes rather than a re-encoding, so upload sends exactly
		// what was decoded.
		return pem;
	}

	/**
	 * Sends the verified certificate to the SDK's server on the caller's thread.
	 */
	static void upload(final Context cont, final String certificate) throws TUException {
		final byte[] pem = verifyDsc(cont, certificate);
		try {
			final HttpURLConnection connection = TutelaSDK.openServer("/upload");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Closing the stream ends the request body before the response code is read.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(pem);
			}
			final int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new TUException("Upload refused: HTTP " + code + " " + connection.getResponseMessage());
			}
		} catch (IOException e) {
			throw new TUException(e.getMessage());
		}
	}
}
