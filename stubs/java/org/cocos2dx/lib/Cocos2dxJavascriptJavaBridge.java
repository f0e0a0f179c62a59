/*
 * Stand-in for the Cocos2d-x engine's bridge into the game's scripts. No script engine runs here,
 * so evalString only logs the script it was handed, under the tag "Cocos2dxJavascriptJavaBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
