/*
 * Writes SDK messages to the platform log at verbose level.
 */
package com.elbelor.sdk.util;

import android.util.Log;

public final class VPLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
