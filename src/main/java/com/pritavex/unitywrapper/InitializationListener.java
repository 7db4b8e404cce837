/*
 * Two callbacks; the tests expect reasons such as "API Key check failed." in failedToInitialize.
 */
package com.pritavex.unitywrapper;

/**
 * Hears how TutelaSDKWrapper.initializeWithApiKey ends. Unity hands in its implementation.
 */
public interface InitializationListener {

	void initialized();

	void failedToInitialize(String message);
}
