package com.elbelor.sdk.util.vphttpclient;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class VPHttpClient {

    /**
     * An HTTPS connection checks its host name with the platform's default verifier. Plain HTTP
     * has nothing to verify.
     */
    public static void setHostnameVerification(HttpURLConnection conn) {
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
    }
}
