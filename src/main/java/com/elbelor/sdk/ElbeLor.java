package com.elbelor.sdk;

import android.app.Activity;

/**
 * The SDK's entry point. Its activities report here when they come on screen and leave it.
 */
public final class ElbeLor {
    private static ElbeLor instance;

    private final ElbeLorCore core = new ElbeLorCore();

    public static synchronized ElbeLor getInstance() {
        if (instance == null) {
            instance = new ElbeLor();
        }
        return instance;
    }

    public ElbeLorCore getCore() {
        return core;
    }

    public void onStart(Activity activity) {
        core.setContext(activity.getApplicationContext());
    }

    /**
     * The core holds only the application's Context, which outlives the activity, so nothing is
     * released here.
     */
    public void onStop(Activity activity) {
    }
}
