/*
 * Stand-in for the Facebook SDK's entry point: the sign-in service is not rebuilt here, so
 * initializing only keeps the application's Context.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
