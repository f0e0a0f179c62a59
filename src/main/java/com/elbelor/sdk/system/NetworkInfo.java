package com.elbelor.sdk.system;

public final class NetworkInfo {

    /**
     * The platform's HTTP agent string, or null when it has none.
     */
    public static String getUserAgentString() {
        return System.getProperty("http.agent");
    }
}
