package com.elbelor.sdk;

import android.content.Context;

/**
 * What the SDK's parts share while it runs: the application's Context, taken from the first
 * activity of the SDK that comes on screen.
 */
public final class ElbeLorCore {
    private Context context;

    void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
