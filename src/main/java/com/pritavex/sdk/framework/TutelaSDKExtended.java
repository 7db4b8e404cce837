package com.pritavex.sdk.framework;

import android.content.Context;

/**
 Extended API calls that are not externally accessible.
 */
public class TutelaSDKExtended {

    /**
     * Verifies a Data Sharing Contract using the certificate
     * @param cont an application context in order to gain access to the proper resources
     * @param certificate Base64 encoded PEM string representing a Data Sharing Contract
     * @throws TUException Exception object containing information about any problems encountered
     */
    protected static void verifyDSCUsingCertificate(final Context cont, final String certificate) throws TUException{
        // Delegates directly to CertificateManager. Any TUException it throws reaches the caller
        // unchanged.
        CertificateManager.verifyDsc(cont,certificate);
    }

    /**
     * Uploads using the given certificate
     * @param cont an application context in order to gain access to the proper resources
     * @param certificate Base64 encoded PEM string
     * @throws TUException Exception object containing information about any problems encountered
     */
    protected static void uploadUsingCertificate(final Context cont, final String certificate) throws TUException{
        // Delegates directly to CertificateManager with the same context and certificate, and adds
        // no checks of its own.
        CertificateManager.upload(cont, certificate);
    }

}
