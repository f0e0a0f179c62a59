package com.elbelor.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbelor.sdk.ElbeLor;

/**
 * The SDK's settings in the app's SharedPreferences.
 */
public final class PreferenceHelper {
    private static final String PREFERENCES_NAME = "elbelor_sdk";

    /**
     * Keeps whether the viewer blocked the target for the profile, and until when, under
     * "block.TARGET.PROFILE" and "block.TARGET.PROFILE.until".
     */
    public static void saveBlockSetting(String target, String profileId, boolean blocked, String untilDate) {
        Context context = ElbeLor.getInstance().getCore().getContext();
        String key = "block." + target + "." + profileId;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, blocked);
        editor.putString(key + ".until", untilDate);
        editor.apply();
    }
}
