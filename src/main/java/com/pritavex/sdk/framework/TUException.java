package com.pritavex.sdk.framework;

/**
 * This is the exception class for the Tutela SDK.
 * <p>
 * There are a number of Exceptions that could happen within the Tutela SDK and each one has a detailed message 
 * to help developers with proper knowledge base on how to proceed.
 * <p>
 * The below code sample shows how to catch TUException exception:
 * <pre>
 * try {
 * 	tutelaThingToDo();
 * } catch (TUException e) {
 * 	String message = e.getException();
 * 	Log.e("Tutela", message);
 * }
 * </pre>
 */

public class TUException extends Exception {

	/**
	 * Message texts for the SDK's failure cases, passed as the message when this exception is
	 * thrown.
	 */
	protected static final String invalidBase64Certificate = "The Certificate provided is not a valid Base64 encoded certificate.";

	protected static final String initializationException = "Initialization Exception. Please initialize the SDK.";

	protected static final String missingApiKey = "Missing API key. Please initialize with a valid API key.";

	protected static final String invalidApiKey = "Your Tutela API Key is an invalid API key. Please initialize with a valid API key.";

	protected static final String missingApplicationReference = "Missing application reference. Please initialize with application reference.";

	/**
	 * Two %s placeholders, so String.format needs two arguments, for example the component name
	 * twice.
	 */
	protected static final String missingDeclaration = "Missing %s declaration. Please add the '%s' to your app manifest.";

	/**
	 * One %s placeholder, filled with the service name that was actually given.
	 */
	protected static final String wrongServiceName = "The service name must be TutelaSDKService but instead it is %s.";

	protected static final String nullOrInvalidService = "The Service passed is NULL or is not extending TutelaSDKService.class.";

	protected static final String missingSdkConfig = "TutelaSDKConfig is null. Please add valid TutelaSDKConfig.";

	protected static final String alreadyInitialized = "SDK has already been initialized. Please set the configuration before calling initialize methods.";

	protected static final String invalidContext = "Context passed into SDK is missing or not an application context.";

	protected static final String thresholdOutOfRange = "Specified value is below minimum or above maximum threshold. See the Documentation for help.";

	protected static final String deviceNotRegistered = "This device is currently not registered. Please register the SDK using the API call provided to continue.";

	protected static final String deviceNotSupported = "This device is currently not supported.";

	protected static final String securityCheckFailed = "Device has failed security check.";

	protected static final String certificateDecodeFailed = "The Certificate provided failed during Base64 decode.";

	protected static final String certificateExpired = "The Certificate provided has already expired. Please check the validity of the provided certificate.";

	protected static final String certificateNotYetValid = "The Certificate provided is not valid yet.";

    /**
     * Equals Short.MIN_VALUE, which is -(2^15).
     */
    private static int shortMinValue = Short.MIN_VALUE;

    protected static int getShortMinValue(){
        return shortMinValue;
    }
    
    /**
     * Integer division that is exact here: -32768 / 2 = -16384.
     */
    protected static int getHalfShortMinValue(){
    	return shortMinValue / 2;
    }
    
	/**
	 * With the no-argument constructor, getMessage() returns null but getException() still returns
	 * "Exception".
	 */
	String exceptionMessage = "Exception"; // initialized to default message

	public TUException() {

		exceptionMessage = "Exception";
	}

	public TUException(String error) {

		super(error);
		// Stored here as well as in the superclass, so getMessage() and getException() both return
		// the same text.
		exceptionMessage = error;
	}

	/**
	 * This method returns the Exception message. The exception message
	 * describes to the developer the type of exception that occurred.
	 * 
	 * @return Returns the TUException message
	 * @see java.lang.String
	 */
	public String getException() {

		return exceptionMessage;
	}
}
