/*
 * Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so a script is written
 * to the log under this class's tag instead of being run.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.d(TAG, script);
        return 1;
    }
}
