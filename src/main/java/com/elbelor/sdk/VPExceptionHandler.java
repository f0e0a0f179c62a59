/*
 * Logs SDK exceptions at error level with their stack trace.
 */
package com.elbelor.sdk;

import android.util.Log;

public final class VPExceptionHandler {
    private static final String TAG = "VPExceptionHandler";

    public static void report(Exception e) {
        Log.e(TAG, "Exception in the SDK", e);
    }
}
