/*
 * Creates the single TutelaSDK eagerly at class load and returns it on every call.
 */
package com.pritavex.sdk.framework;

/**
 * Hands out the one TutelaSDK instance of the process.
 */
public class TutelaSDKFactory {

	private static final TutelaSDK theSDK = new TutelaSDK();

	public static TutelaSDK getTheSDK() {
		return theSDK;
	}
}
